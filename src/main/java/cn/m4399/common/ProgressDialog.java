/*
 * Makes, and can also show, a spinner dialog with a message that back cannot close, so the caller
 * must dismiss it.
 */
package cn.m4399.common;

import android.content.Context;

/** A modal spinner with a message. */
public class ProgressDialog extends android.app.ProgressDialog {

    public ProgressDialog(Context context) {
        super(context);
    }

    public static ProgressDialog create(Context context, String message) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        return dialog;
    }

    /**
     * Does what create does and then shows the dialog; the returned dialog is the handle for
     * dismissing it later.
     */
    public static ProgressDialog show(Context context, String message) {
        ProgressDialog dialog = create(context, message);
        dialog.show();
        return dialog;
    }
}
