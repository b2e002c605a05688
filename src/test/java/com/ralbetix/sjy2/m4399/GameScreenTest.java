/*
 * Covers the main game screen: the tabs under the top panel, the popup's listeners, time rollover,
 * the first story passage, stat caps and deficits, the collapse into hospital, autosave and the
 * button sound. Each test starts through play() with changed attributes, then taps, runs frames or
 * reads GameScreen's fields, such as attributes and skills, directly.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameScreenTest extends GameTests {
    @Test
    public void tabsSwitchPagesUnderTheTopPanel() throws Exception {
        play("金钱", 250, "年龄", 20, "时", 9, "分", 5, "饱食", 70);
        assertTrue(screen(), screen().contains("[名称]:甲\n[年龄]:20\n[健康]:100\n[金钱]:250\n第 1 年1 天\n春  晴  15℃\n9:05\n[饱食]:70\n[水量]:100\n[精力]:100"));
        host.tap("背包");
        assertTrue(screen(), screen().contains("[食物]") && !screen().contains("[技能]") && !screen().contains("[获取礼包]"));
        host.tap("更多");
        assertTrue(screen(), screen().contains("[获取礼包]") && !screen().contains("[食物]"));
        host.tap("角色");
        assertTrue(screen().contains("[技能]") && screen().contains("[体质]:10") && !screen().contains("[获取礼包]"));
    }

    @Test
    public void closingThePopupDropsEveryListenerItsCallersAdded() throws Exception {
        popup p = play().popup;
        // Only the one listener b[1] had before the two additions may remain after remove().
        p.b[1].addListener(new ClickListener());
        p.b[1].addListener(new ClickListener());
        p.remove();
        assertEquals(1, p.b[1].getListeners().size);
    }

    @Test
    public void timeRollsOverIntoHoursDaysAndYears() throws Exception {
        // 130 minutes give 2 hours and 10 minutes; hour 23+2 wraps to 1 and adds a day; day 364+1
        // wraps to 0, moving to year 2 and age 19.
        JSONObject a = play("分", 130, "时", 23, "天", 364, "年龄", 18).attributes;
        assertEquals("10 1 0 2 19", a.getInt("分") + " " + a.getInt("时") + " " + a.getInt("天") + " " + a.getInt("年") + " " + a.getInt("年龄"));
    }

    @Test
    public void reachingEightOnDayThreeShowsTheFirstPassage() throws Exception {
        // Minute 60 rolls over to 8:00 on day 3; 80 frames let the passage show, and 剧情 becomes 2.
        GameScreen s = play("天", 3, "时", 7, "分", 60);
        host.frames(80);
        assertTrue(screen().contains("看着街道上形形色色的人"));
        assertEquals(2, s.map.story.storyJSONObject.getInt("剧情"));
        host.tap("确定");
        assertFalse(screen(), screen().contains("看着街道上形形色色的人"));
    }

    @Test
    public void capsUseTheSkillsAndTellThePlayer() throws Exception {
        // 大胃王 at 250 is level 2, and at +10 per level its cap is 100+20 = 120; 水量 stays capped at
        // 100 with 沙漠骆驼 at 0.
        save("skills.json", "{生活技能:{大胃王:250,沙漠骆驼:0,酒量惊人:120,冥想:300}}");
        JSONObject a = play("健康", 150, "饱食", 500, "水量", 500, "精力", 500).attributes;
        assertEquals("100 120 100 140", a.getInt("健康") + " " + a.getInt("饱食") + " " + a.getInt("水量") + " " + a.getInt("精力"));
        assertTrue(screen(), screen().contains("你的健康已达上限\n你的饱食已达上限\n你的水量已达上限\n你的精力已达上限"));
    }

    @Test
    public void deficitsComeOutOfHealth() throws Exception {
        // Both stats reset to 0, and here health falls by 10, the sum of the two deficits (7 + 3).
        JSONObject a = play("饱食", -7, "水量", -3, "精力", 0).attributes;
        assertEquals("90 0 0", a.getInt("健康") + " " + a.getInt("饱食") + " " + a.getInt("水量"));
        assertTrue(screen(), screen().contains("你的饱食低于0，恢复为0,扣除健康值\n你的水量低于0，恢复为0,扣除健康值"));
    }

    @Test
    public void collapseWakesUpInHospitalWeaker() throws Exception {
        // The collapse leaves 80 health and lowers 体质 by 0 to 3, while 力量 is unchanged.
        JSONObject a = play("健康", 0, "体质", 10, "力量", 4).attributes;
        assertEquals(80, a.getInt("健康"));
        assertTrue(a.getInt("体质") >= 7 && a.getInt("体质") <= 10);
        assertEquals(4, a.getInt("力量"));
        assertTrue(screen(), screen().contains("医院\n一位好心人看到了晕倒的你，将你送到了医院。"));
        host.tap("确定");
        assertFalse(screen().contains("一位好心人"));
        assertEquals("医院", game().GameScreen.map.l5.getText().toString());
    }

    @Test
    public void savesEveryTwentySecondsAndOnPause() throws Exception {
        GameScreen s = play();
        s.attributes.put("金钱", 777);
        // The change is not yet saved after 1000 frames but is saved after 1300. If each frame is
        // 16 ms, as the ad tests assume, those are 16 s and 20.8 s.
        host.frames(1000);
        assertEquals(100, file.getAttributes().getInt("金钱"));
        host.frames(300);
        assertEquals(777, file.getAttributes().getInt("金钱"));
        s.attributes.put("金钱", 888);
        // Pausing saves at once, without waiting for the timer.
        game().pause();
        assertEquals(888, file.getAttributes().getInt("金钱"));
    }

    @Test
    public void aClickPlaysTheButtonSoundUnlessSomethingCoversTheButton() throws Exception {
        GameScreen s = play();
        AtomicInteger plays = new AtomicInteger();
        // A proxy Sound counts each play() call and returns 1; other long-returning methods return
        // 0, and all others return null.
        s.sound.buttonSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
            (p, m, args) -> m.getName().equals("play") && plays.incrementAndGet() > 0 ? 1L : m.getReturnType() == long.class ? 0L : null);
        host.tap("角色");
        assertEquals(1, plays.get());
        host.tap("技能");
        assertEquals(2, plays.get());
        // The 技能 page opened by the previous tap covers the 背包 button, so no sound plays and the
        // count stays at 2.
        host.tap("背包");
        assertEquals(2, plays.get());
    }
}
