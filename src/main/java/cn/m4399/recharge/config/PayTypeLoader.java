package cn.m4399.recharge.config;

import org.json.JSONObject;

import cn.m4399.recharge.model.PayType;
import cn.m4399.recharge.model.PayTypeItem;

/**
 * Reads one pay type out of the loaded pay config.
 */
public class PayTypeLoader {

    /**
     * @return the pay type with this id, or null when the config has none
     */
    public static PayTypeItem getPayType(int id) {
        JSONObject config = RechargeConfig.getInstance().getConfig();
        JSONObject json = config == null ? null : config.optJSONObject(String.valueOf(id));
        if (json == null) {
            return null;
        }
        return new PayTypeItem(String.valueOf(id), new PayType(json));
    }
}
