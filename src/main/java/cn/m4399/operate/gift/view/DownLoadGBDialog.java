/*
 * Full-screen dialog holding a web view that loads the game box URL from DeviceProfile;
 * GameBoxSpan shows it when the game box app is not installed. onCreate sets the shared web page
 * layout and stretches the window to match the parent. It then configures the web view with
 * back-key history navigation, a download handler, JavaScript and zoom before loading the page.
 */
package cn.m4399.operate.gift.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.operate.extension.model.DownloadHandler;
import cn.m4399.recharge.util.ResUtils;

public class DownLoadGBDialog extends Dialog {

    DownLoadGBDialog(Activity activity) {
        super(activity, ResUtils.getStyleId("m4399OpacityDialogStyle"));
    }

    @SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
    private void initWebView() {
        // The view comes from the layout set in onCreate, so this must run after setContentView.
        WebView webView = findViewById(ResUtils.getViewId("pay_webview"));
        // Enable return button by android for webview.
        webView.setOnKeyListener(new BackKeyListener(this, webView));

        // Handle downloads started from the page.
        webView.setDownloadListener(new DownloadHandler());

        // Allow javascript
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);

        webView.setWebViewClient(new GameBoxWebViewClient(this));

        webView.loadUrl(DeviceProfile.getInstance().getGameInfo().getGameBoxUrl());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.getLayoutId("m4399_rec_page_pay_web"));

        Window window = getWindow();
        if (null != window) {
            // The window is widened after the content is set, so the web view fills the screen.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
        initWebView();
    }
}
