/*
 * Shows one progress dialog while a help page loads and clears it when loading finishes. The
 * dialog is kept in the help dialog's mDialog field, so the start and finish calls share it.
 */
package cn.m4399.recharge.ui.widget;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.m4399.common.ProgressDialog;
import cn.m4399.single.R;

class HelpWebViewClient extends WebViewClient {
    final FtnnHelpWebDialog helpDialog;

    HelpWebViewClient(FtnnHelpWebDialog helpDialog) {
        this.helpDialog = helpDialog;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (helpDialog.mDialog != null) {
            helpDialog.mDialog.dismiss();
            // Clearing the field lets the next page start show a fresh progress dialog instead of
            // reusing a dismissed one.
            helpDialog.mDialog = null;
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // A redirect starts again before the first finish: the dialog already shown serves both.
        if (helpDialog.mDialog == null) {
            helpDialog.mDialog = ProgressDialog.show(helpDialog.getActivity(),
                    helpDialog.getString(R.string.m4399_rec_on_opening_web));
        }
    }
}
