package cn.m4399.recharge.model.callback;

/**
 * What a pay web dialog reports: a finished payment, a captured result URL, or the user leaving.
 */
public interface WebPayListener {
    void onFinish(int code, String msg);

    void onCaptureUrl(String displayUrl);

    void onCancel();
}
