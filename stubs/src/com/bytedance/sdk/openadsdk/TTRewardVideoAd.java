package com.bytedance.sdk.openadsdk;

/** TEMP placeholder (do not merge): the ad SDK stand-in is written under issue 6. */
public interface TTRewardVideoAd {
}
