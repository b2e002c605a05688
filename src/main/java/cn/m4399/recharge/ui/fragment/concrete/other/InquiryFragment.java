/*
 * Shows the stored record of the order named by the "porder" argument and asks the server for its
 * state. inquire posts the order id, and InquiryHandler reports the answer back through
 * onOrderState. A paid order is delivered at once with code 9000; otherwise the state text is set
 * and the refresh area is made refreshable. The goto_pay button delivers 6002, and start is the
 * hook subclasses override to change what runs first. deliver keeps a single result per fragment
 * through the delivered flag, so later answers or clicks report nothing more.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.config.store.OrderStore;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.callback.ResultListener;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.OrderRecordRow;
import cn.m4399.recharge.ui.widget.RefreshOrderArea;
import cn.m4399.recharge.util.ResUtils;

/**
 * [订单查询]: asks the server for the state of the order ("porder"). A paid order is delivered at
 * once; otherwise the state is shown, refresh asks again after its countdown, and "done" delivers
 * the order as not paid.
 */
public class InquiryFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Posted with the single form field "order" holding orderId.
     */
    static final String INQUIRY_URL = "https://m.recharge.example/pay/sdk_order_query.php";

    protected String orderId;
    protected int mId;
    protected ResultListener callback;
    protected TextView stateText;
    protected RefreshOrderArea refreshArea;
    /**
     * Becomes true with the first result sent to a non-null callback, and is never reset.
     */
    private boolean delivered;

    public void setCallback(ResultListener callback) {
        this.callback = callback;
    }

    @Override
    protected void prepareData() {
        orderId = getArguments().getString("porder");
        mId = getCurrentId();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResUtils.getLayout("m4399_rec_page_inquiry"), container, false);
        stateText = (TextView) findViewById(ResUtils.getId("inquiry_state"));
        refreshArea = (RefreshOrderArea) findViewById(ResUtils.getId("order_refresh"));
        refreshArea.setOnClickListener(this);
        findViewById(ResUtils.getId("goto_pay")).setOnClickListener(this);

        // The record row is added only when the store holds this order id; the inquiry still runs
        // when it does not.
        Order order = OrderStore.getInstance().get(orderId);
        if (order != null) {
            ((LinearLayout) findViewById(ResUtils.getId("inquiry_order"))).addView(new OrderRecordRow(getActivity(), order));
        }
        // Runs after every view is bound, because inquire and the subclass overrides write to
        // stateText and refreshArea.
        start();
        return rootView;
    }

    protected void start() {
        inquire();
    }

    /**
     * Asks the server for the order's state; the answer comes to onOrderState.
     */
    protected final void inquire() {
        // Shows the "inquiring" text until onOrderState replaces it.
        stateText.setText(ResUtils.getString("m4399_rec_result_inquriying_result"));
        RequestParams params = new RequestParams();
        params.put("order", orderId);
        // Each call uses a new client; the handler keeps this fragment to report the answer.
        new AsyncHttpClient().post(INQUIRY_URL, params, new InquiryHandler(this));
    }

    /**
     * @param paid  the server has the order paid
     * @param known the server answered
     */
    void onOrderState(boolean paid, boolean known) {
        // A paid order skips the state text, since the result leaves this page.
        if (paid) {
            deliver(9000);
            return;
        }
        stateText.setText(ResUtils.getString(known ? "m4399_rec_inquiry_unpaid" : "m4399_rec_result_no_network"));
        // Refreshable but left disabled: onClick inquires only while the area is enabled, so
        // clicks do nothing until it is enabled again.
        refreshArea.setRefreshable(true);
        refreshArea.setEnabled(false);
    }

    protected final void deliver(int code) {
        // With no callback nothing is sent and delivered stays false, so a later call can still
        // deliver.
        if (!delivered && callback != null) {
            delivered = true;
            callback.onPayResult(new PayResult(mId, code, PayResult.messageFor(code), orderId, null));
        }
    }

    @Override
    public void onClick(View v) {
        // The only other view this class listens to is the goto_pay button, which delivers 6002.
        if (v == refreshArea) {
            if (refreshArea.isEnabled()) {
                inquire();
            }
        } else {
            deliver(6002);
        }
    }
}
