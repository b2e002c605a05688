/*
 * Shows a rewarded video ad and, when the video finishes playing, grants the in-game reward named
 * by the "name" intent extra. onCreate sets up the ad SDK and passes the name to showVideoAd,
 * which loads the ad, attaches listeners once it loads and shows it once it is cached. The reward
 * is granted in onVideoComplete: each known name changes the saved bag, bag size or attributes and
 * then raises that name's 次数 count in gift.json. Closing the ad or pressing button1 finishes the
 * activity.
 */
package com.ralbetix.sjy2.m4399;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

public class runActivity extends Activity {
    boolean closeBoolean=false;
    TTAdNative mTTAdNative;
    /**
     * Set when the ad loads and read when it is cached to show it.
     */
    TTRewardVideoAd mttRewardVideoAd;
    AdSlot adSlot1,adSlot2;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run);
        // The SDK is initialised each time this activity is created, before the manager and ad
        // loader below are taken from it.
        TTAdSdk.init(this,
                new TTAdConfig.Builder()
                        .appId("YOUR_APP_ID")//appname:流浪人生2:命运_android
                        .useTextureView(false) //不使用TextureView控件播放视频
                        .appName("流浪人生2：命运_android")
                        .titleBarTheme(1)
                        .allowShowNotify(true) //是否允许sdk展示通知栏提示
                        .allowShowPageWhenScreenLock(true) //是否在锁屏场景支持展示广告落地页
                        .debug(true) //打开调试日志
                        .directDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                        .supportMultiProcess(false) //是否支持多进程，true支持
                        .build());
        TTAdManager mTTAdManager = TTAdSdk.getAdManager();
        mTTAdManager.requestPermissionIfNecessary(this);
        // mTTAdNative is the loader used by showVideoAd; it must be set before that call, which is
        // why it is created above the intent read.
        mTTAdNative = mTTAdManager.createAdNative(this);
        // button1 lets the user leave without watching; no reward is given on that path.
        findViewById(R.id.button1).setOnClickListener(new View.OnClickListener(){@Override public void onClick(View view) {
            finish();
        }});
        Bundle bundle = getIntent().getExtras();
        // name picks the reward in onVideoComplete; it is compared case-insensitively and a name
        // matching no branch grants nothing.
        String name = bundle.getString("name");
        showVideoAd(name);
    }
    void showVideoAd(final String name){
        // adSlot2 is built only on the first call for this activity instance and reused
        // afterwards.
        if(adSlot2==null){
            adSlot2 = new AdSlot.Builder()
                    .setCodeId("YOUR_CODE_ID")
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(1080, 1920)
                    .setRewardName("礼包") //奖励的名称
                    .setRewardAmount(1)  //奖励的数量
                    .setUserID("user123")//用户id
                    .setOrientation(1)//期望视频的播放方向
                    .setMediaExtra("media_extra") //用户透传的信息
                    .build();
        }
        // onRewardVideoCached shows the ad stored by onRewardVideoAdLoad, so it relies on that
        // callback having run first.
        mTTAdNative.loadRewardVideoAd(adSlot2, new TTAdNative.RewardVideoAdListener() {
            // A load error is ignored, leaving the activity open with only button1 to leave.
            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                mttRewardVideoAd=ttRewardVideoAd;
                // Listeners are attached inside the load callback because the ad object only
                // exists from this point.
                ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                    }
                    @Override
                    public void onAdVideoBarClick() {
                    }
                    @Override
                    public void onAdClose() {
                        // Closing the ad ends the activity whether or not the video completed.
                        finish();
                    }
                    // The reward is granted here on playback completion, not in onRewardVerify,
                    // which is empty.
                    @Override
                    public void onVideoComplete() {
                        if(name.equalsIgnoreCase("背包扩容")){
                            Toast.makeText(runActivity.this,"背包容量+1",Toast.LENGTH_SHORT).show();
                            // Bag size is stored as plain text: the current size plus one, e.g. 5
                            // becomes "6".
                            file.write("BagSize.txt",""+(file.getBagSize()+1),true);
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                // The gift count for this name is raised by one and passed as a
                                // string, e.g. 2 becomes "3"; if the entry is missing the
                                // exception is printed and gift.json is not written.
                                json.set(giftJSONObject,"背包扩容","次数","" + (giftJSONObject.getJSONObject("背包扩容").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The branches are independent ifs; only one can match since each compares
                        // the same name to a different string.
                        if(name.equalsIgnoreCase("食物补给")){
                            Toast.makeText(runActivity.this,"获得【煎饼果子】，【奶油面包】。",Toast.LENGTH_SHORT).show();
                            // Each item is a read-modify-write on the bag: read the current count
                            // under 食物, add one, and save the whole bag.
                            JSONObject bagJSONObject=json.set(file.getBag(),"食物","煎饼果子",""+(file.Int(json.get(file.getBag(),"食物","煎饼果子"))+1));
                            file.keep("bag.json",bagJSONObject.toString());//获得【煎饼果子】
                            // The second item starts from a fresh file.getBag() call made after
                            // the first keep, not from bagJSONObject.
                            file.keep("bag.json",json.set(file.getBag(),"食物","奶油面包",""+(file.Int(json.get(file.getBag(),"食物","奶油面包"))+1)).toString());//获得【奶油面包】
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                json.set(giftJSONObject,"食物补给","次数","" + (giftJSONObject.getJSONObject("食物补给").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(name.equalsIgnoreCase("水分补给")){
                            Toast.makeText(runActivity.this,"获得【矿泉水】，【矿泉水】。",Toast.LENGTH_SHORT).show();
                            // Both bottles are added in one step, so the count rises by 2, e.g. 3
                            // becomes 5.
                            JSONObject bagJSONObject=json.set(file.getBag(),"水","矿泉水",""+(file.Int(json.get(file.getBag(),"水","矿泉水"))+2));
                            file.keep("bag.json",bagJSONObject.toString());//获得【矿泉水】
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                json.set(giftJSONObject,"水分补给","次数","" + (giftJSONObject.getJSONObject("水分补给").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(name.equalsIgnoreCase("金钱救济")){
                            Toast.makeText(runActivity.this,"获得金钱100。",Toast.LENGTH_SHORT).show();
                            JSONObject attributesJSONObject=file.getAttributes();
                            try {
                                // If 金钱 is absent getInt throws; the trace is printed and the
                                // attributes are still saved unchanged.
                                attributesJSONObject.put("金钱",attributesJSONObject.getInt("金钱")+100);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            file.keep("attributes.json",attributesJSONObject.toString());
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                json.set(giftJSONObject,"金钱救济","次数","" + (giftJSONObject.getJSONObject("金钱救济").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(name.equalsIgnoreCase("豪华金钱")){
                            Toast.makeText(runActivity.this,"获得金钱300。",Toast.LENGTH_SHORT).show();
                            JSONObject attributesJSONObject=file.getAttributes();
                            try {
                                // Same flow as 金钱救济 with 300 instead of 100.
                                attributesJSONObject.put("金钱",attributesJSONObject.getInt("金钱")+300);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            file.keep("attributes.json",attributesJSONObject.toString());
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                json.set(giftJSONObject,"豪华金钱","次数","" + (giftJSONObject.getJSONObject("豪华金钱").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        if(name.equalsIgnoreCase("属性回满")){
                            Toast.makeText(runActivity.this,"恢复成功。",Toast.LENGTH_SHORT).show();
                            JSONObject attributesJSONObject=file.getAttributes();
                            try {
                                // The four stats are set to 1000 outright rather than increased.
                                attributesJSONObject.put("健康",1000);
                                attributesJSONObject.put("饱食",1000);
                                attributesJSONObject.put("水量",1000);
                                attributesJSONObject.put("精力",1000);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // The attributes are saved even if a put failed, keeping whatever
                            // values were set before it.
                            file.keep("attributes.json",attributesJSONObject.toString());
                            JSONObject giftJSONObject=file.getGift();
                            try {
                                json.set(giftJSONObject,"属性回满","次数","" + (giftJSONObject.getJSONObject("属性回满").getInt("次数") + 1));
                                file.keep("gift.json",giftJSONObject.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    @Override
                    public void onVideoError() {
                    }
                    @Override
                    public void onRewardVerify(boolean b, int i, String s) {
                    }
                    @Override
                    public void onSkippedVideo() {
                    }
                });
                // The download callbacks are all empty; the listener is only attached.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadPaused(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadFailed(long l, long l1, String s, String s1) {
                    }

                    @Override
                    public void onDownloadFinished(long l, String s, String s1) {
                    }

                    @Override
                    public void onInstalled(String s, String s1) {
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                // The ad is shown only once its video is cached, from this activity.
                mttRewardVideoAd.showRewardVideoAd(runActivity.this);
            }
        });
    }

}
