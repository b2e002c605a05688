/*
 * Acts as the editor callback for a long-pressed record row. Paste copies the row's order id to
 * the system clipboard, closes the dialog and shows a short result toast. Cancel only closes the
 * dialog. The long-click listener builds the dialog and supplies the row that this class reads.
 */
package cn.m4399.recharge.ui.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.widget.Toast;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.util.ResUtils;

class CopyActionListener implements RecordEditorView.EditorCallback {
    final RecordLongClickListener longClickListener;
    final BaseDialog dialog;

    CopyActionListener(RecordLongClickListener longClickListener, BaseDialog dialog) {
        this.longClickListener = longClickListener;
        this.dialog = dialog;
    }

    @Override
    public void onPaste() {
        ClipboardManager clipboard = (ClipboardManager) longClickListener.row.getContext().getSystemService(
                Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, nothing is copied and the dialog stays open.
        if (clipboard == null) return;
        // ClipData and setPrimaryClip need API 11 (Honeycomb), so older devices fall back to the
        // plain setText call.
        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            // 字符串拷贝
            clipboard.setPrimaryClip(ClipData.newPlainText(ResUtils.getString("m4399_rec_record_editor_paste_label"),
                    longClickListener.row.order.getOrderId()));
        } else {
            clipboard.setText(longClickListener.row.order.getOrderId());
        }

        dialog.dismiss();
        Toast.makeText(longClickListener.row.getContext(), ResUtils.getString("m4399_rec_record_editor_operation_result"),
                Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancel() {
        dialog.dismiss();
    }
}
