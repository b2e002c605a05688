package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import cn.m4399.operate.gift.view.CodeValidateDialog;
import cn.m4399.recharge.util.ResUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class giftCodeActivityTest {
    @Test
    public void opensTheGiftCodeDialogAndItsCloseEndsTheActivity() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), giftCodeActivity.class).putExtra("name", "礼包码");
        giftCodeActivity a = Robolectric.buildActivity(giftCodeActivity.class, intent).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof CodeValidateDialog);
        assertTrue(dialog.isShowing());

        dialog.findViewById(ResUtils.getViewId("m4399single_id_iv_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertTrue(a.isFinishing());
    }
}
