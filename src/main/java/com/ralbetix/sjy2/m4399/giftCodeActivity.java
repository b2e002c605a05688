package com.ralbetix.sjy2.m4399;

import android.app.Activity;
import android.os.Bundle;

/**
 * Gift-code redemption, started by MainActivity.addGiftCodeActivity with the extra "name".
 */
public class giftCodeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
