/*
 * QQ wallet payment flow. It checks that mobile QQ is installed and answers the mqqapi scheme,
 * then requests an order through a PayRequester, and QqOrderCallback hands the response to
 * startQqScheme. That method opens the returned mqqapi URL and schedules QqReturnRunnable on the
 * main looper, which calls showInquiry two seconds later. Amounts are checked by a
 * RangeAmountChecker.
 */
package cn.m4399.recharge.pay.channel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.notify.RawNotify;
import cn.m4399.recharge.pay.validate.RangeAmountChecker;
import com.loopj.android.http.RequestParams;
import cn.m4399.recharge.util.Logger;
import cn.m4399.recharge.util.ResUtils;

import java.util.List;

import org.json.JSONObject;

public class QqPay extends PayFlow {
    private final String qqPackage = "com.tencent.mobileqq";

    private QqPay(FragmentActivity activity, int id) {
        super(activity, id);
        amountChecker = new RangeAmountChecker();
    }

    public static class Factory implements PayFlowFactory {
        @Override
        public PayFlow create(FragmentActivity activity, int id) {
            return new QqPay(activity, id);
        }
    }

    @Override
    public boolean handleOrder(Order2 order, FragmentRouter callback) {
        // The install check runs only when the base handleOrder returns false, and submitExtra
        // needs both conditions; the method always reports true.
        if (!super.handleOrder(order, callback) && isQqInstalled()) {
            submitExtra(order);
        }

        return true;
    }

    private boolean isMqqApiAvailable(Context context) {
        // Check for mobile qq with the protocol mqqapi://
        Intent intent = new Intent();
        intent.setData(Uri.parse("mqqapi://"));
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);

        return list.size() > 0;
    }

    private boolean isQqInstalled() {
        PackageManager pm = activity.getPackageManager();
        // Check for existing app
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, which leads
            // to the install toast and a false result.
            PackageInfo pi = pm.getPackageInfo(qqPackage, 0);
            if (null != pi) {
                Logger.info("mobile qq installed: %s, %s, %s", pi.packageName,
                        pi.versionName, pi.versionCode);

                // If QQ is installed but nothing handles mqqapi, the same install tip is shown and
                // false is returned.
                if (isMqqApiAvailable(activity)) {
                    Logger.info("Support mqqapi:// protocol");
                } else {
                    Toast.makeText(activity,
                            ResUtils.getText("m4399_rec_qq_install_tips"),
                            Toast.LENGTH_LONG).show();
                    Logger.info("Do not Support mqqapi:// protocol");
                    return false;
                }

                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Logger.warn("The package %s inquired not exist", qqPackage);
            Toast.makeText(activity,
                    ResUtils.getText("m4399_rec_qq_install_tips"),
                    Toast.LENGTH_LONG).show();
        }

        return false;
    }

    final void startQqScheme(JSONObject data) {
        // A missing response, or a url that does not start with mqqapi, is reported as a
        // communication error and nothing is launched.
        if (null == data || !data.optString("url", "").startsWith("mqqapi")) {
            String err = ResUtils.getString("m4399_rec_result_server_communication_error");
            showOrderError(err);
            return;
        }

        // Jump to qq wallet to pay with mqqapi protocol
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(data.optString("url")));
        activity.startActivity(intent);
        Handler handler = new Handler(activity.getMainLooper());
        // The delay is 2000 ms after QQ is launched, and the runnable runs on the main thread.
        handler.postDelayed(new QqReturnRunnable(this), 2000);
    }

    @Override
    public void requestOrder() {
        // isQqInstalled may already have shown the install tip; in this case no order request is
        // sent.
        if (!isQqInstalled()) {
            Toast.makeText(activity, ResUtils.getString("m4399_rec_qq_wallet_not_support"),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        // The channel id is sent as the pay type.
        RequestParams params = buildRequest(String.valueOf(mId));

        PayRequester<JSONObject> requester = new PayRequester<>(activity,
                new RawNotify(params), new QqOrderCallback(this));
        requester.start(ResUtils.getString("m4399_rec_on_processing"));
    }
}
