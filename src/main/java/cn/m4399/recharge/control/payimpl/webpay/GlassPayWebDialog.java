package cn.m4399.recharge.control.payimpl.webpay;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import cn.m4399.recharge.ui.widget.FtnnPayWebDialog;

/**
 * The WeChat pay page. It ends by handing a weixin:// URL to WeChat; that URL is the capture, after
 * which the order is inquired. Leaving the page (back) reports a cancel.
 */
public class GlassPayWebDialog extends FtnnPayWebDialog {

    public static GlassPayWebDialog newInstance(String url) {
        return withUrl(new GlassPayWebDialog(), url);
    }

    @Override
    protected DialogInterface.OnKeyListener createKeyListener() {
        return null;
    }

    @Override
    protected boolean isResultUrl(String url) {
        return url.startsWith("weixin://");
    }

    @Override
    protected void capture(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        super.capture(url);
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        payCallback.onCancel();
    }
}
