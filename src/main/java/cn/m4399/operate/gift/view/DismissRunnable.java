/*
 * Posted by CodeValidateDialog.showResult to close its response dialog after the delay.
 */
package cn.m4399.operate.gift.view;

class DismissRunnable implements Runnable {
    final CodeValidateDialog dialog;

    DismissRunnable(CodeValidateDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.responseDialog.dismiss();
    }
}
