/*
 * Keeps process-wide SDK state in static fields behind a lazily created instance. init must be
 * called before the static getters return anything useful. It stores the application context,
 * initialises ResUtils and PayHistory with it, reads the operator code and phone number from
 * DeviceInfo, and sets up the image options and the global ImageLoader that RechargeConfig uses to
 * preload icons. Device info is held as JSON text set from outside and gets the network type added
 * each time it is read.
 */
package cn.m4399.recharge.config;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import cn.m4399.recharge.util.DeviceInfo;
import cn.m4399.recharge.util.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkEnvironment {
    private static SdkEnvironment mInstance;

    private static String deviceInfoJson;

    private static Context mAppContext;
    private static DisplayImageOptions imageOptions;
    private static ImageLoader imageLoader;
    private static String phoneNumber;
    private static int operatorCode;

    private SdkEnvironment() {
    }

    /**
     * Images fade in over 300 ms, are cached in memory and on disk, follow EXIF orientation, and
     * are decoded as RGB_565, which takes two bytes per pixel instead of the four of ARGB_8888.
     */
    private void initImageOptions() {
        FadeInBitmapDisplayer displayer = new FadeInBitmapDisplayer(300);

        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(displayer)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
                .build(); // 构建完成
    }

    /**
     * Sets up the shared ImageLoader singleton with thread priority 3 and one cached size per
     * image in memory. Disk files get MD5 names and are capped at 16, and the newest requests are
     * served first.
     */
    private void initImageLoader() {
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAppContext)
                .threadPriority(3)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO).diskCacheFileCount(2 * 8)
                .writeDebugLogs().build();
        imageLoader.init(config);
    }

    public static DisplayImageOptions getImageOptions() {
        return imageOptions;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    public static SdkEnvironment getInstance() {
        if (mInstance == null) {
            mInstance = new SdkEnvironment();
        }
        return mInstance;
    }

    public static int getOperatorCode() {
        return operatorCode;
    }

    public static String getPhoneNumber() {
        return phoneNumber;
    }

    public void setDeviceInfo(String deviceInfo) {
        deviceInfoJson = deviceInfo;
    }

    public void init(Context context) {
        mAppContext = context.getApplicationContext();
        ResUtils.init(mAppContext);
        PayHistory.init(mAppContext);
        operatorCode = DeviceInfo.getOperatorCode(mAppContext);
        phoneNumber = DeviceInfo.getPhoneNumber(mAppContext);
        // 初始化图片加载配置
        initImageOptions();
        // 初始化图片加载器
        initImageLoader();
    }

    /**
     * Each call parses the stored text, sets or replaces NETWORK_TYPE with the current value and
     * stores the result back. If the text is not valid JSON, the stored text is returned
     * unchanged.
     */
    public String getDeviceInfo() {
        try {
            JSONObject json = new JSONObject(deviceInfoJson);
            json.put("NETWORK_TYPE", DeviceInfo.getNetworkType(mAppContext));
            deviceInfoJson = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceInfoJson;
    }
}
