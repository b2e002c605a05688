/*
 * Answers a button of the SSL error prompt by calling cancel on the pending SslErrorHandler, which
 * stops the page load that hit the certificate error.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslProceedListener implements DialogInterface.OnClickListener {
    final FtnnPayWebDialog.PayWebViewClient client;
    final SslErrorHandler sslHandler;

    SslProceedListener(FtnnPayWebDialog.PayWebViewClient payWebViewClient, SslErrorHandler sslErrorHandler) {
        this.client = payWebViewClient;
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sslHandler.cancel();
    }
}
