/*
 * Answers a button of the SSL error prompt by cancelling the pending SslErrorHandler. The page
 * load that hit the certificate error therefore does not continue.
 */
package cn.m4399.recharge.ui.widget;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

class SslCancelListener implements DialogInterface.OnClickListener {
    final FtnnPayWebDialog.PayWebViewClient client;
    final SslErrorHandler sslHandler;

    SslCancelListener(FtnnPayWebDialog.PayWebViewClient payWebViewClient, SslErrorHandler sslErrorHandler) {
        this.client = payWebViewClient;
        this.sslHandler = sslErrorHandler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        sslHandler.cancel();
    }
}
