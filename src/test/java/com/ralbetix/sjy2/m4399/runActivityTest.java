/*
 * Checks what each gift in runActivity gives once its reward video plays through. Before each
 * test, Gdx.files is pointed at the Android backend so that file.keep and the file getters use app
 * storage, and fixed attributes and gift counts are saved. play launches the Activity with the
 * gift's name, drains the main looper and then advances time by VIDEO_MILLIS, so the ad finishes
 * and the Activity ends. The single test runs the gifts in order on shared saves, so later amounts
 * build on earlier ones.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.DefaultAndroidFiles;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The gifts' rules in runActivity: what each one applies when its ad plays through, and its daily count. */
@RunWith(RobolectricTestRunner.class)
public class runActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void saves() throws Exception {
        // file reads and writes go through Gdx.files, which is otherwise unset outside a running
        // game.
        Gdx.files = new DefaultAndroidFiles(app.getAssets(), app, false);
        file.keep("attributes.json", "{\"金钱\":50,\"健康\":10,\"饱食\":10,\"水量\":10,\"精力\":10}");
        JSONObject gifts = new JSONObject();
        for (String g : new String[]{"背包扩容", "食物补给", "水分补给", "金钱救济", "豪华金钱", "属性回满"}) {
            // Counts and days are saved as strings; count() still works because org.json's getInt
            // converts a numeric string.
            gifts.put(g, new JSONObject().put("次数", "1").put("天", "1"));
        }
        file.keep("gift.json", gifts.toString());
    }

    private runActivity play(String gift) {
        Intent intent = new Intent(app, runActivity.class).putExtra("name", gift);
        runActivity a = Robolectric.buildActivity(runActivity.class, intent).setup().get();
        // Runs what the launch posted: the ad is loaded, cached and shown.
        shadowOf(Looper.getMainLooper()).idle();                     // loaded, cached, shown
        // Advancing by the video's length plays the ad to its end, which triggers the reward and
        // finishes the Activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TTRewardVideoAd.VIDEO_MILLIS));
        assertTrue(a.isFinishing());
        return a;
    }

    private static int count(String gift) throws Exception {
        return file.getGift().getJSONObject(gift).getInt("次数");
    }

    @Test
    public void eachGiftAppliesItsEffectToastAndCount() throws Exception {
        play("背包扩容");
        // 背包扩容 raises the saved bag size to 21 and the gift's count from 1 to 2.
        assertEquals(21, file.getBagSize());
        assertEquals("背包容量+1", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("背包扩容"));

        // The bag starts with one 煎饼果子, stored as a string, and an empty 水.
        file.keep("bag.json", "{\"食物\":{\"煎饼果子\":\"1\"},\"水\":{}}");
        play("食物补给");
        assertEquals("获得【煎饼果子】，【奶油面包】。", ShadowToast.getTextOfLatestToast());
        play("水分补给");
        assertEquals("获得【矿泉水】，【矿泉水】。", ShadowToast.getTextOfLatestToast());
        JSONObject bag = file.getBag();
        // The food gift adds one 煎饼果子 and one 奶油面包, and the water gift adds two 矿泉水, giving "2 1
        // 2".
        assertEquals("2 1 2", bag.getJSONObject("食物").getInt("煎饼果子") + " " + bag.getJSONObject("食物").getInt("奶油面包")
            + " " + bag.getJSONObject("水").getInt("矿泉水"));
        assertEquals(2, count("食物补给"));
        assertEquals(2, count("水分补给"));

        play("金钱救济");
        // 50 saved money + 100 = 150.
        assertEquals(150, file.getAttributes().getInt("金钱"));
        assertEquals("获得金钱100。", ShadowToast.getTextOfLatestToast());
        play("豪华金钱");
        // 150 + 300 = 450, since the saves carry over from the previous gift.
        assertEquals(450, file.getAttributes().getInt("金钱"));
        assertEquals("获得金钱300。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("金钱救济"));
        assertEquals(2, count("豪华金钱"));

        play("属性回满");
        JSONObject a = file.getAttributes();
        // Each of the four attributes goes from 10 to 1000.
        for (String k : new String[]{"健康", "饱食", "水量", "精力"}) assertEquals(1000, a.getInt(k));
        assertEquals("恢复成功。", ShadowToast.getTextOfLatestToast());
        assertEquals(2, count("属性回满"));
    }
}
