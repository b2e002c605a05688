/*
 * Runs one payment for a pay type. handleOrder binds the order and router, then stops if the type
 * is closed or the channel rejects the amount. Subclasses request the order, and callbacks bring
 * results into finishPay or decorateResult. Both of these call handleResult, which flags pay
 * history and either closes the activity on code 6001 or shows a result fragment through
 * fragmentRouter, and then report the outcome. order and fragmentRouter are set only in
 * handleOrder, and the router also in showQueryRetry, so handleOrder must run before the show
 * methods.
 */
package cn.m4399.recharge.a.d.flow;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.loopj.android.http.RequestParams;

import cn.m4399.recharge.PayReporter;
import cn.m4399.recharge.RechargeOrder;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.config.PayHistory;
import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.config.SingleMarkRequest;
import cn.m4399.recharge.config.store.OrderStore;
import cn.m4399.recharge.model.AmountRange;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.callback.FragmentRouter;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.a.d.factory.PayRequestParams;
import cn.m4399.recharge.pay.record.OrderRecord;
import cn.m4399.recharge.pay.validate.AmountChecker;
import cn.m4399.recharge.ui.fragment.concrete.other.InquiryFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.PayResultFragment;
import cn.m4399.recharge.ui.fragment.concrete.other.SmsTimerFragment;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

public abstract class PayFlow {
    /**
     * Implemented by each FlowRegistry entry; payType is the registry key, kept as mId.
     */
    public interface PayFlowFactory {
        PayFlow create(FragmentActivity activity, int payType);
    }

    protected FragmentActivity activity;
    protected Order2 order; // The pay order handled currently
    /**
     * Pay type id, sent as pay_type and passed along when orders are saved, recorded or reported.
     */
    public int mId;
    /**
     * Set from the server response once an order is created; until then it is null. Used as
     * "porder" for inquiry and timer fragments and as the store key.
     */
    public String orderId;
    private FragmentRouter fragmentRouter;
    // 用于校验金额是否合法
    protected AmountChecker amountChecker;
    protected PayTypeItem config;

    public PayFlow(FragmentActivity activity, int type) {
        this.activity = activity;
        mId = type;
        // config must be non-null for this type, because handleOrder and the amount methods read
        // it without checks.
        config = PayTypeLoader.getPayType(type);
    }

    protected abstract void requestOrder();

    /**
     * Needs the order bound by handleOrder and orderId set, because createOrder uses both.
     */
    public void saveOrder() {
        OrderStore.getInstance().save(order.createOrder(String.valueOf(mId), orderId));
    }

    /**
     * 通道确认该订单的金额是否合法
     */
    protected boolean checkChannel() {
        return amountChecker.check(activity, order, mId);
    }

    public final int getMaxAmount() {
        final boolean freeAmount = RechargeSdk.getSettings().isRangeLimited();
        // Reads the static current order, not the bound order field; a non-numeric amount becomes
        // 0.
        int amount = StringUtils.toInt(Order2.getOrder().getAmount(), 0);

        final AmountRange amountRange = new AmountRange(config.payType.allowMoney);
        final int channelMax = amountRange.getMax();

        // With isRangeLimited true and a range present, the channel maximum is returned whatever
        // the amount; without a range, nextValue derives the result from the amount.
        if (freeAmount) { // consider console switcher 'rangeLimited'
            if (amountRange.hasRange()) {
                return channelMax;
            } else {
                return amountRange.nextValue(amount);
            }
        } else {
            // -1: the amount is not allowed
            return amountRange.isAllowed(amount) ? amount : -1;
        }
    }

    public final int getMinAmount() {
        final boolean freeAmount = RechargeSdk.getSettings().isRangeLimited();
        int amount = StringUtils.toInt(Order2.getOrder().getAmount(), 0);

        final AmountRange amountRange = new AmountRange(config.payType.allowMoney);
        final int channelMin = amountRange.getMin();

        if (freeAmount) { // consider console switcher 'rangeLimited'
            if (amountRange.hasRange()) {
                // Takes the larger of channel minimum and amount: minimum 10 with amount 6 gives
                // 10, and amount 30 gives 30.
                return channelMin > amount ? channelMin : amount;
            } else {
                return amountRange.ceilValue(amount);
            }
        } else {
            // -1: the amount is not allowed
            return amountRange.isAllowed(amount) ? amount : -1;
        }
    }

    public void showInquiry() {
        Bundle args = new Bundle();
        args.putString("porder", orderId);

        InquiryFragment inquiry = new InquiryFragment();
        inquiry.setArguments(args);
        inquiry.setCallback(new PayResultCallback(this));

        // Needs fragmentRouter from handleOrder; the inquiry's result arrives at
        // PayResultCallback.
        fragmentRouter.showFragment(inquiry, mId);
    }

    public void showSmsTimer() {
        Bundle args = new Bundle();
        args.putString("porder", orderId);

        SmsTimerFragment timer = new SmsTimerFragment();
        timer.setArguments(args);
        timer.setCallback(new SmsTimerCallback(this));

        // Same as showInquiry, but the timer reports to SmsTimerCallback.
        fragmentRouter.showFragment(timer, mId);
    }

    public void cancelOrder() {
        // Drops the order that saveOrder stored under the same orderId.
        OrderStore.getInstance().remove(orderId);
    }

    protected void bindOrder(Order2 order) {
        this.order = order.clone();
    }

    /**
     * Message text for the given result code.
     */
    public String getResultMessage(int code) {
        return PayResult.messageFor(code);
    }

