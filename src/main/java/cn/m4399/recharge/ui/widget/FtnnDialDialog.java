/*
 * Dialog that shows a phone number with a dial and a cancel button. Both clicks are left to the
 * caller's listeners.
 */
package cn.m4399.recharge.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.m4399.recharge.util.ResUtils;

/**
 * Asks before dialing the hotline: the number, a dial and a cancel button.
 */
public class FtnnDialDialog extends Dialog {

    public FtnnDialDialog(Activity activity) {
        super(activity);
        // The layout is set in the constructor, so the setters can find their views right after
        // construction.
        setContentView(ResUtils.getLayout("m4399_rec_dialog_dial"));
    }

    public void setTelephone(String telephone) {
        ((TextView) findViewById(ResUtils.getId("dial_telephone"))).setText(telephone);
    }

    /**
     * The dialog sets no button listener of its own, so the caller's listener must dismiss the
     * dialog when that is wanted.
     */
    public void setOnCancelClickListener(View.OnClickListener listener) {
        findViewById(ResUtils.getId("btn_cancel")).setOnClickListener(listener);
    }

    public void setOnDialClickListener(View.OnClickListener listener) {
        findViewById(ResUtils.getId("btn_dial")).setOnClickListener(listener);
    }
}
