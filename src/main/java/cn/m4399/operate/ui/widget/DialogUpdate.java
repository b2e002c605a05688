/*
 * Shows an upgrade offer: bindUpgradeInfo fills the title and message, then showForced or
 * showOptional opens the dialog without or with the cancel button. Confirm goes to the confirm
 * listener, and cancel goes to the base class's cancel listener.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.recharge.util.ResUtils;

/** "A new version": the version, its description, update and (unless forced) cancel. */
public class DialogUpdate extends DialogCommon {
    private OnConfirmListener confirmListener;

    public DialogUpdate(Context context) {
        super(context, "m4399_ope_dialog_update");
        view("m4399_ope_id_btn_confirm").setOnClickListener(this);
        view("m4399_ope_id_btn_cancel").setOnClickListener(this);
    }

    public void setConfirmListener(OnConfirmListener listener) {
        confirmListener = listener;
    }

    /**
     * The title resource is a format string that receives the version as its argument.
     */
    public void bindUpgradeInfo(GameUpgradeInfo info) {
        ((TextView) view("m4399_ope_id_tv_title")).setText(
                String.format(ResUtils.getString("m4399_ope_update_title"), info.getVersion()));
        ((TextView) view("m4399_ope_id_tv_message")).setText(info.getDescription());
    }

    public void showForced() {
        view("m4399_ope_id_btn_cancel").setVisibility(View.GONE);
        // Hiding the button alone would still let back close the dialog, so back is blocked too.
        setCancelable(false);
        show();
    }

    public void showOptional() {
        // Made visible again, since an earlier forced show on this instance may have hidden it.
        view("m4399_ope_id_btn_cancel").setVisibility(View.VISIBLE);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.getViewId("m4399_ope_id_btn_confirm") && confirmListener != null) {
            confirmListener.onConfirm();
        } else {
            super.onClick(v);
        }
    }
}
