/*
 * Each long press builds a new editor view and a cancelable dialog around it, then hands this
 * listener and the dialog to a CopyActionListener. Every press therefore gets its own dialog.
 */
package cn.m4399.recharge.ui.widget;

import android.view.View;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.ResUtils;

/**
 * Listener for long press operation in order record panel.
 *
 */
class RecordLongClickListener implements View.OnLongClickListener {
    final OrderRecordRow row;

    RecordLongClickListener(OrderRecordRow orderRecordRow) {
        this.row = orderRecordRow;
    }

    @Override
    public boolean onLongClick(View v) {
        RecordEditorView view = new RecordEditorView(row.getContext());

        BaseDialog.Builder builder = new BaseDialog.Builder(row.getContext());
        BaseDialog dialog = builder.setTheme(ResUtils.getStyleId("m4399WhiteDialogStyle")).setContentView(view)
                .setCancelable(true).build();

        view.setEditor(new CopyActionListener(this, dialog));

        dialog.show();
        // Returning false reports the long click as not consumed.
        return false;
    }
}
