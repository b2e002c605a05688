package cn.m4399.recharge.pay.record;

import android.content.Context;
import android.content.SharedPreferences;

import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.model.order.Order;

/**
 * The pay records: each order that reached a result, with its pay state.
 */
public class OrderRecord {

    private static SharedPreferences prefs() {
        return SdkEnvironment.getAppContext().getSharedPreferences("rec_order_record", Context.MODE_PRIVATE);
    }

    public static void record(Order order) {
        prefs().edit().putString(order.getOrderId(), order.toJson().toString()).apply();
    }

    /**
     * Stores the order's new state; an order not recorded before is recorded now.
     */
    public static void update(Order order) {
        record(order);
    }

}
