package com.ralbetix.sjy2.m4399;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import cn.m4399.operate.Wait;
import cn.m4399.recharge.util.ResUtils;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.StandIn;

/** When the gift-code Activity ends: at once when its dialog is closed, after the result when a code is exchanged. */
@RunWith(RobolectricTestRunner.class)
public class giftCodeActivityTest {
    giftCodeActivity a;
    Dialog dialog;

    void open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), giftCodeActivity.class).putExtra("name", "礼包码");
        a = Robolectric.buildActivity(giftCodeActivity.class, intent).setup().get();
        dialog = ShadowDialog.getLatestDialog();
    }

    @Test
    public void closingTheDialogEndsTheActivity() {
        open();
        dialog.findViewById(ResUtils.getViewId("m4399single_id_iv_close")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void anExchangedCodeEndsTheActivityAfterItsResult() {
        StandIn.start();
        open();
        ((EditText) dialog.findViewById(ResUtils.getViewId("m4399single_id_edt_input_code"))).append("gift2024abcd5678");
        dialog.findViewById(ResUtils.getViewId("m4399single_id_teb_exchange")).performClick();
        Wait.until(() -> a.validated);
        assertFalse(dialog.isShowing());
        assertFalse(a.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(giftCodeActivity.RESULT_MILLIS));
        assertTrue(a.isFinishing());
    }
}
