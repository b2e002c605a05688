/*
 * Tests the 更多 page's gift center and links. gift() saves a gift.json holding a count and a day
 * for each gift, starts on day 7 and claims the named gift. Whether runActivity comes to the front
 * shows whether the ad was allowed.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MoreTest extends GameTests {
    void gift(String gift, String gifts) throws Exception {
        save("gift.json", gifts);
        play("天", 7);
        host.tap("更多");
        host.tap("获取礼包");
        host.tap(gift);
        host.tap("可以");
    }

    @Test
    public void theDailyLimitStopsTheAdOnTheSameDay() throws Exception {
        // A count of 6 stored for day 7, the current day, refuses the gift, so no Activity opens.
        gift("背包扩容礼包", "{背包扩容:{次数:6,天:7}}");
        assertNull(host.front);
        assertTrue(screen().contains("今天获取该礼包的次数已达上线!"));
    }

    @Test
    public void theCountStartsAgainOnAnotherDay() throws Exception {
        // The stored day is 6, so the count starts over: after the claim it reads 1 for day 7.
        gift("食物补给礼包", "{食物补给:{次数:1,天:6}}");
        assertEquals("runActivity", host.front.getClass().getSimpleName());
        assertEquals("1 7", file.getGift().getJSONObject("食物补给").getInt("次数") + " " + file.getGift().getJSONObject("食物补给").getInt("天"));
    }

    @Test
    public void refillingAllHasNoDailyLimit() throws Exception {
        // A count of 9 on the same day is still allowed for this gift.
        gift("属性回满礼包", "{属性回满:{次数:9,天:7}}");
        assertEquals("runActivity", host.front.getClass().getSimpleName());
    }

    @Test
    public void giftCodesHelpAndTheGamePage() throws Exception {
        play();
        host.tap("更多");
        host.tap("获取礼包");
        host.tap("礼包码兑换礼包");
        assertTrue(screen().contains("礼包码兑换礼包还在开发中，暂不能使用。"));
        // 返回 closes the gift center before the help page is opened.
        host.tap("返回");
        assertFalse(screen().contains("礼包中心"));
        host.tap("游戏帮助");
        host.tap("进入");
        String p = String.join("\n", printed);
        assertTrue(p, p.contains("action=android.intent.action.VIEW data=http://www.4399sj.com/cn/app/forums/thread.html?t=12995785"));
        assertTrue(p, p.contains("action=android.intent.action.VIEW data=http://a.4399.cn/game-id-134119.html"));
    }
}
