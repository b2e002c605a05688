/*
 * Covers the title screen: starting the game, the links and the about page, and clearing saves.
 * The link and about tests read the intent text that the host writes into printed.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TitleTest extends GameTests {
    @Test
    public void startOpensTheGameWithAName() throws Exception {
        GameScreen s = play();
        assertSame(s, game().getScreen());
    }

    @Test
    public void helpHistoryAndNoticeOpenTheBrowserAndAboutItsActivity() {
        start();
        // Clearing printed after the start keeps only the intents these four taps produce.
        printed.clear();
        host.tap("游戏帮助");
        host.tap("historyUpdate.png");
        host.tap("notice.png");
        host.tap("关于游戏");
        String p = String.join("\n", printed);
        assertTrue(p, p.contains("action=android.intent.action.VIEW data=http://www.4399sj.com/cn/app/forums/thread.html?t=12995785"));
        assertTrue(p, p.contains("data=https://sharechain.qq.com/fff4d433a89abe47fc888781c6ff812e"));
        assertTrue(p, p.contains("data=https://sharechain.qq.com/959266d511c119541e5f070c13a607b4"));
        assertTrue(p, p.contains("component=com.ralbetix.sjy2.m4399.AboutActivity"));
        assertEquals("AboutActivity", host.front.getClass().getSimpleName());
    }

    @Test
    public void clearSavesAsksThenDeletesTheLocalSaves() {
        start();
        host.tap("清除存档");
        assertTrue(screen().contains("清空存档"));
        // 算了 closes the prompt and keeps the saves, which the next line checks.
        host.tap("算了");
        assertFalse(screen().contains("清空存档"));
        assertTrue(Gdx.files.local("attributes.json").exists());
        host.tap("清除存档");
        host.tap("确定");
        // 确定 deletes the local saves, including attributes.json.
        assertFalse(Gdx.files.local("attributes.json").exists());
        assertTrue(screen().contains("已清除全部存档。"));
    }
}
