/*
 * Base for flows that create an order on the server before paying. handleOrder optionally
 * validates the extra data, and requestOrder then posts the built params. OrderCallback stores the
 * returned order id and passes the response to onOrderCreated.
 */
package cn.m4399.recharge.a.d.flow;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.config.PayRequester;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.notify.RawNotify;
import cn.m4399.recharge.pay.validate.AlwaysAmountChecker;
import cn.m4399.recharge.util.ResUtils;

import org.json.JSONObject;

public abstract class ChannelPayFlow extends PayFlow {

    public ChannelPayFlow(FragmentActivity activity, int id) {
        super(activity, id);
        amountChecker = new AlwaysAmountChecker();
    }

    @Override
    protected void requestOrder() {
        RequestParams params = buildRequest(String.valueOf(mId));
        new PayRequester<>(activity, new RawNotify(params), new OrderCallback(this))
                .start(ResUtils.getString("m4399_rec_on_processing"));
    }

    /**
     * Called by OrderCallback only after orderId is set and the order saved.
     */
    protected abstract void onOrderCreated(JSONObject data);

    @Override
    public boolean handleOrder(Order2 order, FragmentRouter router) {
        // With checkChannel fixed to true, the superclass interrupts only for a closed pay type;
        // true is returned in every case.
        if (!super.handleOrder(order, router)) {
            // verify the extra data before the order is requested
            submitExtra(order);
        }
        return true;
    }

    @Override
    protected boolean checkChannel() {
        // Always allow for channel pay
        return true;
    }
}