    private void showPayResult(PayResult result) {
        Bundle args = new Bundle();
        args.putParcelable("pay_result", result);
        PayResultFragment newResultFragment = new PayResultFragment();
        newResultFragment.setArguments(args);
        // Goes through showResult, so under FragmentCallback the page is handed straight to the
        // activity.
        fragmentRouter.showResult(newResultFragment, mId);
    }

    protected RequestParams buildRequest(String payType) {
        return PayRequestParams.buildParams(payType, order);
    }

    protected void showInstruction(String tip) {
        // The channel name string is substituted into the title format.
        final String title = String.format(ResUtils.getString("m4399_rec_mt_title"),
                ResUtils.getString("m4399_rec_mt_channel"));
        FtnnInstructDialog dialog = new FtnnInstructDialog(activity);
        dialog.setTitle(title);
        dialog.setMessage(tip);
        dialog.show();
    }

    public void showOrderError(String msg) {
        String prompt = ResUtils.getString("m4399_rec_result_order_error");
        if (!StringUtils.isEmpty(msg)) {
            // A non-empty server message is appended inside full-width parentheses.
            prompt += "（" + String.format("%1$s", msg) + "）";
        }
        ToastUtil.showMessage(activity, prompt, 2000);
    }

    /**
     * Sets the history flag, stores a successful result, then closes the
     * activity on cancel or shows the result page.
     */
    private void handleResult(PayResult result) {
        PayHistory.setFlag(true);

        saveResultIfSuccess(result);
        // On 6001 no result page is shown and the activity closes, though the history flag is
        // already set.
        if (result.getCode() == 6001) {
            //为玩在弹出确认取消支付界面中选择取消后，关闭Activity
            activity.finish();
        } else {
            showPayResult(result);
        }
    }

    private void saveResultIfSuccess(PayResult result) {
        if (result.success()) {
            // Only successful results update the stored pay type and the times count.
            PayHistory.setType(result.getId());
            PayHistory.incrementTimes();
        }
    }

    void showQueryRetry(String message, FragmentRouter callback) {
        PayResult result = new PayResult(68, 5007, message, null, null);
        // The router is replaced before showing, so this result and later ones go through the
        // given callback instead of the handleOrder router.
        fragmentRouter = callback;
        showPayResult(result);
    }

    /**
     * Handles the result and reports it.
     */
    public void decorateResult(PayResult result) {
        // Unlike finishPay, the message is kept and no order record is written.
        handleResult(result);

        boolean paySuccess = result.success();
        RechargeOrder rechargeOrder = order.toRechargeOrder(mId, orderId);
        PayReporter.getInstance().report(paySuccess, result.getCode(), result.getMsg(), rechargeOrder);
    }

    /**
     * @param order  The pay order handled currently.
     * @param router Shows the result and other fragments.
     * @return interrupt pay process
     */
    public boolean handleOrder(Order2 order, FragmentRouter router) {
        // The order and router are bound before the closed check, so both are set even when the
        // flow stops there.
        bindOrder(order);
        fragmentRouter = router;
        if (config.isClosed()) { // console closed
            showInstruction(config.payType.shutdownMsg);
            return true;
        }
        // Returns true, meaning interrupt, when checkChannel rejects the order.
        return !checkChannel();
    }

    protected void submitExtra(Order2 order) {
        String extra = order.getExtra();
        // Without extra data the order is requested at once. Otherwise the extra is sent to the
        // server first, and QueryCallback calls requestOrder if it is accepted.
        if (TextUtils.isEmpty(extra)) {
            requestOrder();
        } else {
            final String now = String.valueOf(System.currentTimeMillis());
            // The sign covers mark, extra, the current millisecond time and the game key, and the
            // same time string is sent as the time field.
            String sign = StringUtils.md5Sign(
                    order.getMark(), extra, now, RechargeSdk.getSettings().getGameKey());

            RequestParams params = new RequestParams();
            params.add("mark", order.getMark());
            params.add("extra", extra);
            params.add("time", now);
            params.add("gamekey", RechargeSdk.getSettings().getGameKey());
            params.add("sign", sign);
            new SingleMarkRequest<>(params, new QueryCallback(this)).execute();
        }
    }

    /**
     * Shows and reports the result, optionally recording the order and its pay state.
     */
    public void finishPay(PayResult result, boolean backToPay, boolean payed) {
        boolean paySuccess = result.success();
        // A successful result gets the message for code 5003 instead of its own.
        if (paySuccess) {
            result.setMsg(getResultMessage(5003));
        }

        handleResult(result);

        // 1. Report the result.
        RechargeOrder rechargeOrder = order.toRechargeOrder(mId, orderId);
        // Both objects are built after handleResult, from the same mId and orderId.
        Order storedOrder = order.toOrder(mId, orderId);
        PayReporter.getInstance().report(paySuccess, result.getCode(), result.getMsg(), rechargeOrder);
        // 2. Store pay record.
        if (backToPay) {
            // backToPay stores a new pay record for the order.
            OrderRecord.record(storedOrder);
        }
        // 3. Switch the pay state: 1 for code 5003 or 9000, else 2.
        if (payed) {
            final int code = result.getCode();
            // Example: code 9000 stores state 1, and code 4000 stores state 2.
            final int valueState = (code == 5003 || code == 9000) ? 1 : 2;
            storedOrder.setState(valueState);
            OrderRecord.update(storedOrder);
        }

        onFinish();
    }

    private void onFinish() {
    }
}
