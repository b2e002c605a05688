// Stand-in for the ad SDK's entry point (com.bytedance.sdk.openadsdk.TTAdSdk); the real ad service is not
// rebuilt. It keeps the configuration and hands out one ad manager that plays rewarded videos locally.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdConfig config;
    private static final TTAdManager manager = new TTAdManager();

    public static void init(Context context, TTAdConfig adConfig) {
        config = adConfig;
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
