/*
 * DialogFragment that loads the "url" argument in a JavaScript-enabled WebView and watches its
 * navigation through PayWebViewClient. A URL containing RESULT_MARK is captured: payFinished is
 * set, the listener's onCaptureUrl is called and the dialog closes. A load error instead sets
 * payFinished, calls onFinish(3002, …) and closes. An SSL error opens a prompt whose two listeners
 * get the SslErrorHandler. Subclasses can change the key listener, the client and the result test
 * through the protected factories and isResultUrl.
 */
package cn.m4399.recharge.ui.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.DialogFragment;

import cn.m4399.common.BaseDialog;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.util.ResUtils;

/**
 * Shows a pay page. The page ends on a result URL (one carrying {@link #RESULT_MARK}), which goes to
 * the listener's onCaptureUrl; a page that fails to load ends the payment with code 3002. Back asks
 * before leaving an unfinished payment.
 */
public class FtnnPayWebDialog extends DialogFragment {
    public static final String RESULT_MARK = "/pay/return.php";

    /**
     * Set before the listener is told, on both the capture path and the error path;
     * PayWebKeyListener is built with this dialog.
     */
    protected boolean payFinished;
    /**
     * Must be set before the page can reach its result or fail, because capture and
     * onReceivedError call it without a null check.
     */
    protected WebPayListener payCallback;

    /**
     * @param isCardChannel card channels load their page like any other
     */
    public static FtnnPayWebDialog newInstance(boolean isCardChannel, String url) {
        return withUrl(new FtnnPayWebDialog(), url);
    }

    /**
     * Generic so that subclasses get their own type back. Keeping the url in the arguments lets a
     * recreated fragment load it again.
     */
    protected static <D extends FtnnPayWebDialog> D withUrl(D dialog, String url) {
        Bundle args = new Bundle();
        args.putString("url", url);
        dialog.setArguments(args);
        return dialog;
    }

    public void setPayListener(WebPayListener listener) {
        payCallback = listener;
    }

    protected DialogInterface.OnKeyListener createKeyListener() {
        return new PayWebKeyListener(this);
    }

    protected WebViewClient createClient() {
        return new PayWebViewClient();
    }

    /**
     * True when the page has reached the result URL.
     */
    protected boolean isResultUrl(String url) {
        // A plain substring test, so the mark may appear in the path or in the query.
        return url.contains(RESULT_MARK);
    }

    protected void capture(String url) {
        // The flag is set first, then the listener is called, then the dialog closes.
        // dismissAllowingStateLoss still works when the callback arrives after the state was
        // saved.
        payFinished = true;
        payCallback.onCaptureUrl(url);
        dismissAllowingStateLoss();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Set on the dialog itself, so the listener sees key presses such as back before the
        // dialog's own handling.
        dialog.setOnKeyListener(createKeyListener());
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // Pay pages get JavaScript; the help dialog leaves it off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(createClient());
        webView.loadUrl(getArguments().getString("url"));
        return webView;
    }

    protected void showSslPrompt(DialogInterface.OnClickListener cancel,
                                 DialogInterface.OnClickListener proceed) {
        // Not cancelable, so the prompt closes only through one of its two buttons, each holding
        // the SslErrorHandler.
        new BaseDialog.Builder(getActivity())
                .setTitle(ResUtils.getString("m4399_rec_pay_web_promot"))
                .setCancelable(false)
                .setMessage(ResUtils.getString("m4399_rec_ssl_error_message"))
                .setNegativeButton(ResUtils.getString("m4399_rec_ssl_error_cancel"), cancel)
                .setPositiveButton(ResUtils.getString("m4399_rec_ssl_error_proceed"), proceed)
                .build()
                .show();
    }

    public class PayWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (!isResultUrl(url)) {
                return false;
            }
            capture(url);
            return true;
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Every error reported here ends the payment with 3002 and closes the dialog.
            payFinished = true;
            payCallback.onFinish(3002, PayResult.messageFor(3002));
            dismissAllowingStateLoss();
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The choice is left to the prompt; the load waits on the handler until a listener
            // proceeds or cancels.
            showSslPrompt(new SslCancelListener(this, handler), new SslProceedListener(this, handler));
        }
    }
}
