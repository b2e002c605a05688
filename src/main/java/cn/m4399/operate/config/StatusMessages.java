/*
 * A static lookup table from integer status codes to localized messages, filled once when the
 * class is first loaded. Each entry is fetched through ResUtils by resource name at that moment,
 * so the resources must be reachable before first access. A code missing from the table gets null
 * from SparseArray.get.
 */
package cn.m4399.operate.config;

import android.util.SparseArray;

import cn.m4399.recharge.util.ResUtils;

/**
 * 状态码对应的消息
 */
public class StatusMessages {

    /**
     * The keys need not be contiguous, because SparseArray keeps them sorted and finds them by
     * binary search.
     */
    public static SparseArray<String> messages = new SparseArray<String>();

    static {
        messages.put(-2,
                ResUtils.getString("m4399_ope_no_network"));
        messages.put(48,
                ResUtils.getString("m4399_ope_sdk_update_success"));
        messages.put(49,
                ResUtils.getString("m4399_ope_update_result_no_update"));
        messages.put(50,
                ResUtils.getString("m4399_ope_update_result_user_canclled"));
        messages.put(51,
                ResUtils.getString("m4399_ope_update_result_update_now"));
        messages.put(52,
                ResUtils.getString("m4399_ope_update_result_download_success"));
        messages.put(53,
                ResUtils.getString("m4399_ope_update_result_check_error"));
        messages.put(54,
                ResUtils.getString("m4399_ope_update_result_download_error"));

        messages.put(66,
                ResUtils.getString("m4399_ope_pay_failed_init_error"));

        messages.put(68,
                ResUtils.getString("m4399_ope_pay_failed_fetch_token"));
    }
}
