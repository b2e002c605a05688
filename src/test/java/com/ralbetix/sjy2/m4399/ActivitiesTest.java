/*
 * Checks MainActivity's permission request and the Activities the game starts, driving the game
 * through GameHost taps and frames inherited from GameTests. The permission tests grant four or
 * all five permissions before the start, then read Robolectric's last request and the toasts. The
 * gift tests claim the money-relief gift with 100 money on day 1. They then either let the reward
 * video run to its end or tap 关闭, and compare the money on screen with the saved gift count. The
 * about and gift-code tests check which Activity is in front and, for the gift code, the dialog it
 * shows.
 */
package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import cn.m4399.operate.gift.view.CodeValidateDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The game's Activities as MainActivity and the game start them. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest extends GameTests {
    /**
     * The order matters: assertArrayEquals compares this array with the request, and the toast
     * loop uses its indexes.
     */
    static final String[] FIVE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.SEND_SMS, Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE};

    @Test
    public void oneMissingPermissionAsksForAllFiveAndEachAnswerIsToasted() {
        // Only READ_PHONE_STATE (index 4) is withheld, yet the request still asks for all five
        // with request code 1.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FIVE[0], FIVE[1], FIVE[2], FIVE[3]);
        start();
        PermissionsRequest asked = shadowOf(host.game.activity).getLastRequestedPermission();
        assertArrayEquals(FIVE, asked.requestedPermissions);
        assertEquals(1, asked.requestCode);

        int G = PackageManager.PERMISSION_GRANTED, D = PackageManager.PERMISSION_DENIED;
        // SEND_SMS (index 2) and READ_PHONE_STATE (index 4) are denied, so three toasts end in 已授权
        // and two in 拒绝授权, five in all.
        host.game.activity.onRequestPermissionsResult(1, FIVE, new int[]{G, G, D, G, D});
        assertEquals(5, ShadowToast.shownToastCount());
        for (int i = 0; i < 5; i++) {
            assertTrue(ShadowToast.showedToast(FIVE[i] + (i == 2 || i == 4 ? "拒绝授权" : "已授权")));
        }
    }

    @Test
    public void allFiveGrantedAsksForNothing() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FIVE);
        start();
        assertNull(shadowOf(host.game.activity).getLastRequestedPermission());
    }

    /** 更多 → 获取礼包 → 金钱救济礼包 → 可以, with 100 money on day 1. */
    void claimMoneyRelief() throws Exception {
        play("金钱", 100, "天", 1);
        host.tap("更多");
        host.tap("获取礼包");
        host.tap("金钱救济礼包");
        // Clearing printed just before the confirming tap leaves only what that tap prints, such
        // as the runActivity intent.
        printed.clear();
        host.tap("可以");
    }

    @Test
    public void aGiftsAdPlaysThroughAndTheGameGoesOnWithTheReward() throws Exception {
        claimMoneyRelief();
        String p = String.join("\n", printed);
        assertTrue(p, p.contains("component=com.ralbetix.sjy2.m4399.runActivity extras=Bundle[{name=金钱救济}]"));
        assertEquals("runActivity", host.front.getClass().getSimpleName());

        // VIDEO_MILLIS / 16 + 1 frames cover the whole video even when its length is not a
        // multiple of 16; for 1000 ms this gives 63 frames.
        host.frames((int) (TTRewardVideoAd.VIDEO_MILLIS / 16) + 1);   // the ad plays through and closes
        assertNull(host.front);
        assertEquals("获得金钱100。", ShadowToast.getTextOfLatestToast());
        // The count reaches 2 when the ad plays through, while the close-button test finds it
        // still at 1.
        assertEquals(2, file.getGift().getJSONObject("金钱救济").getInt("次数"));
        // One more frame lets the screen show the new total, 100 + 100 = 200.
        host.frames(1);
        assertTrue(screen(), screen().contains("[金钱]:200"));
    }

    @Test
    public void theCloseButtonLeavesBeforeTheRewardAndGrantsNothing() throws Exception {
        claimMoneyRelief();
        // Closing runActivity before the video ends takes it off the front, and the frames after
        // this add no money.
        host.tap("关闭");
        assertNull(host.front);
        host.frames((int) (TTRewardVideoAd.VIDEO_MILLIS / 16) + 1);
        assertTrue(screen(), screen().contains("[金钱]:100"));
        assertEquals(1, file.getGift().getJSONObject("金钱救济").getInt("次数"));
    }

    @Test
    public void aboutShowsTheGamesNameAndVersion() {
        start();
        host.tap("关于游戏");
        assertEquals("AboutActivity", host.front.getClass().getSimpleName());
        assertTrue(screen(), screen().contains("SJY2\nv1.1.5"));
    }

    @Test
    public void theGiftCodeActivityOpensTheGiftCodeDialog() {
        start();
        ((MainActivity) host.game.activity).addGiftCodeActivity("礼包码");
        // addGiftCodeActivity is called directly on MainActivity, and one frame lets the game
        // bring giftCodeActivity to the front with its dialog showing.
        host.frames(1);
        assertEquals("giftCodeActivity", host.front.getClass().getSimpleName());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CodeValidateDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
