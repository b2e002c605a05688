/*
 * Cancels the toast shared through ToastUtil once the handler runs it after its delay.
 */
package cn.m4399.recharge.ui.widget;

// 隐藏提示
final class ToastCancelRunnable implements Runnable {

    @Override
    public void run() {
        ToastUtil.currentToast.cancel();
    }
}
