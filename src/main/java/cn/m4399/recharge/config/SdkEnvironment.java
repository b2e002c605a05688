package cn.m4399.recharge.config;

import android.content.Context;
import android.graphics.Bitmap;

import cn.m4399.recharge.c.a.b.d_2;
import cn.m4399.recharge.c.a.b.e_2;
import cn.m4399.recharge.thirdparty.imageloader.core.assist.QueueProcessingType;
import cn.m4399.recharge.util.DeviceInfo;
import cn.m4399.recharge.util.ResUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds app-wide static state. The getters return null until init has run, and RechargeConfig
 * reads the context and image loader.
 */
public class SdkEnvironment {
    private static SdkEnvironment mInstance;

    /**
     * setDeviceInfo must be called before getDeviceInfo, which parses this as JSON.
     */
    private static String deviceInfoJson;

    private static Context mAppContext;
    private static d_2 imageOptions;
    private static e_2 imageLoader;
    private static String deviceId;
    private static int appVersionCode;

    private SdkEnvironment() {
    }

    /**
     * These options are shared by every icon preload in RechargeConfig.
     */
    private void initImageOptions() {
        cn.m4399.recharge.c.a.b.b.b memoryCache = new cn.m4399.recharge.c.a.b.b.b(300);

        imageOptions = new d_2.a_2()
                .h(true)
                .i(true)
                .a(memoryCache)
                .j(true)
                .a(Bitmap.Config.RGB_565) // 设置图片以如何的编码方式显示
                .build(); // 构建完成
    }

    private void initImageLoader() {
        imageLoader = e_2.getInstance();
        cn.m4399.recharge.c.a.b.g config = new cn.m4399.recharge.c.a.b.g.a_2(mAppContext)
                .C(3)
                .Zb()
                .a(new cn.m4399.recharge.c.a.a.a.b.c())
                .a(QueueProcessingType.LIFO).B(2 * 8)
                ._b().build();
        imageLoader.a(config);
    }

    public static d_2 getImageOptions() {
        return imageOptions;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    public static e_2 getImageLoader() {
        return imageLoader;
    }

    public static SdkEnvironment getInstance() {
        if (mInstance == null) {
            mInstance = new SdkEnvironment();
        }
        return mInstance;
    }

    public static int getAppVersionCode() {
        return appVersionCode;
    }

    public static String getDeviceId() {
        return deviceId;
    }

    public void setDeviceInfo(String deviceInfo) {
        deviceInfoJson = deviceInfo;
    }

    public void init(Context context) {
        // The application context keeps a static field from holding an activity.
        mAppContext = context.getApplicationContext();
        // ResUtils and PayHistory get the same application context before the image setup.
        ResUtils.init(mAppContext);
        PayHistory.init(mAppContext);
        appVersionCode = DeviceInfo.getOperatorCode(mAppContext);
        deviceId = DeviceInfo.getPhoneNumber(mAppContext);
        // 初始化图片加载配置
        initImageOptions();
        // 初始化图片加载器
        initImageLoader();
    }

    /**
     * Each call adds or overwrites NETWORK_TYPE and stores the result back. If the stored text is
     * not valid JSON, it is returned unchanged.
     */
    public String getDeviceInfo() {
        try {
            JSONObject json0 = new JSONObject(deviceInfoJson);
            json0.put("NETWORK_TYPE", DeviceInfo.getNetworkType(mAppContext));
            deviceInfoJson = json0.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return deviceInfoJson;
    }
}
