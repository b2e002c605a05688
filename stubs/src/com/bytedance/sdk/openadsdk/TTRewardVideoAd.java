// Stand-in for the ad SDK's rewarded video (com.bytedance.sdk.openadsdk.TTRewardVideoAd): no video is shown.
// showRewardVideoAd plays it through on the main thread: onAdShow, then after VIDEO_MILLIS onVideoComplete,
// onRewardVerify (with the slot's reward) and onAdClose. Play stops when the showing Activity finishes first.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TTRewardVideoAd {
    public static final long VIDEO_MILLIS = 3000;

    public interface RewardAdInteractionListener {
        void onAdShow();
        void onAdVideoBarClick();
        void onAdClose();
        void onVideoComplete();
        void onVideoError();
        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
        void onSkippedVideo();
    }

    private final String rewardName;
    private final int rewardAmount;
    private RewardAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(String rewardName, int rewardAmount) {
        this.rewardName = rewardName;
        this.rewardAmount = rewardAmount;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Kept for an app-download ad; this video ad downloads nothing, so it is never called. */
    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(final Activity activity) {
        final RewardAdInteractionListener l = listener;
        if (l == null) {
            return;
        }
        Handler main = new Handler(Looper.getMainLooper());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!activity.isFinishing()) {
                    l.onAdShow();
                }
            }
        });
        main.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                l.onVideoComplete();
                l.onRewardVerify(true, rewardAmount, rewardName);
                l.onAdClose();
            }
        }, VIDEO_MILLIS);
    }
}
