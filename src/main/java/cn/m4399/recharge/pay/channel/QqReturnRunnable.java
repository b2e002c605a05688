/*
 * Runnable posted by startQqScheme that, when run, calls showInquiry on the QqPay flow it holds.
 */
package cn.m4399.recharge.pay.channel;

class QqReturnRunnable implements Runnable {
    final QqPay qqPay;

    QqReturnRunnable(QqPay qqPay) {
        this.qqPay = qqPay;
    }

    @Override
    public void run() {
        qqPay.showInquiry();
    }
}
