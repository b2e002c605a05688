/*
 * Adapts the async HTTP file download to the upgrade's download listener: the response is written
 * to the temp file, and start, progress, success and failure are forwarded, with success further
 * gated on the status code.
 */
package cn.m4399.operate.control.update.upgrader;

import cn.m4399.operate.model.callback.Callbacks;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import cn.m4399.recharge.util.Logger;

import java.io.File;

import org.apache.http.Header;

class DownloadProgressCallback extends FileAsyncHttpResponseHandler {
    private final Callbacks.OnDownloadListener listener;
    final Upgrader upgrader;

    DownloadProgressCallback(Upgrader upgrader, File targetFile, Callbacks.OnDownloadListener listener) {
        super(targetFile);
        this.upgrader = upgrader;

        this.listener = listener;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, File responseFile) {
        Logger.info("doDownload, dowload onFailure: " + throwable.getMessage());
        // The HTTP status is passed as the listener's return code.
        listener.onDownloadFail(statusCode, throwable.getLocalizedMessage());
    }

    @Override
    public void onProgress(int bytesWritten, int totalSize) {
        super.onProgress(bytesWritten, totalSize);
        Logger.info("doDownload, onProgress, written:total = " + bytesWritten + ": " + totalSize);

        // Byte counts are int here and widen to long for the listener.
        listener.onDownloadProgress(bytesWritten, totalSize);
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.info("doDownload, onStart...");
        listener.onDownloadStart();
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, File responseFile) {
        Logger.verbose("doDownload, download patch(apk) onSuccess " + statusCode);

        // 200 full, 206 partial and 416 range responses all count as success; any other code, say
        // 204, is reported as a failure with a null message.
        if (statusCode == 200 || statusCode == 206 || statusCode == 416) {
            listener.onDownloadSuccess();
        } else {
            Logger.info("doDownload, abnormal circumstance in download progress : {" + statusCode + "}");

            listener.onDownloadFail(statusCode, null);
        }
    }
}
