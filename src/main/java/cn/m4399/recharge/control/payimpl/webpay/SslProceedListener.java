/*
 * Dialog button listener that calls proceed on the SslErrorHandler it was built with, letting the
 * held WebView load continue.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final NormalPayWebDialog.PayWebViewClient owner;
    final SslErrorHandler handler;

    SslProceedListener(NormalPayWebDialog.PayWebViewClient owner, SslErrorHandler handler) {
        this.owner = owner;
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface di, int i) {
        this.handler.proceed();
    }
}
