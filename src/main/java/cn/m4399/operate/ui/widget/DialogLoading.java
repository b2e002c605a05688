/*
 * Shows download progress as a percent of the size given by setUpgradeInfo. startLoading hides
 * retry and resets the bar to 0, setRetryListener shows retry, and retry clicks go to its listener
 * while other clicks fall to the base class's cancel handling.
 */
package cn.m4399.operate.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.recharge.util.ResUtils;

/** The download's progress, with cancel, and retry once a retry listener is set after a failure. */
public class DialogLoading extends DialogCommon {

    public interface OnRetryListener {
        void onRetry();
    }

    private OnRetryListener retryListener;
    /**
     * Bytes expected; it is 0 until setUpgradeInfo runs, and progress then reads 0%.
     */
    private long total;

    public DialogLoading(Context context) {
        super(context, "m4399_ope_dialog_loading");
        view("m4399_ope_id_btn_cancel").setOnClickListener(this);
        view("m4399_ope_id_btn_retry").setOnClickListener(this);
    }

    public void setUpgradeInfo(GameUpgradeInfo info) {
        total = info.getDownloadSize();
    }

    public void startLoading() {
        view("m4399_ope_id_btn_retry").setVisibility(View.GONE);
        setProgress(0);
    }

    /** The loading is over (done, cancelled or retried afresh): the dialog closes. */
    public void stopLoading() {
        dismiss();
    }

    public void setProgress(long written) {
        // For example, written 512 of total 2048 gives 51200 / 2048 = 25%. A written value past
        // total is capped at 100.
        int percent = total > 0 ? (int) Math.min(100, written * 100 / total) : 0;
        ((ProgressBar) view("m4399_ope_id_pb_progress")).setProgress(percent);
        ((TextView) view("m4399_ope_id_tv_progress")).setText(percent + "%");
    }

    public void setRetryListener(OnRetryListener listener) {
        retryListener = listener;
        view("m4399_ope_id_btn_retry").setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Without a listener, a retry click falls to the base class, which acts only on cancel.
        if (v.getId() == ResUtils.getViewId("m4399_ope_id_btn_retry") && retryListener != null) {
            retryListener.onRetry();
        } else {
            super.onClick(v);
        }
    }
}
