/*
 * Keeps unfinished orders in private shared preferences named "rec_order_store", as one JSON
 * string per order id. save overwrites any entry with the same id, remove drops it, and get
 * rebuilds the Order or returns null.
 */
package cn.m4399.recharge.config.store;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.model.order.Order;

/**
 * Orders that were created and are not finished yet, kept by order id.
 */
public class OrderStore {
    private static final OrderStore instance = new OrderStore();

    public static OrderStore getInstance() {
        return instance;
    }

    /**
     * The preferences are looked up on each call from the SDK's app context, so SdkEnvironment
     * must hold a context before any store call.
     */
    private SharedPreferences prefs() {
        return SdkEnvironment.getAppContext().getSharedPreferences("rec_order_store", Context.MODE_PRIVATE);
    }

    public void save(Order order) {
        prefs().edit().putString(order.getOrderId(), order.toJson().toString()).apply();
    }

    public void remove(String orderId) {
        prefs().edit().remove(orderId).apply();
    }

    /**
     * @return the stored order, or null
     */
    public Order get(String orderId) {
        String json = prefs().getString(orderId, null);
        try {
            // A stored string that no longer parses as JSON reads as absent (null) instead of
            // throwing.
            return json == null ? null : Order.fromJson(new JSONObject(json));
        } catch (JSONException e) {
            return null;
        }
    }
}
