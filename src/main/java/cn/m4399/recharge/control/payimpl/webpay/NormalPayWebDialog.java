/*
 * Web pay page whose back key goes through a BackKeyListener. An SSL error raises a prompt whose
 * cancel and proceed listeners are both bound to the error's handler. The listener passed in is
 * kept in payListener as well as in the base class.
 */
package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.ui.widget.FtnnPayWebDialog;

/**
 * The pay page of the normal web pay: back asks through BackKeyListener, and an SSL error may be
 * passed over.
 */
public class NormalPayWebDialog extends FtnnPayWebDialog {
    boolean exitConfirmed;
    WebPayListener payListener;

    public static NormalPayWebDialog newInstance(boolean isCardChannel, String url) {
        return withUrl(new NormalPayWebDialog(), url);
    }

    @Override
    public void setPayListener(WebPayListener listener) {
        super.setPayListener(listener);
        payListener = listener;
    }

    @Override
    protected DialogInterface.OnKeyListener createKeyListener() {
        // Each call makes a new listener bound to this dialog.
        return new BackKeyListener(this);
    }

    @Override
    protected WebViewClient createClient() {
        return new PayWebViewClient();
    }

    class PayWebViewClient extends FtnnPayWebDialog.PayWebViewClient {
        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Nothing is decided here. The handler goes to both prompt listeners, and the load
            // waits until one of them proceeds or cancels it.
            showSslPrompt(new SslCancelListener(this, handler), new SslProceedListener(this, handler));
        }
    }
}
