/*
 * Ties a spinner's life to page loads in the dialog's WebView: a page start shows it and the next
 * page finish closes it.
 */
package cn.m4399.operate.gift.view;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.util.ResUtils;

/** Keeps the game box page's links in the dialog's WebView and shows a spinner while a page loads. */
class GameBoxWebViewClient extends WebViewClient {
    final DownLoadGBDialog dialog;
    ProgressDialog progress;

    GameBoxWebViewClient(DownLoadGBDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A redirect can start another page before the first finishes; the null check keeps it to
        // one spinner.
        if (progress == null) {
            progress = ProgressDialog.show(dialog.getContext(), ResUtils.getString("m4399_rec_on_processing"));
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (progress != null) {
            progress.dismiss();
            // Cleared so that the next page start shows a fresh spinner.
            progress = null;
        }
    }
}
