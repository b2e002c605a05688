/*
 * Drives CodeValidateDialog the way a user would, using resource ids looked up through ResUtils.
 * Codes are typed one character at a time into its SpaceEditText, and the tests watch the exchange
 * and clear buttons, the result dialog and the listener. A malformed code is refused without a
 * request. A valid code goes to the StandIn server, and the code and gift id come back through the
 * listener. A code the server refuses leaves the input open.
 */
package cn.m4399.operate.gift.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.Wait;
import cn.m4399.recharge.util.ResUtils;
import stubs.StandIn;

@RunWith(RobolectricTestRunner.class)
public class CodeValidateDialogTest {
    Activity activity;
    CodeValidateDialog dialog;
    String[] told;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        OperateCenterConfig.init(activity, "test-key", false);
        // Both slots stay null until the listener runs, so a null told[0] means no exchange
        // succeeded.
        told = new String[2];
        dialog = new CodeValidateDialog(activity, (code, giftId) -> { told[0] = code; told[1] = giftId; });
        dialog.show();
    }

    View view(String name) {
        return dialog.findViewById(ResUtils.getViewId(name));
    }

    /**
     * Each character goes in at the cursor as its own insert, so the field's grouping runs after
     * every key, just as with a keyboard.
     */
    void type(String text) {
        SpaceEditText edit = (SpaceEditText) view("m4399single_id_edt_input_code");
        for (char c : text.toCharArray()) {
            edit.getText().insert(edit.getSelectionStart(), String.valueOf(c));
        }
    }

    @Test
    public void malformedCodeIsRefusedLocallyAndTheResultClosesAfterTwoSeconds() {
        View exchange = view("m4399single_id_teb_exchange");
        View clear = view("m4399single_id_iv_clear");
        assertFalse(exchange.isEnabled());
        // Five characters become "AB#D 1": a space is added after the fourth. The field keeps the
        // '#'; it is refused only when exchange is pressed.
        type("AB#D1");
        assertEquals("AB#D 1", ((TextView) view("m4399single_id_edt_input_code")).getText().toString());
        assertTrue(exchange.isEnabled());
        assertEquals(View.VISIBLE, clear.getVisibility());

        exchange.performClick();
        Dialog result = ShadowDialog.getLatestDialog();
        assertTrue(result.isShowing());
        assertEquals(ResUtils.getString("m4399single_tip_gift_code_error"),
                ((TextView) result.findViewById(ResUtils.getViewId("m4399single_id_tv_message_instructions"))).getText().toString());
        // the refused code cannot be sent again unchanged
        assertFalse(exchange.isEnabled());
        // The result dialog closes on a posted two-second delay, so the main looper has to be
        // advanced by that much before it can be seen closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        assertFalse(result.isShowing());
        assertNull(told[0]);

        // Clearing empties the field, hides the clear button and disables exchange again, because
        // the field no longer holds a code.
        clear.performClick();
        assertEquals("", ((TextView) view("m4399single_id_edt_input_code")).getText().toString());
        assertEquals(View.GONE, clear.getVisibility());
        assertFalse(exchange.isEnabled());
    }

    String resultText(String id) {
        return ((TextView) dialog.responseDialog.findViewById(ResUtils.getViewId(id))).getText().toString();
    }

    @Test
    public void aCodeIsExchangedWithTheServerAndTheListenerTold() {
        StandIn.start();
        type("gift2024abcd5678");
        view("m4399single_id_teb_exchange").performClick();
        // The server answer arrives asynchronously, so the test polls until the listener has
        // filled told.
        Wait.until(() -> told[0] != null);
        assertEquals("gift2024abcd5678", told[0]);
        assertEquals("gift-1001", told[1]);
        assertTrue(StandIn.requests().stream().anyMatch(r -> r.startsWith("POST https://api.example/openapi/gift-exchange.html")));
        // On success the input dialog closes, and only the result dialog stays up to show the
        // server's message.
        assertFalse(dialog.isShowing());
        assertTrue(dialog.responseDialog.isShowing());
        assertEquals("礼包已发放：金币 x1000", resultText("m4399single_id_tv_message_instructions"));
    }

    @Test
    public void aCodeTheServerRefusesIsShownAndCannotBeResent() {
        StandIn.start();
        type("NOSUCHCODE42");
        View exchange = view("m4399single_id_teb_exchange");
        exchange.performClick();
        // responseDialog stays null until the server answers, so the null check has to come before
        // isShowing.
        Wait.until(() -> dialog.responseDialog != null && dialog.responseDialog.isShowing());
        assertEquals("兑换失败", resultText("m4399single_id_tv_title_exchange"));
        assertEquals("礼包码不存在或已过期", resultText("m4399single_id_tv_message_instructions"));
        // On refusal the input dialog stays open, but exchange remains disabled until the code is
        // changed.
        assertTrue(dialog.isShowing());
        assertFalse(exchange.isEnabled());
        assertNull(told[0]);
    }
}
