package cn.m4399.recharge.a.d.flow;

import cn.m4399.recharge.config.SingleMarkRequest;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.util.ResUtils;

import org.json.JSONObject;

/**
 * Reply to the extra check from submitExtra. The order is requested only when the check succeeds.
 */
class QueryCallback implements SingleMarkRequest.ResultCallback<JSONObject> {
    final PayFlow payFlow;

    QueryCallback(PayFlow payFlow) {
        this.payFlow = payFlow;
    }

    @Override
    public void onResult(boolean ok, int state, String msg, JSONObject data) {
        if (ok) {
            // extra accepted, request the order
            payFlow.requestOrder();
        } else if (state == 5007) {
            // extra rejected, show it on the result page
            payFlow.showQueryRetry(msg, new FragmentCallback(this));
        } else {
            // Query: show network error toast
            ToastUtil.showMessage(payFlow.activity, ResUtils.getText("m4399_rec_result_no_network"), 2000);
        }
    }
}
