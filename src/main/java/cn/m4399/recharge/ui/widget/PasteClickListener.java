/*
 * Forwards a click on the button it is attached to straight to the callback's onPaste, which for
 * the copy dialog copies the order id.
 */
package cn.m4399.recharge.ui.widget;

import android.view.View;

class PasteClickListener implements View.OnClickListener {
    final RecordEditorView editor;
    final RecordEditorView.EditorCallback callback;

    PasteClickListener(RecordEditorView recordEditorView, RecordEditorView.EditorCallback callback) {
        this.editor = recordEditorView;
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onPaste();
    }

}
