/*
 * Exercises the bag page from a fixed save. open() writes bag.json with nine items in four groups,
 * starts with 饱食, 水量 and 精力 at 50, and taps 背包 and then a group. Each test uses, equips or drops
 * an item from its details, then reads both the live attributes and the saves through file.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BagTest extends GameTests {
    GameScreen open(String group) throws Exception {
        save("bag.json", "{食物:{煎饼果子:2,奶油面包:1},水:{啤酒:1,圣体药剂:1},装备:{木棍:1},其它:{金矿石:3}}");
        GameScreen s = play("饱食", 50, "水量", 50, "精力", 50);
        host.tap("背包");
        host.tap(group);
        return s;
    }

    @Test
    public void eatingRaisesTheStatsAndUsesOneUp() throws Exception {
        JSONObject a = open("食物").attributes;
        // The capacity reads 9/20 because the saved counts add up to 2+1+1+1+1+3 = 9.
        assertTrue(screen(), screen().contains("[名称]:煎饼果子\n[数量]:2\n[详情]\n[名称]:奶油面包\n[数量]:1\n[详情]\n"));
        assertTrue(screen().contains("[背包容量]:9/20"));
        host.tap("详情", 1);
        assertTrue(screen(), screen().contains("煎饼果子\n[描述]:一张裹着薄脆的煎饼，饱食+30，水量-5。\n[使用]\n[丢弃]\n[取消]"));
        host.tap("使用");
        // Eating 煎饼果子 gives 50+30 = 80 饱食 and 50-5 = 45 水量, and its count goes from 2 to 1, so the
        // capacity becomes 8/20.
        assertEquals("80 45", a.getInt("饱食") + " " + a.getInt("水量"));
        assertTrue(screen(), screen().contains("食用[煎饼果子]饱食+30水量-5") && screen().contains("[背包容量]:8/20"));
        assertEquals(1, file.getBag().getJSONObject("食物").getInt("煎饼果子"));
    }

    @Test
    public void eatingPastTheCapTrainsTheStomach() throws Exception {
        GameScreen s = open("食物");
        // At 90, the +30 from the food overshoots the cap, and the overshoot shows up as 大胃王
        // experience of 4.
        s.attributes.put("饱食", 90);
        host.tap("详情", 1);
        host.tap("使用");
        assertEquals(4, s.skills.skillsJSONObject.getJSONObject("生活技能").getInt("大胃王"));
    }

    @Test
    public void drinkingWineTrainsTheDrinkerAndTheElixirTheBody() throws Exception {
        GameScreen s = open("水");
        host.tap("详情", 1);
        host.tap("使用");
        assertTrue(screen(), screen().contains("加成:\n饮用[啤酒],酒量+10\n[确定]"));
        assertEquals(10, s.skills.skillsJSONObject.getJSONObject("生活技能").getInt("酒量惊人"));
        // The beer adds 10 to 酒量惊人, raises 水量 from 50 to 65 and 精力 from 50 to 55.
        assertEquals("65 55", s.attributes.getInt("水量") + " " + s.attributes.getInt("精力"));
        host.tap("确定");
        // The only beer has been used up, so after reopening 水 the first details entry belongs to
        // 圣体药剂, which takes 体质 from 10 to 10096.
        host.tap("水");
        host.tap("详情", 1);
        host.tap("使用");
        assertTrue(screen(), screen().contains("体质好像增加了很多(体质+10086)"));
        assertEquals(10096, s.attributes.getInt("体质"));
    }

    @Test
    public void equippingWearsTheItemAndPutsTheOldOneBack() throws Exception {
        // 铁棍 is worn before the swap, so using 木棍 must move 铁棍 into the 装备 group.
        save("equipment.json", "{武器:铁棍}");
        open("装备");
        host.tap("详情", 1);
        host.tap("使用");
        assertEquals("木棍", file.getEquipment().getString("武器"));
        assertEquals("{\"铁棍\":1}", file.getBag().getJSONObject("装备").toString());
    }

    @Test
    public void droppingLeavesTheItemOnTheCell() throws Exception {
        open("其它");
        host.tap("详情", 1);
        host.tap("丢弃");
        assertEquals(2, file.getBag().getJSONObject("其它").getInt("金矿石"));
        // The key "100,100" is the player's cell from the default 位置, and it now holds the dropped
        // item.
        assertEquals("[\"金矿石\"]", file.getRes().getString("100,100"));
        assertTrue(screen().contains("[注意]:丢弃物品长期不拾取，可能会被npc拾取"));
    }

    @Test
    public void overflowIsDroppedUntilTheBagFits() throws Exception {
        // With a bag size of 5 and nine items saved, four are dropped onto cell 100,100 and five
        // stay in the bag.
        savePlain("BagSize.txt", "5");
        open("背包");
        assertEquals(5, bag.getNumber(0));
        assertEquals(4, new org.json.JSONArray(file.getRes().getString("100,100")).length());
        assertTrue(screen(), screen().contains("提示\n你的背包物品数量超出了背包容量，已自动丢弃了一些物品"));
    }
}
