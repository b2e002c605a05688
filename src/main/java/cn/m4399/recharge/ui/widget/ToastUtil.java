/*
 * Keeps one toast and one hide runnable shared across all calls. Each message replaces the text of
 * the existing toast and reschedules the hide.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

/**
 * Shows hints through a single reused toast.
 *
 */
public class ToastUtil {

    private static Handler mHandler = new Handler();
    private static Runnable hideRunnable = new ToastCancelRunnable();

    static Toast currentToast;

    /**
     * Show tips.
     */
    public static void showMessage(Context context, String msg, int duration) {
        // Removing the pending hide first means only the latest call's duration, in milliseconds
        // as passed to postDelayed, decides when the toast disappears.
        mHandler.removeCallbacks(hideRunnable);
        if (currentToast != null) {
            currentToast.setText(msg);
        } else {
            // The first call creates the toast with its caller's context, and later calls reuse
            // that toast.
            currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        }
        mHandler.postDelayed(hideRunnable, duration);
        currentToast.show();
    }

    public static void showMessageResId(Context context, int resid, int duration) {
        String message = context.getResources().getString(resid);
        showMessage(context, message, duration);
    }
}
