/*
 * Hosts the pay pages in one container. onCreate opens the page for the intent's pay type. The
 * listener calls then replace the page, on the back stack for page changes and without it for
 * attached fragments. currentId follows the type id of the last page or step shown, and
 * getCurrentFragmentId reports it. createPage picks the page class from the type id, from whether
 * the type accepts the current order amount, and from whether the settings limit amounts to a
 * range.
 */
package cn.m4399.recharge.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.config.PayCodes;
import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.fragment.concrete.MultiCardMissFragment;
import cn.m4399.recharge.ui.fragment.concrete.MultiCardUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.NormalSupFragment;
import cn.m4399.recharge.ui.fragment.concrete.NormalUnsupFragment;
import cn.m4399.recharge.ui.fragment.concrete.SingleCardHitFragment;
import cn.m4399.recharge.ui.fragment.concrete.SingleCardMissFragment;
import cn.m4399.recharge.ui.fragment.concrete.SmsHitFragment;
import cn.m4399.recharge.ui.fragment.concrete.SmsMissFragment;
import cn.m4399.recharge.ui.fragment.concrete.WySupFragment;
import cn.m4399.recharge.ui.fragment.concrete.WyUnsupFragment;
import cn.m4399.recharge.ui.widget.ToastUtil;
import cn.m4399.recharge.util.ResUtils;

/**
 * Hosts the pay pages: opens the page of the pay type it is started with (EXTRA_PAY_TYPE) and
 * switches pages as they ask. The current pay type id is the one of the page last shown.
 */
public class RechargeActivity extends FragmentActivity implements BaseFragment.FragChangedListener {
    public static final String EXTRA_PAY_TYPE = "pay_type";

    /**
     * Not written to the saved instance state, so after the activity is recreated it stays 0 until
     * a page or step sets it.
     */
    private int currentId;

    /**
     * The page for a pay type: "hit" when the type takes the order's amount as it is, "sup" when
     * the game lets amounts be typed within the type's range.
     */
    public static BaseFragment createPage(int typeId) {
        // Expects the config to contain this type and Order2.getOrder() to be set.
        PayTypeItem item = PayTypeLoader.getPayType(typeId);
        boolean hit = item.isAllowMoney(Order2.getOrder().getMoney());
        boolean sup = RechargeSdk.getSettings().isRangeLimited();
        // Checks run in a fixed order: SMS ids (79, 80 and the default), then multi-card codes,
        // then single cards, then 710, then everything else. hit chooses among the SMS and card
        // pages; sup chooses among the 710 and other pages. For example, a single-card code whose
        // item allows the amount gives SingleCardHitFragment.
        if (typeId == 79 || typeId == 80 || typeId == PayCodes.defaultCode) {
            return hit ? new SmsHitFragment() : new SmsMissFragment();
        }
        if (PayCodes.multiCardChannelCodes.contains(typeId)) {
            // For multi-card channels a hit leads to MultiCardUnsupFragment.
            return hit ? new MultiCardUnsupFragment() : new MultiCardMissFragment();
        }
        if (PayCodes.cardCodes.contains(typeId)) {
            return hit ? new SingleCardHitFragment() : new SingleCardMissFragment();
        }
        if (typeId == 710) {
            return sup ? new WySupFragment() : new WyUnsupFragment();
        }
        return sup ? new NormalSupFragment() : new NormalUnsupFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(RechargeSdk.getSettings().getOrientation());
        setContentView(ResUtils.getLayout("m4399_rec_activity"));
        // Runs only on a fresh start; after recreation the fragment manager restores the page that
        // was shown.
        if (savedInstanceState == null) {
            // If the extra is missing, the default pay type opens.
            currentId = getIntent().getIntExtra(EXTRA_PAY_TYPE, PayCodes.defaultCode);
            show(createPage(currentId), false);
        }
    }

    private void show(BaseFragment fragment, boolean back) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(ResUtils.getId("m4399_rec_container"), fragment);
        // Only page changes go on the back stack, so back returns to the previous page; the first
        // page and attached fragments replace the page without history.
        if (back) {
            transaction.addToBackStack(null);
        }
        transaction.commit();
    }

    @Override
    public void onPageChanged(BaseFragment toFragment, int id) {
        currentId = id;
        show(toFragment, true);
    }

    @Override
    public void onPageChangedWithExtra(BaseFragment toFragment, int id, int extraId) {
        // extraId is not used; this behaves exactly like onPageChanged.
        onPageChanged(toFragment, id);
    }

    @Override
    public void onStepChanged(int id) {
        // Updates the current id without changing the page.
        currentId = id;
    }

    @Override
    public void onErrorCode(int code) {
        // Shows the standard message for the code as a toast, with duration 2000.
        ToastUtil.showMessage(this, PayResult.messageFor(code), 2000);
    }

    @Override
    public void onFragmentAttached(BaseFragment fragment, int typeId) {
        currentId = typeId;
        show(fragment, false);
    }

    @Override
    public int getCurrentFragmentId() {
        return currentId;
    }
}
