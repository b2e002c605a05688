// Stand-in for the ad SDK's ad request (com.bytedance.sdk.openadsdk.AdSlot and its Builder): it holds what the
// app asks for; the stand-in service uses the code id and the reward's name and amount.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    String codeId, userID, mediaExtra, rewardName;
    boolean supportDeepLink;
    int adCount, imageWidth, imageHeight, rewardAmount, orientation;

    public static class Builder {
        private final AdSlot s = new AdSlot();

        public Builder setCodeId(String codeId) { s.codeId = codeId; return this; }
        public Builder setSupportDeepLink(boolean b) { s.supportDeepLink = b; return this; }
        public Builder setAdCount(int n) { s.adCount = n; return this; }
        public Builder setImageAcceptedSize(int w, int h) { s.imageWidth = w; s.imageHeight = h; return this; }
        public Builder setRewardName(String name) { s.rewardName = name; return this; }
        public Builder setRewardAmount(int amount) { s.rewardAmount = amount; return this; }
        public Builder setUserID(String id) { s.userID = id; return this; }
        public Builder setOrientation(int o) { s.orientation = o; return this; }
        public Builder setMediaExtra(String extra) { s.mediaExtra = extra; return this; }
        public AdSlot build() { return s; }
    }
}
