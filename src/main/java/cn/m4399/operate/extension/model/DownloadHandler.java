package cn.m4399.operate.extension.model;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;

import cn.m4399.operate.OperateCenterConfig;

/** Hands a download started from the game box page to the system (the browser downloads it). */
public class DownloadHandler implements DownloadListener {

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                long contentLength) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        OperateCenterConfig.getConfig().getAppContext().startActivity(intent);
    }
}
