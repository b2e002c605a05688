/*
 * Base for dialogs whose style, layout and views are looked up by resource name through ResUtils.
 * Subclasses register themselves as the click listener and pass clicks they do not handle to this
 * onClick, which acts only on the cancel button.
 */
package cn.m4399.operate.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import cn.m4399.recharge.util.ResUtils;

/** The update flow's dialogs: a layout looked up by name, and the listeners their buttons tell. */
public class DialogCommon extends Dialog implements View.OnClickListener {

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

    OnCancelListener cancelListener;

    DialogCommon(Context context, String layout) {
        super(context, ResUtils.getStyleId("m4399DialogStyle"));
        setContentView(ResUtils.getLayoutId(layout));
    }

    public void setCancelListener(OnCancelListener listener) {
        cancelListener = listener;
    }

    View view(String id) {
        return findViewById(ResUtils.getViewId(id));
    }

    @Override
    public void onClick(View v) {
        // cancelListener runs only for this button; a back-key cancel goes through Dialog's own
        // cancel handling instead.
        if (v.getId() == ResUtils.getViewId("m4399_ope_id_btn_cancel") && cancelListener != null) {
            cancelListener.onCancel();
        }
    }
}
