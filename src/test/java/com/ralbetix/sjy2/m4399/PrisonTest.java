/*
 * Covers life in prison and the fight that can lead there. A 监禁时间 above 0 puts the player on the
 * prison page, where the schedule limits the actions. rolls() replaces libGDX's shared
 * MathUtils.random so that dodges, critical hits, bribes and arrests take a known branch, and
 * randomAgain() restores it after each test. fight() starts the player in the witch's cell.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.math.Vector2;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrisonTest extends GameTests {
    @Test
    public void aPrisonerActsAtTheScheduledHoursOnly() throws Exception {
        JSONObject a = play("监禁时间", 3, "时", 6, "饱食", 20).attributes;
        assertTrue(screen(), screen().contains("[位置]:100,100(监狱)\n[监禁时间]:3天\n[牢房]\n[操场]\n[学习室]\n[食堂]\n[仓库]\n[劳改工厂]\n[狱警办公室]\n[诊所]"));
        host.tap("食堂");
        assertTrue(screen(), screen().contains("食堂\n你要干些什么:\n[吃早餐]\n[吃午餐]\n[吃晚餐]\n[返回]"));
        host.tap("吃早餐");
        // Breakfast at 6 moves the clock to 7, fills 饱食 from 20 to 100 and costs 10 精力.
        assertEquals("7 100 100 90", a.getInt("时") + " " + a.getInt("饱食") + " " + a.getInt("水量") + " " + a.getInt("精力"));
        assertTrue(screen().contains("食堂里的早餐是一块黑面包"));
        host.tap("食堂");
        host.tap("吃午餐");
        // At 7 lunch is refused, and the clock does not move.
        assertTrue(screen(), screen().contains("还没到吃午餐的时候!\n详见监狱时间安排表:\n6:00 食堂 早餐\n7:00 操场 放风"));
        assertEquals(7, a.getInt("时"));
        host.tap("确定");
        host.tap("仓库");
        assertTrue(screen().contains("你没有权限进入此地!"));
    }

    @Test
    public void theNightsSleepServesADayAndTheLastOneReleases() throws Exception {
        JSONObject a = play("监禁时间", 1, "时", 21, "天", 5).attributes;
        host.tap("牢房");
        host.tap("睡觉");
        // Sleeping from 21:00 on day 5 ends at 6:00 on day 6 and uses the last day of the term,
        // which releases the player.
        assertEquals("6 6 0", a.getInt("天") + " " + a.getInt("时") + " " + a.getInt("监禁时间"));
        assertTrue(screen(), screen().contains("你的监禁时间到了，你出狱了。\n[确定]"));
        host.tap("确定");
        assertFalse(screen().contains("[牢房]"));
    }

    @Test
    public void bribesCostMoneyAndMoveTheTermEitherWay() throws Exception {
        JSONObject a = play("监禁时间", 3, "金钱", 500).attributes;
        host.tap("狱警办公室");
        host.tap("贿赂狱警");
        host.tap("1000金钱");
        assertTrue(screen().contains("你的金钱不够哦!"));
        // With 500 money the 1000 bribe is refused, and nothing changes.
        assertEquals("500 3", a.getInt("金钱") + " " + a.getInt("监禁时间"));
        a.put("金钱", 1500);
        host.tap("狱警办公室");
        host.tap("贿赂狱警");
        host.tap("1000金钱");
        boolean off = screen().contains("狱警笑纳了你的金钱，并且给你减了一天的监禁时间。");
        assertTrue(screen(), off || screen().contains("狱警没收了你的金钱，并且以行贿的名义给你加了一天的监禁时间"));
        host.tap("确定");
        assertEquals(500, a.getInt("金钱"));
        // Either outcome costs 1000, leaving 500, and moves the term from 3 to 2 or 4.
        assertEquals(off ? 2 : 4, a.getInt("监禁时间"));
    }

    @After
    public void randomAgain() {
        // rolls() replaces a static field, so without this reset a fixed roll would carry into
        // later tests.
        MathUtils.random = new RandomXS128();
    }

    /** MathUtils.random(0, 100) gives {@code roll} from here on. */
    static void rolls(int roll) {
        // libGDX's MathUtils.random(start, end) returns start + nextInt(end - start + 1), so this
        // override makes random(0, 100) return roll.
        MathUtils.random = new RandomXS128() {
            @Override
            public int nextInt(int n) {
                return roll;
            }
        };
    }

    GameScreen fight(Object... keysAndValues) throws Exception {
        // copyOf pads the array with two nulls, which are then filled with the 位置 pair, so play()
        // sees the caller's values plus the start cell.
        Object[] atWitch = java.util.Arrays.copyOf(keysAndValues, keysAndValues.length + 2);
        atWitch[keysAndValues.length] = "位置";
        atWitch[keysAndValues.length + 1] = new JSONObject("{x:104,y:100}");   // the witch's cell
        GameScreen s = play(atWitch);
        host.tap("地图");
        host.tap("克丽丝女巫");
        return s;
    }

    @Test
    public void escapingAFightTellsHowItWent() throws Exception {
        save("equipment.json", "{护甲:皮甲}");
        GameScreen s = fight();
        host.tap("战斗");
        // Wearing 皮甲 gives a defence of 10 in the fight.
        assertEquals(10, s.fight.myFY);
        rolls(100);
        host.tap("逃跑");
        assertTrue(screen(), screen().contains("逃跑成功") && !screen().contains("[逃跑]"));
        save("equipment.json", "{}");        // the armour taken off before the next fight
        host.tap("克丽丝女巫");
        host.tap("战斗");
        // The defence is 0 here, so the fight reads it again from the current equipment save.
        assertEquals(0, s.fight.myFY);
    }

    @Test
    public void beatingSomeoneCanEndInPrisonForThreeDays() throws Exception {
        GameScreen s = fight("力量", 100, "天", 4);
        rolls(100);                         // no dodge, no critical hit
        host.tap("战斗");
        host.frames(200);
        assertTrue(screen(), screen().contains("战斗结束,克丽丝女巫被重伤。"));
        rolls(0);                           // the law sees it
        // kuangImage's local point (10, 10) is converted to stage and then screen coordinates, so
        // the tap goes through the game's input and lands on that image.
        Vector2 p = host.stage().stageToScreenCoordinates(s.fight.kuangImage.localToStageCoordinates(new Vector2(10, 10)));
        host.game.tap(p.x, p.y);
        host.frames(1);
        // The arrest sets a three-day term at 6:00 on the next day, day 4 + 1 = 5.
        assertEquals("3 6 0 5", s.attributes.getInt("监禁时间") + " " + s.attributes.getInt("时") + " " + s.attributes.getInt("分") + " " + s.attributes.getInt("天"));
        assertTrue(screen(), screen().contains("你与别人战斗被执法者发现了，执法者将你抓进了监狱，监禁3天。"));
        assertTrue(screen().contains("[监禁时间]:3天"));
        assertEquals("监狱", s.map.l5.getText().toString());
    }
}
