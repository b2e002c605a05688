package cn.m4399.operate.model;

import android.content.Context;

import cn.m4399.recharge.util.ConfigStore;

/**
 * The player's uid and game-server serial, as kept in the device store ("ope_sdk", "device") under
 * the device JSON's keys UID and SERVER_SERIAL (DeviceProfile.setProperty writes there).
 */
public class UserInfo {
    private String uid = "";
    private String serverSerial = "";

    public void init(Context context) {
        ConfigStore store = new ConfigStore(context, "ope_sdk", "device");
        uid = store.getProperty("UID", "");
        serverSerial = store.getProperty("SERVER_SERIAL", "");
    }

    public String getUid() {
        return uid;
    }

    public String getServerSerial() {
        return serverSerial;
    }

    @Override
    public String toString() {
        return "UserInfo[" + uid + ", " + serverSerial + "]";
    }
}
