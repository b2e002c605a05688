/*
 * Checks the 角色 page's text built from saved equipment, skills, homes, illness and missions. Each
 * test saves the files, starts the game, opens 角色 and compares the screen after each sub-page tap.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonTest extends GameTests {
    @Test
    public void thePageShowsAttributesEquipmentAndItsPopups() throws Exception {
        save("equipment.json", "{武器:木棍,上衣:布衣}");
        save("skills.json", "{生活技能:{大胃王:250,冥想:50},战斗技能:{重拳出击:100}}");
        save("homes.json", "{'3,4':{'2':{isbuy:true},'5':{isbuy:false}}}");
        savePlain("illness.json", "{感冒:{执行时间:0}}");
        play("体质", 12, "学识", 3);
        host.tap("角色");
        // Slots missing from equipment.json show defaults such as 无, 破烂长裤 and 破鞋.
        assertTrue(screen(), screen().contains("[体质]:12\n[敏捷]:10\n[力量]:10\n[格斗]:10\n角色详情:\n[学识]:3\n[头部]:无\n[上衣]:布衣\n"
            + "[裤子]:破烂长裤\n[鞋子]:破鞋\n装备:\n[护甲]:\n[武器]:木棍"));
        host.tap("技能");
        // Levels come from experience: 250 shows level 2 for 大胃王, and 100 shows level 1 for 重拳出击.
        assertTrue(screen(), screen().contains("我的技能:\n生活技能:\n\n\n[大胃王]:\n描述:每级饱食上限+10。\n等级:2。\n经验:250。\n\n"
            + "战斗技能:\n\n\n[重拳出击]:\n描述:每级攻击加成+1%。\n等级:1。\n经验:100。\n[返回]"));
        host.tap("返回");
        assertFalse(screen().contains("我的技能:"));
        host.tap("房产");
        // Only floor '2', which has isbuy true, is listed; floor '5' is left out.
        assertTrue(screen(), screen().contains("我的房产:\n(3,4)2楼\n[返回]"));
        host.tap("返回");
        host.tap("疾病");
        assertTrue(screen(), screen().contains("我的疾病:\n感冒了，头有点晕。\n[返回]"));
    }

    @Test
    public void missionsListWithTheirDetails() throws Exception {
        save("mission.json", "{帮糟老头子送信:{任务进度:1,任务完成:false,描述:把信送给小芳}}");
        play();
        host.tap("角色");
        host.tap("任务");
        assertTrue(screen(), screen().contains("任务:帮糟老头子送信\n[详情]"));
        host.tap("详情");
        assertTrue(screen(), screen().contains("任务:帮糟老头子送信\n[内容]:把信送给小芳\n\n任务状态:未完成\n[返回]"));
    }
}
