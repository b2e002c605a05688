/*
 * Tests the 地图 tab of the game screen from the user's side. Each test seeds saved files with save
 * or savePlain, then starts the screen with play, optionally passing attribute name/value pairs
 * that the tests later read back from s.attributes. It acts through host taps by button text and
 * host frames, and checks the visible screen text, the GameScreen's JSON state or the saved bag.
 * Random outcomes are fixed by reseeding MathUtils.random just before the action that draws from
 * it, and fights are run frame by frame until they end.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.RandomXS128;
import com.badlogic.gdx.scenes.scene2d.Actor;
import java.lang.reflect.Proxy;
import java.util.concurrent.atomic.AtomicInteger;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The 地图 tab (opened with the game screen), one test a job, then the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class mapTest extends GameTests {
    /**
     * A position object in the form the 位置 attribute takes.
     */
    static JSONObject at(int x, int y) throws Exception {
        return new JSONObject().put("x", x).put("y", y);
    }

    /** Seeds the game's random numbers so that the next MathUtils.random(0, bound - 1) is below {@code below}. */
    static void nextRandomBelow(int bound, int below) {
        // Tries seeds 0, 1, 2 and so on until a fresh RandomXS128 with that seed draws below the
        // limit; reseeding MathUtils.random with it replays that draw. MathUtils.random(0, bound -
        // 1) calls nextInt(bound), so bound must match the game's range. A limit of 0 or less
        // never ends the loop.
        long seed = 0;
        while (new RandomXS128(seed).nextInt(bound) >= below) seed++;
        MathUtils.random.setSeed(seed);
    }

    void tapActor(Actor a) {
        // Stage y grows upward and screen y downward, so y is flipped against the stage height;
        // the tap lands on the actor's centre only when stage units equal screen pixels.
        host.game.tap(a.getX() + a.getWidth() / 2, host.stage().getHeight() - a.getY() - a.getHeight() / 2);
    }

    /** Runs the fight until it ends, then closes it with a tap on its frame. */
    void fightToTheEnd(GameScreen s) {
        // At most 3000 frames of 16 ms, about 48 s of game time; the assert fails the test if the
        // fight has not ended by then.
        for (int i = 0; i < 3000 && !s.fight.overBoolean; i++) host.frames(1);
        assertTrue(s.fight.overBoolean);
        // A tap on the fight's frame closes the finished fight.
        tapActor(s.fight.kuangImage);
    }

    /**
     * Marks floor 3 of the 居民楼 at cell 99,100 as already bought.
     */
    void saveFlat() throws Exception {
        save("homes.json", "{\"99,100\":{\"3\":{\"isbuy\":true}}}");
    }

    @Test
    public void movingGoesToTheNeighbourCellPassesTimeAndShowsItsNPCs() throws Exception {
        GameScreen s = play("位置", at(100, 98));
        AtomicInteger steps = new AtomicInteger();
        // Counts each play call on the walk sound and returns 1L for it. Other methods returning
        // long get 0L and the rest null, so the game can use the sound object without real audio.
        s.sound.walkSound = (Sound) Proxy.newProxyInstance(Sound.class.getClassLoader(), new Class<?>[] {Sound.class},
            (p, m, args) -> m.getName().equals("play") && steps.incrementAndGet() > 0 ? 1L : m.getReturnType() == long.class ? 0L : null);
        host.tap("拳馆");
        assertEquals(1, steps.get());
        assertEquals("拳馆", s.map.l5.getText().toString());
        // One step north-south from y 98 lands on y 97, the neighbouring cell.
        assertEquals(97, s.attributes.getJSONObject("位置").getInt("y"));
        assertEquals(10, s.attributes.getInt("分"));
        assertTrue(screen(), screen().contains("[比尔姆]"));
    }

    @Test
    public void itemsOnTheCellArePickedUpAndDroppedOnesAppear() throws Exception {
        // res.json lists the items lying on a cell keyed "x,y"; the two here give the 物品(2)
        // button.
        save("res.json", "{\"100,100\":[\"金矿石\",\"木棍\"]}");
        GameScreen s = play();
        host.tap("物品(2)");
        host.tap("金矿石");
        assertEquals(1, file.getBag().getJSONObject("其它").getInt("金矿石"));
        host.tap("木棍");
        // The 木棍 count reaching 2 shows a picked-up item adds to what the bag already holds.
        assertEquals(2, file.getBag().getJSONObject("装备").getInt("木棍"));
        host.tap("返回");
        host.tap("背包");
        host.tap("食物");
        // The 1 picks the first 详情 button in drawing order, not the topmost.
        host.tap("详情", 1);
        host.tap("丢弃");
        host.tap("地图");
        // The dropped food now lies on the current cell as its one item.
        assertTrue(screen(), screen().contains("[物品(1)]"));
    }

    @Test
    public void bigMapShowsTheCellsAroundAndTellsATappedOnesPlace() throws Exception {
        play();
        host.tap("大地图");
        host.tap("监狱");
        assertTrue(screen(), screen().contains("[位置]:(102,100)"));
        assertFalse(screen().contains("[小木屋]"));
        View v = host.game.graphics.getView();
        long t = SystemClock.uptimeMillis();
        // A 150-pixel horizontal drag, with a frame after each event so the stage handles one
        // before the next; it pans the big map until 小木屋 comes into view.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        host.frames(1);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 250, 500, 0));
        host.frames(1);
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 250, 500, 0));
        host.frames(1);
        assertTrue(screen(), screen().contains("[小木屋]"));
        host.tap("返回");
        assertFalse(screen().contains("[监狱]"));
    }

    @Test
    public void aFlatIsBoughtOnAResidentialCellAndEntered() throws Exception {
        // Buying floor 3 takes 700000 down to 100000, so that floor costs 600000.
        GameScreen s = play("位置", at(99, 100), "金钱", 700000);
        host.tap("进入");
        host.tap("购房");
        host.tap("居民楼(99,100)");
        host.tap("3楼");
        host.tap("确定");
        assertTrue(screen(), screen().contains("购买成功!"));
        assertEquals(100000, s.attributes.getInt("金钱"));
        host.tap("确定");
        host.tap("进入");
        host.tap("3楼");
        assertTrue(screen(), screen().contains("[位置]:居民楼(99,100)3楼"));
        host.tap("厨房");
        assertTrue(screen(), screen().contains("你来到了厨房"));
        host.tap("离开");
        // Leaving the flat closes its rooms, so 客厅 is no longer shown.
        assertFalse(screen().contains("[客厅]"));
    }

    @Test
    public void aRandomEventOfTheCellAppliesThePickedOption() throws Exception {
        GameScreen s = play("位置", at(100, 92));
        // The next MathUtils.random(0, 1000) is below 300, which makes the river event happen on
        // this move.
        nextRandomBelow(1001, 300);
        host.tap("河边");
        assertTrue(screen(), screen().contains("你在河边看到一个小孩落水了。"));
        host.tap("跳下去救他");
        // The rescue adds 200 money and takes 10 health: 100 + 200 = 300 and 100 - 10 = 90.
        assertEquals(300, s.attributes.getInt("金钱"));
        assertEquals(90, s.attributes.getInt("健康"));
        assertTrue(screen(), screen().contains("你救起了小孩，他的家人塞给你200金钱。[健康]-10 [金钱]+200"));
        host.tap("确定");
        assertFalse(screen().contains("你救起了小孩"));
    }

    @Test
    public void theStoryOfAPlaceIsShownAndClosed() throws Exception {
        GameScreen s = play("位置", at(96, 100));
        host.tap("小木屋");
        // 70 frames, about 1.1 s of game time, pass before the story text is checked.
        host.frames(70);
        assertTrue(screen(), screen().contains("你在小木屋附近发现了一位老爷爷，老爷爷看到你来了之后，神情激动，想要说些什么。\n"));
        host.tap("确定");
        assertFalse(screen().contains("老爷爷"));
        assertEquals(3, s.map.story.storyJSONObject.getInt("剧情"));
        // Adding the story with progress 5 after it reached 20 leaves 20 in place, so a lower
        // stage does not overwrite a higher one.
        s.map.story.storyJSONObject.put("剧情", 20);
        s.map.story.add(host.stage(), 5);
        assertEquals(20, s.map.story.storyJSONObject.getInt("剧情"));
    }

    @Test
    public void theWitchBrewsTheHolyPotionFromTheMaterials() throws Exception {
        savePlain("BagSize.txt", "40");
        save("bag.json", "{\"食物\":{},\"水\":{\"草原圣水\":2,\"圣体药剂\":1},\"装备\":{},\"其它\":{\"幽冥珠\":11,\"沙雕毛\":15,\"金矿石\":4}}");
        play("位置", at(104, 100));
        host.tap("克丽丝女巫");
        host.tap("对话");
        host.tap("提交材料");
        JSONObject bag = file.getBag();
        // The brew turns materials into a second 圣体药剂: 金矿石 goes from 4 to 1, and 幽冥珠 drops from 11
        // to none, so its key is removed rather than kept at zero.
        assertEquals(2, bag.getJSONObject("水").getInt("圣体药剂"));
        assertEquals(1, bag.getJSONObject("其它").getInt("金矿石"));
        assertFalse(bag.getJSONObject("其它").has("幽冥珠"));
    }

    @Test
    public void theLetterQuestIsTakenFromTheOldMan() throws Exception {
        GameScreen s = play("位置", at(96, 105));
        host.tap("糟老头子");
        host.tap("对话");
        host.tap("可以");
        assertEquals(1, file.getBag().getJSONObject("其它").getInt("糟老头子的信封"));
        assertEquals(1, s.mission.missionJSONObject.getJSONObject("帮糟老头子送信").getInt("任务进度"));
    }

    @Test
    public void anIllnessCaughtInTheRainIsListedAtTheHospital() throws Exception {
        GameScreen s = play("天气", "小雨");
        // Rain plus a next MathUtils.random(0, 9) of 0 makes the move to 医院 give the player 感冒.
        nextRandomBelow(10, 1);
        host.tap("医院");
        assertTrue(s.map.illness.illnessJSONObject.has("感冒"));
        host.tap("进入");
        host.tap("感冒");
        assertTrue(screen(), screen().contains("感冒24金钱,你确定要医治它吗？"));
    }

    @Test
    public void aFlatNeedsTheMoneyAndIsBoughtOnce() throws Exception {
        saveFlat();
        // 599999 is one short of the 600000 a floor costs, so the first purchase is refused.
        play("位置", at(99, 100), "金钱", 599999);
        host.tap("进入");
        host.tap("购房");
        host.tap("居民楼(99,100)");
        host.tap("2楼");
        host.tap("确定");
        assertTrue(screen(), screen().contains("你的金钱不够!"));
        host.tap("确定");
        host.tap("进入");
        host.tap("购房");
        host.tap("居民楼(99,100)");
        host.tap("3楼");
        host.tap("确定");
        // Floor 3 is already owned through saveFlat, so buying it again is refused with its own
        // message.
        assertTrue(screen(), screen().contains("你已经购买了这个房屋，请不要重复购买!"));
    }

    @Test
    public void furnitureBoughtForAFloorIsUsedInItsLivingRoom() throws Exception {
        saveFlat();
        GameScreen s = play("位置", at(98, 100), "金钱", 5000);
        host.tap("进入");
        host.tap("蒲团");
        host.tap("->");
        host.tap("确定");
        // 5000 - 4000 = 1000 is the price paid for the 蒲团.
        assertEquals(4000, s.attributes.getInt("金钱"));
        host.tap("居民楼");
        host.tap("进入");
        host.tap("3楼");
        host.tap("客厅");
        host.tap("蒲团");
        host.tap("冥想");
        host.tap("确定");
        // Meditating on the bought 蒲团 sets 精力 to 70 and the 冥想 skill to 100.
        assertEquals(70, s.attributes.getInt("精力"));
        assertEquals(100, s.skills.skillsJSONObject.getJSONObject("生活技能").getInt("冥想"));
    }

    @Test
    public void theStoreRoomTakesItemsFromTheBagAndGivesThemBack() throws Exception {
        saveFlat();
        GameScreen s = play("位置", at(99, 100));
        host.tap("进入");
        host.tap("3楼");
        host.tap("库房");
        host.tap("存放物品");
        host.tap("存入", 1);
        JSONObject store = s.map.homes.warehouseJSONObject;
        // The store starts empty here, so its first key is the item just put in.
        String item = store.keys().next();
        assertEquals(1, store.getInt(item));
        host.tap("返回");
        host.tap("库房");
        host.tap("取出物品");
        host.tap("取出", 1);
        // Taking the single item out removes its key from the store.
        assertFalse(store.has(item));
        JSONObject homes = new JSONObject("{\"99,100\":{}}");
        // json.set creates the missing "3" and 库房 objects along the path before putting the store
        // there.
        json.set(homes, "99,100", "3", "库房", store.put("木棍", 1));
        assertEquals(1, homes.getJSONObject("99,100").getJSONObject("3").getJSONObject("库房").getInt("木棍"));
    }

    @Test
    public void aFightShowsItsBonusAndAboutPages() throws Exception {
        play("位置", at(100, 97));
        host.tap("比尔姆");
        host.tap("战斗");
        host.tap("加成");
        assertTrue(screen(), screen().contains("属性加成"));
        host.tap("返回");
        host.tap("关于");
        assertTrue(screen(), screen().contains("属性关于"));
        host.tap("返回");
        assertFalse(screen().contains("属性关于"));
    }

    @Test
    public void aLostFightCostsHealth() throws Exception {
        // No strength and no fighting skill: the player's blows do no harm, so the fight is lost whatever the dice say.
        GameScreen s = play("位置", at(100, 97), "体质", 1, "力量", 0, "格斗", 0, "健康", 100);
        host.tap("比尔姆");
        host.tap("战斗");
        fightToTheEnd(s);
        // The lost fight leaves 20 health from 100 and, at 0 监禁时间, no prison time.
        assertEquals(20, s.attributes.getInt("健康"));
        assertEquals(0, s.attributes.getInt("监禁时间"));
    }

    @Test
    public void aFightingTeacherTeachesForMoney() throws Exception {
        GameScreen s = play("位置", at(100, 97), "金钱", 1000);
        host.tap("比尔姆");
        host.tap("对话");
        host.tap("求教");
        // Lessons cost all 1000 money, so the second request finds too little money.
        assertEquals(0, s.attributes.getInt("金钱"));
        assertEquals(100, s.skills.skillsJSONObject.getJSONObject("战斗技能").getInt("重拳出击"));
        host.tap("比尔姆");
        host.tap("对话");
        host.tap("求教");
        assertTrue(screen(), screen().contains("你的金钱不够哦!"));
    }

    @Test
    public void walkingIntoTheDesertTrainsTheCamelSkill() throws Exception {
        GameScreen s = play("位置", at(100, 121));
        host.tap("沙漠");
        assertEquals(5, s.skills.skillsJSONObject.getJSONObject("生活技能").getInt("沙漠骆驼"));
        host.tap("酒馆");
        // Moving on from the desert to 酒馆 leaves the 沙漠骆驼 skill at 5, so only walking into the
        // desert trains it.
        assertEquals(5, s.skills.skillsJSONObject.getJSONObject("生活技能").getInt("沙漠骆驼"));
    }

    @Test
    public void thePurseTakenFromTheBruteLiesOnHisCellAndIsRewarded() throws Exception {
        save("mission.json", "{\"帮雷姆找到丢失的钱袋\":{\"任务进度\":2,\"任务完成\":false,\"描述\":\"\"}}");
        GameScreen s = play("位置", at(100, 121), "力量", 100000, "体质", 100000, "敏捷", 1000, "格斗", 1000);
        host.tap("壮汉");
        host.tap("战斗");
        fightToTheEnd(s);
        // Beating the 壮汉 advances the purse mission from 2 to 3 and leaves the purse lying on his
        // cell.
        assertEquals(3, s.mission.missionJSONObject.getJSONObject("帮雷姆找到丢失的钱袋").getInt("任务进度"));
        host.tap("物品(1)");
        host.tap("雷姆的钱袋");
        host.tap("返回");
        host.tap("街道");
        host.tap("街道");
        host.tap("茶馆");
        host.tap("雷姆");
        host.tap("对话");
        // Handing the purse to 雷姆 adds 50000 to the 100 the player starts with.
        assertEquals(50100, s.attributes.getInt("金钱"));
        assertFalse(file.getBag().getJSONObject("其它").has("雷姆的钱袋"));
    }

    @Test
    public void theLetterReachesXiaofangAndTheOldManRewards() throws Exception {
        save("mission.json", "{\"帮糟老头子送信\":{\"任务进度\":1,\"任务完成\":false,\"描述\":\"\"}}");
        save("bag.json", "{\"食物\":{},\"水\":{},\"装备\":{},\"其它\":{\"糟老头子的信封\":1}}");
        GameScreen s = play("位置", at(105, 92));
        host.tap("小芳");
        host.tap("对话");
        host.tap("返回");
        // Talking to 小芳 takes the envelope out of the bag and advances the letter mission from 1
        // to 2.
        assertEquals(2, s.mission.missionJSONObject.getJSONObject("帮糟老头子送信").getInt("任务进度"));
        assertFalse(file.getBag().getJSONObject("其它").has("糟老头子的信封"));
    }

    @Test
    public void theOldManAddsThreeGoldOresToThoseInTheBag() throws Exception {
        save("mission.json", "{\"帮糟老头子送信\":{\"任务进度\":2,\"任务完成\":false,\"描述\":\"\"}}");
        save("bag.json", "{\"食物\":{},\"水\":{},\"装备\":{},\"其它\":{\"金矿石\":2}}");
        play("位置", at(96, 105));
        host.tap("糟老头子");
        host.tap("对话");
        host.tap("返回");
        // The reward adds three 金矿石 to the two already in the bag: 2 + 3 = 5.
        assertEquals(5, file.getBag().getJSONObject("其它").getInt("金矿石"));
    }

    @Test
    public void thePyramidsTreasureIsPaidOnceItsPharaohIsBeaten() throws Exception {
        save("mission.json", "{\"进入金字塔\":{\"任务进度\":4,\"任务完成\":true,\"描述\":\"\"}}");
        GameScreen s = play("位置", at(161, 134));
        host.tap("金字塔");
        host.frames(1);
        assertTrue(screen(), screen().contains("你找到了法老王的宝藏，一座座金山堆放在你的面前。[金钱]+99999999"));
        // 100 starting money plus the 99999999 treasure gives 100000099, and the mission goes from
        // 4 to 5.
        assertEquals(100000099, s.attributes.getInt("金钱"));
        assertEquals(5, s.mission.missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度"));
    }

    @Test
    public void theFirstMummyBeatenOpensTheNextStage() throws Exception {
        GameScreen s = play("位置", at(161, 135), "力量", 100000, "体质", 100000, "敏捷", 1000, "格斗", 1000);
        host.tap("普通木乃伊");
        host.tap("战斗");
        fightToTheEnd(s);
        host.frames(1);
        // Beating the first mummy sets the pyramid mission to 2 and shows the 精英木乃伊 on the cell.
        assertEquals(2, s.mission.missionJSONObject.getJSONObject("进入金字塔").getInt("任务进度"));
        assertTrue(screen(), screen().contains("[精英木乃伊]"));
    }

    @Test
    public void anIllnessTakesItsEffectOnHealthInTimeAndEnds() throws Exception {
        // savePlain writes the illness with its start time, so the next move applies it.
        savePlain("illness.json", "{\"感冒\":{\"时\":8,\"天\":1,\"年\":1,\"执行时间\":23}}");
        GameScreen s = play("健康", 50, "分", 50);
        host.tap("街道");
        host.frames(2);
        // Two frames after the move take 健康 from 50 to 74 while 感冒 stays listed.
        assertEquals(74, s.attributes.getInt("健康"));
        assertTrue(s.map.illness.illnessJSONObject.has("感冒"));
        // Moving the day on to 2 makes the next frames end the illness and drop its key.
        s.attributes.put("天", 2);
        host.frames(2);
        assertFalse(s.map.illness.illnessJSONObject.has("感冒"));
    }
}
