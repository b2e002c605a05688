/*
 * Lets the back key step back through a web view's page history before the dialog reacts to it.
 */
package cn.m4399.operate.gift.view;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

class BackKeyListener implements View.OnKeyListener {
    final DownLoadGBDialog dialog;
    final WebView webView;

    BackKeyListener(DownLoadGBDialog dialog, WebView webView) {
        this.dialog = dialog;
        this.webView = webView;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key-down of back is consumed, and only while history exists; otherwise false
        // lets the default back handling run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)
                && (keyCode == KeyEvent.KEYCODE_BACK)
                && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
}
