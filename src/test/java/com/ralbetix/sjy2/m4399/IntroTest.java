/*
 * Follows a fresh start with no save through the intro. After 100 frames only the opening text has
 * typed out, and after 1500 more the name prompt appears. Typing a name and confirming switches to
 * GameScreen and writes the name to the attributes save.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IntroTest extends GameTests {
    @Test
    public void theTextTypesOutThenTheNameIsSaved() throws Exception {
        start();
        host.tap("开始游戏");
        host.frames(100);
        assertFalse(screen().contains("给你取个新名字吧:"));
        assertTrue(screen().startsWith("“我...我这"));
        host.frames(1500);
        assertTrue(screen().contains("这是你找回自己身份的唯一线索。\n给你取个新名字吧:\n<>\n[确定]"));
        host.type("阿飞");
        host.tap("确定");
        // The screen switches as soon as 确定 is tapped, but the top panel shows the name only after
        // the next frame.
        assertSame(game().GameScreen, game().getScreen());
        assertEquals("阿飞", file.getAttributes().getString("名称"));
        host.frames(1);
        assertTrue(screen().contains("[名称]:阿飞"));
    }
}
