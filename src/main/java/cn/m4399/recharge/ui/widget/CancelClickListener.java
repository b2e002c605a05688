/*
 * Forwards a click on the button it is attached to straight to the callback's onCancel, which for
 * the copy dialog just dismisses that dialog.
 */
package cn.m4399.recharge.ui.widget;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    final RecordEditorView editor;
    final RecordEditorView.EditorCallback callback;

    CancelClickListener(RecordEditorView view, RecordEditorView.EditorCallback callback) {
        this.editor = view;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCancel();
    }
}
