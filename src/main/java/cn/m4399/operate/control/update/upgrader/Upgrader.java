package cn.m4399.operate.control.update.upgrader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import cn.m4399.operate.config.StatusMessages;
import cn.m4399.operate.model.GameUpgradeInfo;
import cn.m4399.operate.model.callback.Callbacks;
import com.loopj.android.http.AsyncHttpClient;
import cn.m4399.recharge.util.FileUtils;
import cn.m4399.recharge.util.Logger;

import java.io.File;
import java.io.IOException;

/**
 * Downloads and installs an upgrade.
 * <p/>
 * this class is used to process two different ways of upgrade and it has two
 * different family members, {@link ApkUpgrade}, {@link PatchUpgrade}.
 * <p/>
 * The parent class provides the public behaviors for those two inherits,
 * such as: clear temp file, download, install apk...
 * <p/>
 * {@link Upgrader#create} to create the entity for different child.
 */
public abstract class Upgrader {
    private String storageDir;
    String tempFilePath;
    private String downloadUrl;

    private String metaMd5;
    private Context mContext;

    private AsyncHttpClient downloadClient;
    boolean haveLocalSrc;

    Upgrader(Context context, String downloadDir, String tempPath, String downloadUrl,
             String metaMd5, boolean haveLocalSrc) {
        this.mContext = context;
        this.tempFilePath = tempPath;
        this.downloadUrl = downloadUrl;
        this.storageDir = downloadDir;
        this.metaMd5 = metaMd5;
        this.haveLocalSrc = haveLocalSrc;

        downloadClient = new AsyncHttpClient();
    }

    @SuppressLint("SetWorldReadable")
    private void makeReadable(String path) {
        File apkFile = new File(path);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            apkFile.setReadable(true, false);
            apkFile.setExecutable(true, false);

        } else {
            try {
                Runtime.getRuntime().exec("chmod 777 " + path);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static factory method, create different entity of upgrade manner according
     * to file type of upgrade context.
     *
     * @param context     for application environment.
     * @param upgradeInfo base entity to contain information of upgrade.
     * @return A target instance of inherit of {@link Upgrader}.
     */
    public static Upgrader create(Context context, GameUpgradeInfo upgradeInfo) {
        final boolean haveLocalSrc = upgradeInfo.haveLocalApk();
        final String tempPath = upgradeInfo.getTempFilePath();

        Upgrader upgrader;

        if (upgradeInfo.isPatchPrimary()) {
            final String metaMd5 = upgradeInfo.getPatchMd5();
            final String patchUrl = upgradeInfo.getPatchUrl();
            upgrader = new PatchUpgrade(context, upgradeInfo.getDownloadDir(), tempPath, patchUrl,
                                        metaMd5, haveLocalSrc);
        } else {
            final String metaMd5 = upgradeInfo.getApkMd5();
            final String apkUrl = upgradeInfo.getDownApkUrl();
            upgrader = new ApkUpgrade(context, upgradeInfo.getDownloadDir(), tempPath, apkUrl,
                                      metaMd5, haveLocalSrc);
        }
        return upgrader;
    }

    private void deleteMeta() {
        // delete upgrade meta information.
        File meta = new File(this.storageDir + "/.upgrade_meta");
        if (meta.exists()) {
            meta.delete();
        }
    }

    /**
     * According to the value of temp file path, create the temp file. A file left by an earlier
     * attempt is kept: the download writes it anew.
     *
     * @return If the temp file is there then true, else false.
     */
    private boolean prepareDownloadFile() {
        // write meta, then create temp file.
        writeMeta();
        File tempFile = new File(tempFilePath);
        if (!tempFile.exists()) {
            try {
                return tempFile.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return tempFile.isFile();
        }
    }

    private void writeMeta() {
        // write upgrade meta information.
        FileUtils.writeString(new File(this.storageDir + "/.upgrade_meta"), metaMd5);
    }

    /**
     * Abort all download requests.
     */
    public void cancelRequest() {
        downloadClient.cancelRequests(mContext, true);
    }

    /**
     * Clear all temp files(include meta) related to upgrade.
     */
    public void clearTemp() {
        deleteMeta();
    }

    public boolean haveLocalSrc() {
        return haveLocalSrc;
    }

    /**
     * Create a new intent to install downloaded apk.
     *
     * @param apkPath Path saving the apk.
     */
    void installApk(String apkPath) {
        File apkFile = new File(apkPath);
        if (apkFile.exists() && apkFile.isFile()) {
            makeReadable(apkPath);

            Intent apkIntent = new Intent(Intent.ACTION_VIEW);
            apkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // Use a FileProvider content uri on API 24 and above.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Logger.logFormat("Prepare install apk: %s, %s", apkPath, mContext.getPackageName());
                Uri apkUri = FileProvider.getUriForFile(mContext,
                                                        mContext.getPackageName() +
                                                                ".single.FileProvider",
                                                        apkFile);
                apkIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                apkIntent.setDataAndType(apkUri, "application/vnd.android.package-archive");
            } else {
                apkIntent.setDataAndType(Uri.parse("file://" + apkPath),
                                         "application/vnd.android.package-archive");
            }
            mContext.startActivity(apkIntent);
        }
    }

    public void download(Callbacks.OnDownloadListener listener) {
        if (!prepareDownloadFile()) {
            listener.onDownloadFail(53, StatusMessages.messages.get(53));
            return;
        }

        downloadClient.removeAllHeaders();

        File apkFile = new File(tempFilePath);
        Logger.verbose("doDownload, " + downloadUrl);
        downloadClient.get(mContext, downloadUrl,
                              new DownloadProgressCallback(this, apkFile, listener));
    }

    /**
     * Install apk with different manner and logic.
     *
     * @param apkPath Path of the installed apk, used to apply a patch.
     */
    public abstract void applyUpgrade(String apkPath);
}
