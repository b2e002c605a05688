/*
 * Holds one payment channel's settings as read from server JSON. The JSON constructor fills the
 * channel fields and then derives the display strings from sdk_name. Unit and telephone start as
 * resource defaults that the JSON may override. PayTypeItem wraps an instance and reads stat,
 * startTime, endTime and allowMoney to decide whether the channel is closed and which amounts it
 * accepts.
 */
package cn.m4399.recharge.model;

import org.json.JSONObject;

import cn.m4399.recharge.util.ResUtils;

/**
 * An payType reflects the props for one channel. */
public class PayType {

    public String title = "";

    public String description = "";

    public String unit = ResUtils.getString("m4399_rec_unit_yuan");

    public String displayName = "";

    public String shortName = "";

    private String extra = "";

    public String telephone = ResUtils.getString("m4399_rec_hotline_4399");

    // channel info
    private String sdkName;

    private int sdkRank;

    private int payType;

    private double tip;

    public String handMoney;

    public String allowMoney;

    public String intro;

    private String helpUrl;

    public int finishTime;

    public String unknownError;

    public int stat;

    public String shutdownMsg;

    public String startTime;

    public String endTime;

    @Override
    public String toString() {
        return "PayType: [" + title + ", " + description + ", " + unit + ", " + displayName + ", " +
                shortName + ", " + extra + ", " + telephone + ", " + sdkName + ", " + sdkRank + ", " +
                payType + ", " + tip + ", " + handMoney + ", " + allowMoney + ", " + intro + ", " +
                helpUrl + ", " + finishTime + ", " + unknownError + ", " + stat + ", " + shutdownMsg + ", " +
                startTime + ", " + endTime + ", ]";
    }

    public PayType() {
    }

    public PayType(JSONObject jsobject) {
        this();
        sdkName = jsobject.optString("sdk_name");
        sdkRank = jsobject.optInt("sdk_rank");
        // Missing keys fall back to pay type 0, tip 0 and, below, a finish time of 15.
        payType = jsobject.optInt("sdk_pay_type", 0);
        tip = jsobject.optDouble("tip", 0);
        handMoney = jsobject.optString("sdk_hand_money");
        allowMoney = jsobject.optString("sdk_allow_money");
        // A missing or JSON-null "sdk_telphone" keeps the resource hotline.
        telephone = jsobject.isNull("sdk_telphone") ? telephone : jsobject
                .optString("sdk_telphone");
        // Turns the literal two-character sequence backslash-n into real line breaks.
        intro = jsobject.optString("intro").replace("\\n", "\n");
        helpUrl = jsobject.optString("helpurl");
        finishTime = jsobject.optInt("sdk_finish_time", 15);
        unknownError = jsobject.optString("sdk_unknow_err");
        stat = jsobject.optInt("stat");
        if (!jsobject.isNull("shutdown")) {
            shutdownMsg = jsobject.optString("shutdown");
        } else {
            shutdownMsg = String.format(ResUtils.getString("m4399_rec_mt_title"), jsobject.optString("name"));
        }
        // Times stay null when the key is absent or null, so callers see null rather than an empty
        // string.
        if (!jsobject.isNull("starttime")) {
            startTime = jsobject.optString("starttime");
        }
        if (!jsobject.isNull("endtime")) {
            endTime = jsobject.optString("endtime");
        }
        // displayName, shortName and extra all end up holding the same value.
        // The page title is the channel's name, a card's label its short name.
        title = jsobject.optString("name");
        description = sdkName;
        // For example, an sdkName "X" gives a displayName of "X" followed by the resource suffix.
        displayName = sdkName + ResUtils.getString("m4399_rec_ins_suffix");
        shortName = extra = displayName;
    }
}
