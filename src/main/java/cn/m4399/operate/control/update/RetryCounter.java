package cn.m4399.operate.control.update;

/**
 * Retry information of updating.
 * <p/>
 * A counter of download retries: if the current download failed then the
 * retry count is increased and the caller may retry the current request.
 */
public class RetryCounter {
    private final int maxRetry;
    private int retryCount;

    /**
     * @param maxRetry Max retry times.
     */
    private RetryCounter(int maxRetry) {
        this.maxRetry = maxRetry;
    }

    /**
     * Check if the current retry count is not bigger than the max retry count.
     *
     * @return If you can retry then true, else false.
     */
    public boolean canRetry() {
        return retryCount <= maxRetry;
    }

    /**
     * Increase current retry count for plus 1.
     */
    public void increaseRetry() {
        retryCount++;
    }

    // Max retry is 20 times by default.
    RetryCounter() {
        this(20);
    }
}
