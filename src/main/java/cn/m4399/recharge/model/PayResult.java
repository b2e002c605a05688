/*
 * Carries the outcome of a payment as an id, a numeric code, a message, a detail and tips. The
 * result can cross process boundaries as a Parcelable. messageKeys maps each known code to a
 * string resource key, and messageFor resolves it. Prebuilt constants cover cancellation and
 * repeated orders.
 */
package cn.m4399.recharge.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import cn.m4399.recharge.util.ResUtils;

/**
 * The pay result to tell some info about result, such as if the pay successes */
public class PayResult implements Parcelable {
    // Result code -> string resource key of its message
    public final static SparseArray<String> messageKeys = new SparseArray<String>();

    static {
        messageKeys.put(3002, "m4399_rec_result_no_network");
        messageKeys.put(3003, "m4399_rec_result_faile_fetch_online_date");

        messageKeys.put(9000, "m4399_rec_result_success");
        messageKeys.put(9001, "m4399_rec_result_on_process");
        messageKeys.put(9002, "m4399_rec_result_order_submitted_tips");
        messageKeys.put(3009, "m4399_rec_result_order_error");

        messageKeys.put(4000, "m4399_rec_result_system_abnormal");
        messageKeys.put(4001, "m4399_rec_result_error_data");
        messageKeys.put(4002, "m4399_rec_result_mark_repeat");

        messageKeys.put(5001, "m4399_rec_no_identity");
        messageKeys.put(5002, "m4399_rec_abnormal_identity");
        messageKeys.put(5003, "m4399_rec_result_console_pay_success");
        messageKeys.put(5004, "m4399_rec_result_console_pay_failed");
        messageKeys.put(5005, "m4399_rec_result_console_sing_invalid");
        messageKeys.put(5006, "m4399_rec_result_console_mark_repeat");

        messageKeys.put(6001, "m4399_rec_result_user_canclled");
        messageKeys.put(6002, "m4399_rec_result_failed_pay");

        messageKeys.put(7001, "m4399_rec_result_failed_pay_online");
        messageKeys.put(7002, "m4399_rec_result_failed_exchange_youbi");
        messageKeys.put(7003, "m4399_rec_result_miss_result");
        messageKeys.put(7004, "m4399_rec_result_send_sms_failed");

        messageKeys.put(7020, "m4399_rec_result_failed_unknown");
    }

    /**
     * These constants resolve their strings once, when the class is first initialized.
     */
    public static final PayResult USER_CANCELED = new PayResult(68, 6001,
            ResUtils.getString("m4399_rec_result_user_canclled"), null, null);
    public static final PayResult CONSOLE_MARK_REPEAT = new PayResult(68, 5006,
            ResUtils.getString("m4399_rec_result_console_mark_repeat"),
            null, ResUtils.getString("m4399_rec_result_mark_repeat_warmtips"));
    /**
     * Code 5007 has no entry in messageKeys.
     */
    public static final PayResult CONSOLE_MARK_REPEAT_RETRY = new PayResult(
            68, 5007, ResUtils.getString("m4399_rec_result_console_mark_repeat"),
            null, ResUtils.getString("m4399_rec_result_mark_repeat_warmtips"));

    /**
     * A result from the no-argument constructor keeps these defaults: id 68, code -1 and empty
     * strings.
     */
    private int id = 68;

    private int code = -1;

    private String msg = "";

    private String detail = "";

    private String tips = "";

    /**
     * A code missing from the map passes null to ResUtils.getString. The unknown-failure message
     * is used only if the lookup throws.
     */
    public static String messageFor(int code) {
        String msg;
        try {
            msg = ResUtils.getString(messageKeys.get(code));
        } catch (Exception e) {
            msg = ResUtils.getString("m4399_rec_result_failed_unknown");
        }
        return msg;
    }

    public PayResult() {
    }

    public PayResult(int id, int code, String msg, String detail, String tips) {
        this.id = id;
        this.code = code;
        this.msg = msg;
        this.detail = detail;
        this.tips = tips;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getDetail() {
        return this.detail;
    }

    public String getTips() {
        return this.tips;
    }

    public int getCode() {
        return this.code;
    }

    public int getId() {
        return this.id;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Counts in-process (9001), submitted (9002) and console success (5003) as success alongside
     * 9000.
     */
    public boolean success() {
        return this.code == 9001 || this.code == 9002 || this.code == 9000
                || this.code == 5003;
    }

    @Override
    public String toString() {
        return "Result: [" + code + ", " + msg + ", " + id + ", " + detail + ", " + tips + ", ]";
    }

    /**
     * The field order here must match the Parcel constructor below, or fields are read into the
     * wrong slots.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeInt(this.code);
        dest.writeString(this.msg);
        dest.writeString(this.detail);
        dest.writeString(this.tips);
    }

    public PayResult(Parcel in) {
        this.id = in.readInt();
        this.code = in.readInt();
        this.msg = in.readString();
        this.detail = in.readString();
        this.tips = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PayResult> CREATOR = new PayResultCreator();
}
