/*
 * Gathers the update flow's listener interfaces as nested types: one for the check's result, and
 * one for a download's start, progress, success and failure.
 */
package cn.m4399.operate.model.callback;

import cn.m4399.operate.model.UpdateResult;

/** The update flow's callbacks to its caller. */
public class Callbacks {

    public interface OnCheckFinishedListener {
        void onCheckResponse(UpdateResult result);
    }

    public interface OnDownloadListener {
        void onDownloadStart();

        void onDownloadProgress(long written, long total);

        void onDownloadSuccess();

        void onDownloadFail(int retCode, String msg);
    }
}
