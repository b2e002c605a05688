/*
 * Inflates the paste-and-cancel panel that is shown inside the record copy dialog. setEditor wires
 * its two buttons to an EditorCallback through small click listeners.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.m4399.recharge.util.ResUtils;

/**
 * A editor for order record panel, supporting long press operation.
 *
 */
public class RecordEditorView extends LinearLayout {
    public RecordEditorView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(ResUtils.getLayoutId("m4399_rec_sec_record_editor"), this);
    }

    /**
     * Callback for copy manipulation.
     */
    public interface EditorCallback {
        void onPaste();

        void onCancel();
    }

    public void setEditor(EditorCallback editor) {
        Button btnPaste = findViewById(ResUtils.getId("btn_paste"));
        // A null callback or a missing button leaves that button without a listener. The buttons
        // do nothing until setEditor is called with a callback after construction.
        if (btnPaste != null && editor != null) {
            btnPaste.setOnClickListener(new PasteClickListener(this, editor));
        }
        Button btnCancel = findViewById(ResUtils.getId("btn_cancel"));
        if (btnCancel != null && editor != null) {
            btnCancel.setOnClickListener(new CancelClickListener(this, editor));
        }
    }
}
