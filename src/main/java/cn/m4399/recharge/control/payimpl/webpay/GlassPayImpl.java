package cn.m4399.recharge.control.payimpl.webpay;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.pay.validate.RangeAmountChecker;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.notify.RawNotify;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.callback.WebPayListener;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import com.loopj.android.http.RequestParams;

import java.util.List;

import org.json.JSONObject;

public class GlassPayImpl extends WebPayImpl {
    /**
     * Has the same name as WebPayImpl's field, and openPayPage below passes this one, so the
     * parent's WebPayCallback is not used by this flow.
     */
    private WebPayListener payCallback = new GlassPayCallback(this);

    /**
     * Prefix string followed by the pay type's telephone, used as the hint in the PayResults that
     * GlassPayCallback builds for finish and cancel.
     */
    final String getHintText() {
        return ResUtils.getString("m4399_rec_sms_hint_prefix") + config.payType.telephone;
    }

    /**
     * 判断是否有 App 可以打开微信协议
     */
    private boolean canOpenWeixin(Context context) {
        Intent wxIntent = new Intent();
        wxIntent.setData(Uri.parse("weixin://"));
        PackageManager manager = context.getPackageManager();
        List infos = manager.queryIntentActivities(wxIntent, PackageManager.MATCH_DEFAULT_ONLY);
        return infos.size() > 0;
    }

    /**
     * 检查微信是否安装
     *
     * @return True 已安装
     */
    private boolean checkWechatInstalled() {
        PackageManager manager = activity.getPackageManager();
        try {
            final String packageName = "com.tencent.mm";
            PackageInfo packageInfo = manager.getPackageInfo(packageName, 0);
            if (null != packageInfo) {
                Logger.debug("Wechat app installed: %s, %s, %s", packageInfo.packageName,
                         packageInfo.versionName, packageInfo.versionCode);
                // 进一步判断是否有应用能处理微信协议
                if (canOpenWeixin(activity)) {
                    return true;
                }
                Toast.makeText(activity, ResUtils.getText("m4399_rec_wx_install_tips"), Toast.LENGTH_LONG)
                     .show();
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("The package %s inquired not exist", "com.tencent.mm");
            Toast.makeText(activity, ResUtils.getText("m4399_rec_wx_install_tips"), Toast.LENGTH_LONG)
                 .show();
        }
        return false;
    }

    /**
     * 需要时显示使用说明
     *
     * @return False, 可以继续请求订单。
     */
    private boolean showInstructionIfNeeded() {
        // Either a closed config or a failed checkChannel alone is enough to show the intro and
        // stop the order.
        if (config.isClosed() || !checkChannel()) {
            showInstruction(config.payType.intro);
            return true;
        }
        return false;
    }

    @Override
    public void requestOrder() {
        if (showInstructionIfNeeded()) {
            return;
        }
        // 前置检查：微信
        if (!checkWechatInstalled()) {
            return;
        }
        // The order reply goes to GlassOrderCallback, which calls openPayPage below with the
        // returned url.
        RequestParams params = buildRequest(String.valueOf(mId));
        new PayRequester<>(activity, new RawNotify(params),
                           new GlassOrderCallback(this))
                .start(ResUtils.getString("m4399_rec_on_processing"));
    }

    private GlassPayImpl(FragmentActivity activity, int payId) {
        super(activity, payId);
        amountChecker = new RangeAmountChecker();
    }

    @Override
    public void openPayPage(int payId, String url) {
        // 微信
        GlassPayWebDialog dialog = GlassPayWebDialog.newInstance(url);
        dialog.setPayListener(payCallback);
        dialog.show(activity.getSupportFragmentManager(), "GlassPayWebDialog");
    }

    @Override
    protected void handleOrderResult(String displayUrl, JSONObject response) {
        // UNUSED
    }

    /**
     * Always returns true, because WebPayImpl.handleOrder returns true on every path; the WeChat
     * check only decides whether the parent runs at all.
     */
    @Override
    public boolean handleOrder(Order2 order, FragmentRouter callback) {
        // WeChat is checked first: the parent submits the order by itself once its own checks pass.
        return !checkWechatInstalled() || super.handleOrder(order, callback);
    }

    public static class GlassPayFactory implements PayFlow.PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int payId) {
            return new GlassPayImpl(activity, payId);
        }
    }
}
