/*
 * Base for payment pages bound to one payment type id, mId. prepareData loads a clone of the
 * order, the id from the host, the type's item, its pay flow, a subject formatter and the role
 * identity. refreshViews then fills the title, sum, subject, unit, role, hotline and instruction
 * views from those fields. Clicking pay disables the button and calls submit, which by default
 * passes the order, stamped with the current subject, to the pay flow along with a
 * PayResultCallback.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.a.d.factory.FlowRegistry;
import cn.m4399.recharge.a.d.flow.PayFlow;
import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.pay.identity.IdentityHelper;
import cn.m4399.recharge.pay.subject.SubjectFormatterFactory;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

/**
 * Base class of all fragments that are using the given type id.
 */
public abstract class TypeFragment extends BaseFragment {
    /**
     * Set in prepareData. updateTitle, updateUnit and updateInstruction dereference it directly,
     * and only updateHotline checks it for null.
     */
    protected PayTypeItem channelInfo;
    /**
     * Written only by updateSubject. payOrder copies it into the order, so it stays null until
     * updateSubject has run.
     */
    protected String subject;
    protected String unitName;
    protected int mId;

    /**
     * May be null; payOrder then does nothing.
     */
    public PayFlow payCaller;

    /**
     * Assigned in bindClicks. It stays null when the layout has no goto_pay view.
     */
    public Button gotoPayButton;

    @Override
    protected void prepareData() {
        // Works on the clone rather than the shared Order2.getOrder() instance, because
        // onAmountChanged and payOrder modify it.
        this.order = Order2.getOrder().clone();
        // Read from the listener, so this needs the host activity attached; before attach the
        // empty listener yields 0.
        this.mId = getCurrentId();

        // Get the item information of the type.
        this.channelInfo = PayTypeLoader.getPayType(mId);
        this.payCaller = FlowRegistry.createFlow(getActivity(), mId);

        // Good unit.
        this.unitName = channelInfo.payType.unit;

        // Product description.
        this.productNamer = SubjectFormatterFactory.create();

        // Role information.
        this.roleInfoProvider = IdentityHelper.createIdentity();
    }

    @Override
    protected void bindClicks() {
        // The base class binds the cancel and hotline views first, and this override adds the
        // type-specific ones.
        super.bindClicks();
        // Click event for switching an available fragment
        LinearLayout changeType = (LinearLayout) findViewById(ResUtils.getId("other_type"));
        if (changeType != null) {
            changeType.setOnClickListener(new OtherTypeClickListener(this));
        }

        // Click event for confirming pay.
        gotoPayButton = (Button) findViewById(ResUtils.getId("goto_pay"));
        if (gotoPayButton != null) {
            gotoPayButton.setOnClickListener(new PayClickListener(this));
        }

        // Click event for checking instruction.
        TextView instruct = (TextView) findViewById(ResUtils.getId("sdk_instruction"));
        if (instruct != null) {
            instruct.setOnClickListener(new InstructClickListener(this));
        }
    }

    /**
     * Needs prepareData to have run first, since the updates read channelInfo, productNamer,
     * roleInfoProvider and order.
     */
    protected void refreshViews() {
        updateTitle();
        updateSum();
        updateSubject();
        updateUnit();
        updateRoleInfo();
        updateHotline();
        updateInstruction();
    }

    /**
     * Subclasses may replace this; for example, the multi-card page goes to a confirm page instead
     * of paying here.
     */
    public void submit() {
        payOrder(order);
    }

    protected void updateInstruction() {
        TextView instruct = (TextView) findViewById(ResUtils.getId("sdk_instruction"));
        if (instruct != null) {
            // setFlags replaces the paint's flag set with the underline flag alone.
            instruct.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            String channelName = channelInfo.payType.displayName;
            // An empty display name leaves the layout's own text in place.
            if (!StringUtils.isEmpty(channelName)) {
                instruct.setText(channelName);
            }
        }
    }

    protected void updateSubject() {
        // Product description.
        subject = productNamer.format(order.getMoney());
        // The formatted subject fills the format string from the m4399_rec_good_subject resource.
        String text = String.format(ResUtils.getString("m4399_rec_good_subject"), subject);

        TextView view = rootView.findViewById(ResUtils.getId("subject"));
        if (view != null) {
            view.setText(text);
        }
    }

    protected void updateSum() {
        TextView view = rootView.findViewById(ResUtils.getId("sum"));
        if (view != null) {
            view.setText(order.getMoney());
        }
    }

    public void updateHotline() {
        TextView view = (TextView) findViewById(ResUtils.getId("sdk_telephone"));
        // The text is a fixed string resource; channelInfo only decides whether it is shown.
        if (view != null && channelInfo != null) {
            view.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            view.setText(ResUtils.getString("m4399_rec_hotline_4399"));
        }
    }

    protected void updateTitle() {
        TextView title = (TextView) findViewById(ResUtils.getId("sdk_title"));
        if (title != null) {
            title.setText(channelInfo.payType.title);
        }
    }

    protected void updateUnit() {
        // Reloads unitName from the channel, so it follows the current type after a type change.
        unitName = channelInfo.payType.unit;

        TextView view = (TextView) findViewById(ResUtils.getId("unit"));
        if (view != null) {
            view.setText(unitName);
        }
    }

    protected void updateRoleInfo() {
        TextView view = (TextView) findViewById(ResUtils.getId("role_info"));

        if (view != null) {
            // The role line is hidden entirely when the identity has no value.
            if (roleInfoProvider.hasValue()) {
                view.setVisibility(View.VISIBLE);
                view.setText(roleInfoProvider.formatMessage());
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    protected void payOrder(Order2 order) {
        // The subject comes from the last updateSubject call and must be current before the flow
        // receives the order.
        order.setSubject(subject);

        if (payCaller != null) {
            payCaller.handleOrder(order, new PayResultCallback(this));
        }
    }

    /**
     * Updates the money, then redraws the sum and re-formats the subject, so a later payOrder
     * sends the subject for the new fee.
     */
    public void onAmountChanged(String fee) {
        order.setMoney(fee);

        updateSum();
        updateSubject();
    }
}
