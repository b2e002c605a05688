package cn.m4399.operate.extension.presenter;

import android.content.Context;
import android.content.Intent;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.operate.gift.view.ValidateCallback;
import cn.m4399.recharge.util.StringUtils;

/**
 * Checks a gift code's form, exchanges it with the server, and opens the gift centre (the game box
 * app whose package the online config gives as game_box_id).
 */
public class GiftPresenter {
    static final String EXCHANGE_URL = "https://api.example/openapi/gift-exchange.html";

    final ValidateCallback callback;

    public GiftPresenter(ValidateCallback callback) {
        this.callback = callback;
    }

    /** Letters and digits only, at most the 21 that the grouped input field holds. */
    public boolean isValidCode(String code) {
        return code != null && code.matches("[0-9A-Za-z]{1,21}");
    }

    /** Asks the server for the code's gift; the answer arrives through the callback. */
    public void exchange(String code) {
        RequestParams params = new RequestParams();
        params.put("code", code);
        params.put("device", DeviceProfile.getInstance().buildUserJson());
        new AsyncHttpClient().post(EXCHANGE_URL, params, new ExchangeResponseHandler(this, code));
    }

    public boolean isGiftCenterInstalled() {
        return createGiftIntent() != null;
    }

    /** The gift centre's launch intent, null when it is not installed. */
    public Intent createGiftIntent() {
        String pkg = DeviceProfile.getInstance().getGameInfo().getGameBoxId();
        Context context = OperateCenterConfig.getConfig().getAppContext();
        return StringUtils.isEmpty(pkg) ? null : context.getPackageManager().getLaunchIntentForPackage(pkg);
    }
}
