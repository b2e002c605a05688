package cn.m4399.recharge.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import cn.m4399.recharge.util.ResUtils;

/**
 * A title and a text (a pay type's instruction, or why a channel is closed) with a close button.
 */
public class FtnnInstructDialog extends Dialog implements View.OnClickListener {

    public FtnnInstructDialog(Activity activity) {
        super(activity);
        setContentView(ResUtils.getLayout("m4399_rec_dialog_instruct"));
        findViewById(ResUtils.getId("btn_close")).setOnClickListener(this);
    }

    @Override
    public void setTitle(CharSequence title) {
        ((TextView) findViewById(ResUtils.getId("instruct_title"))).setText(title);
    }

    public void setMessage(String message) {
        ((TextView) findViewById(ResUtils.getId("instruct_message"))).setText(message);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
