package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Stand-in for the Alipay SDK's pay task (the class AlipayProcessor calls under this name), a billing
 * service that is not rebuilt here. It takes no payment: every call answers "cancelled by the user"
 * (status 6001) in the result format the caller parses.
 */
public class b {

    public b(Activity activity) {
    }

    public String b(String payInfo, boolean showLoading) {
        return "resultStatus={6001};memo={};result={}";
    }
}
