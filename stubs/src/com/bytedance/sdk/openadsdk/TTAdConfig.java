// Stand-in for the ad SDK's configuration (com.bytedance.sdk.openadsdk.TTAdConfig and its Builder): it holds
// the values the app sets; the local stand-in service needs none of them.
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {
    String appId, appName;
    boolean useTextureView, allowShowNotify, allowShowPageWhenScreenLock, debug, supportMultiProcess;
    int titleBarTheme;
    int[] directDownloadNetworkType;

    public static class Builder {
        private final TTAdConfig c = new TTAdConfig();

        public Builder appId(String appId) { c.appId = appId; return this; }
        public Builder useTextureView(boolean b) { c.useTextureView = b; return this; }
        public Builder appName(String appName) { c.appName = appName; return this; }
        public Builder titleBarTheme(int theme) { c.titleBarTheme = theme; return this; }
        public Builder allowShowNotify(boolean b) { c.allowShowNotify = b; return this; }
        public Builder allowShowPageWhenScreenLock(boolean b) { c.allowShowPageWhenScreenLock = b; return this; }
        public Builder debug(boolean b) { c.debug = b; return this; }
        public Builder directDownloadNetworkType(int... types) { c.directDownloadNetworkType = types; return this; }
        public Builder supportMultiProcess(boolean b) { c.supportMultiProcess = b; return this; }
        public TTAdConfig build() { return c; }
    }
}
