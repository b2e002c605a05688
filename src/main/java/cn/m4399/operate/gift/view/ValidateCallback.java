package cn.m4399.operate.gift.view;

/**
 * CodeValidateDialog implements this. On failure the rejected code is kept so the same code cannot
 * be resubmitted until edited.
 */
public interface ValidateCallback {
    /**
     * Called when the gift code has been validated.
     *
     * @param giftCode The validated gift code.
     * @param key      The key delivered together with the gift code.
     */
    void onValidateSuccess(String title, String tip, String giftCode, String key);

    /**
     * Called when the gift code failed validation.
     */
    void onValidateFailed(String title, String tip, String giftCode);

    /**
     * 展示请求时不可交互的进程框
     */
    void showProgress();

    /**
     * 关闭不可交互的进度
     */
    void dismissProgress();
}
