package cn.m4399.operate.control.update;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Environment;
import android.os.Handler;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Executor;

import org.json.JSONObject;

import cn.m4399.operate.config.DeviceProfile;
import cn.m4399.operate.model.UpdateResult;
import cn.m4399.operate.util.Md5Utils;
import cn.m4399.recharge.util.DeviceInfo;
import cn.m4399.recharge.util.FileUtils;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.StringUtils;
import cn.m4399.recharge.util.http.HttpStack;

/**
 * Checks the server for an upgrade of the installed apk. The main logic of the class:
 * <p>
 * <ol> <li>compute the md5 of the installed apk.</li> <li>decide external or
 * internal write directory.</li> <li>upload data to the background, then
 * post the server response to the callback on the main thread.</li> </ol>
 */
public class UpdateChecker {
    private Context mContext;

    CheckCallback mListener;
    private String storageDir;
    private String apkMd5;
    private String apkPath;

    private final HttpStack httpRequester;
    private final Executor callbackExecutor;

    UpdateChecker(Context context, CheckCallback callBack, Handler handler) {
        mContext = context;
        mListener = callBack;
        httpRequester = HttpStack.newStack();
        callbackExecutor = new MainThreadExecutor(this, handler);
    }

    private boolean loadApkInfo(Context context) {
        ApplicationInfo info = DeviceInfo.getApplicationInfo(context);
        if (info != null) {
            apkPath = info.sourceDir;
            return true;
        } else {
            return false;
        }
    }

    public static boolean isAutoCheckEnabled() {
        return DeviceProfile.getInstance().getGameInfo().isAutoUpgradeEnabled();
    }

    private boolean readApkMd5() {
        boolean status = false;
        if (!StringUtils.isEmpty(apkPath)) {
            File apkFile = new File(apkPath);
            if (apkFile.exists() && apkFile.canRead()) {
                apkMd5 = Md5Utils.getFileMd5(apkFile);
                status = true;
            }
        } else {
            status = false;
        }
        return status;
    }

    private void requestUpdateCheck() {
        DeviceProfile profile = DeviceProfile.getInstance();

        HashMap<String, String> map = new HashMap<>();
        map.put("device", profile.buildUserJson());
        map.put("versioncode", String.valueOf(profile.getGameInfo().getVersionCode()));
        map.put("md5File", apkMd5);

        JSONObject responseJson = httpRequester.requestJson("https://api.example/openapi/check-upgrade.html", map);
        Logger.info("check update context, params: " + map + ", result: " + responseJson);
        if (responseJson == null) {
            notifyResult(new UpdateResult(17, "m4399_ope_update_result_network_error"));
        } else {
            notifyResult(new UpdateResult(storageDir, responseJson));
        }
    }

    private void checkUpdate() {
        // Prepare the target apk file for md5.
        if (loadApkInfo(mContext) && readApkMd5()) {
            if (!prepareStorage()) {
                notifyResult(new UpdateResult(3, "m4399_ope_check_storage_error"));
                return;
            }

            requestUpdateCheck();
        } else {
            notifyResult(new UpdateResult(3, "m4399_ope_check_storage_error"));
        }
    }

    /**
     * Create a directory to save apk temporary by checking the storage.
     *
     * @return If the prepare succeed then true, else false.
     */
    private boolean prepareStorage() {
        if (FileUtils.isExternalStorageReady()) {
            // External storage is prepared.
            storageDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/GameSDK";
        } else {
            storageDir = mContext.getCacheDir().getAbsolutePath();
        }
        File workspace = new File(storageDir);

        if (!workspace.exists()) {
            if (workspace.mkdir()) {
                Logger.info("Check Storage finished, patch or new apk storage at " + storageDir);
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * Start a thread to running check update service.
     */
    public void startCheck() {
        new CheckThread().start();
    }

    private void notifyResult(UpdateResult result) {
        callbackExecutor.execute(new NotifyListenerTask(this, result));
    }

    public String getApkPath() {
        return this.apkPath;
    }

    private class CheckThread extends Thread {
        @Override
        public void run() {
            super.run();
            checkUpdate();
        }
    }

    /**
     * Callback to tell the handler the result of the update check.
     */
    public interface CheckCallback {

        void onCheckFinished(UpdateResult result);
    }
}
