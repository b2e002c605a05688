// Stand-in for the ad SDK's manager (com.bytedance.sdk.openadsdk.TTAdManager): it creates the local ad
// loader. The stand-in needs no permissions, so it asks for none.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    public void requestPermissionIfNecessary(Context context) {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }
}
