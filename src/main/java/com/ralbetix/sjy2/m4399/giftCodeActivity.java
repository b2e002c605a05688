package com.ralbetix.sjy2.m4399;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.SingleOperateCenter;
import cn.m4399.operate.config.OnlineConfigLoader;
import cn.m4399.operate.gift.view.CodeValidateDialog;

/**
 * Gift-code redemption, started by MainActivity.addGiftCodeActivity with the extra "name": it sets
 * the operate SDK up, loads its online config (the gift centre's link) and opens its gift-code dialog.
 * Closing the dialog ends the Activity; after an exchange it ends once the dialog's result has shown.
 */
public class giftCodeActivity extends Activity implements DialogInterface.OnDismissListener,
        SingleOperateCenter.OnGiftCodeValidatedListener {
    // How long CodeValidateDialog shows its result.
    static final long RESULT_MILLIS = 2000;
    boolean validated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OperateCenterConfig.init(this, "YOUR_GAME_KEY", false);
        new OnlineConfigLoader(this).fetchConfig(false, null);
        CodeValidateDialog dialog = new CodeValidateDialog(this, this);
        dialog.setOnDismissListener(this);
        dialog.show();
    }

    @Override
    public void onValidated(String code, String giftId) {
        validated = true;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        }, RESULT_MILLIS);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!validated) {
            finish();
        }
    }
}
