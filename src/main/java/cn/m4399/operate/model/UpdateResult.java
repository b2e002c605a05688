package cn.m4399.operate.model;

import org.json.JSONObject;

import cn.m4399.operate.config.StatusMessages;
import cn.m4399.recharge.util.ResUtils;

/**
 * The upgrade check's outcome. Codes: 1 an upgrade is on offer ({@link #getUpgradeInfo()}), 49 no
 * update, 53 the server refused the check, 3 no storage, 17 no answer (network).
 */
public class UpdateResult {
    private final int code;
    private final String message;
    private GameUpgradeInfo upgradeInfo;

    public UpdateResult(int code, String msgResName) {
        this.code = code;
        this.message = ResUtils.getString(msgResName);
    }

    /** From the check's answer: code "100" with the offer in "result", "101" already the newest. */
    public UpdateResult(String storageDir, JSONObject response) {
        String serverCode = response.optString("code");
        JSONObject offer = response.optJSONObject("result");
        if ("100".equals(serverCode) && offer != null) {
            code = 1;
            upgradeInfo = new GameUpgradeInfo(storageDir, offer);
        } else {
            code = "101".equals(serverCode) ? 49 : 53;
        }
        message = code == 1 ? StatusMessages.messages.get(51) : StatusMessages.messages.get(code);
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public GameUpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    @Override
    public String toString() {
        return "UpdateResult[" + code + ", " + message + ", " + upgradeInfo + "]";
    }
}
