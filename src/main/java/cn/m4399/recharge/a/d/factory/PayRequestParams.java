/*
 * Turns a pay type id and an order into the form fields sent when an order is requested, mixing
 * order fields with SDK settings, device info and the phone number.
 */
package cn.m4399.recharge.a.d.factory;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.util.StringUtils;

public class PayRequestParams {
    public static RequestParams buildParams(String id, Order2 order) {
        RequestParams params = new RequestParams();

        // basic params: pay_type, pay_money, mark, jelock, subject, sdk_sign
        params.put("pay_type", id);
        params.put("game_union", RechargeSdk.getSettings().getGameUnion());
        params.put("game_name", RechargeSdk.getSettings().getGameName());
        params.put("pay_money", order.getMoney());
        params.put("mark", order.getMark());
        params.put("jelock", "1");
        // remove spaces from the subject
        params.put("subject", order.getSubject().replace(" ", "").replace(" ", ""));
        params.put("device", SdkEnvironment.getInstance().getDeviceInfo());
        String uid = order.getUid();
        // uid is sent only when non-empty; a null or empty uid leaves the field out instead of
        // sending a blank.
        if (!StringUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // The order signs with the same id that is sent as pay_type.
        params.put("sdk_sign", order.getSign(id));
        params.put("phone", SdkEnvironment.getPhoneNumber());
        return params;
    }
}
