/*
 * Base page fragment for the payment screens. The constructor installs a no-op listener, and
 * onAttach replaces it with the host activity, which must implement FragChangedListener. The
 * lifecycle fixes the order of work: onAttach sets the listener, onCreate calls prepareData,
 * onActivityCreated binds clicks on views inside rootView, and onResume sizes rootView for the
 * configured orientation. A hotline click leads to showDialDialog, whose confirm listener calls
 * dial and whose cancel listener only dismisses the dialog.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.config.SdkEnvironment;
import cn.m4399.recharge.model.PayIdentity;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.pay.subject.SubjectFormatterFactory;
import cn.m4399.recharge.ui.widget.FtnnDialDialog;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

public abstract class BaseFragment extends Fragment {
    /**
     * Never assigned here, yet findViewById dereferences it, so it must be set before
     * onActivityCreated runs bindClicks.
     */
    protected View rootView;
    public Order2 order;
    protected SubjectFormatterFactory.SubjectFormatter productNamer;
    protected PayIdentity roleInfoProvider;
    /**
     * Starts as an EmptyFragChangedListener, so calls made before onAttach do nothing and
     * getCurrentId returns 0.
     */
    public FragChangedListener listener;

    public BaseFragment() {
        listener = new EmptyFragChangedListener(this);
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in and does not place the call. This is
     * package-private so DialConfirmListener can reach it.
     */
    final void dial(String telephone) {
        Uri uri = Uri.parse("tel:" + telephone);
        Intent intent = new Intent(Intent.ACTION_DIAL, uri);
        intent.setData(uri);
        startActivity(intent);
    }

    public final int getCurrentId() {
        return listener.getCurrentFragmentId();
    }

    /**
     * Runs from onCreate, after onAttach, so the listener is already the host activity.
     */
    protected abstract void prepareData();

    public void finishActivity() {
        getActivity().finish();
    }

    /**
     * Each view is optional. The null checks let a layout leave out the cancel area or the
     * hotline.
     */
    protected void bindClicks() {
        // Click event for closing the page
        LinearLayout cancel = (LinearLayout) findViewById(ResUtils.getId("sdk_cancel"));
        if (cancel != null) {
            cancel.setOnClickListener(new CancelClickListener(this));
        }

        // Click event for dialing the hotline
        TextView hotline = (TextView) findViewById(ResUtils.getId("sdk_telephone"));
        if (hotline != null) {
            hotline.setOnClickListener(new DialClickListener(this));
        }
    }

    /**
     * Returns quietly until rootView exists and has layout params.
     */
    protected void adjustLayoutSize() {
        if (rootView == null) {
            return;
        }

        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        if (lp == null) {
            return;
        }

        int pageWidth = SdkEnvironment.getAppContext().getResources()
                .getDimensionPixelSize(ResUtils.getIdentifier("m4399_rec_page_width", "dimen"));
        int pageHeight = SdkEnvironment.getAppContext().getResources()
                .getDimensionPixelSize(ResUtils.getIdentifier("m4399_rec_page_height", "dimen"));
        // Sorting the two dimens makes the result independent of which one is larger. For example,
        // 600 and 400 give width 600 and height 400, and a portrait setting then swaps them to 400
        // by 600.
        int width = Math.max(pageWidth, pageHeight);
        int height = Math.min(pageWidth, pageHeight);
        // Portrait orientations take the shorter side as width
        int orientation = RechargeSdk.getSettings().getOrientation();
        if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            lp.width = height;
            lp.height = width;
        } else {
            lp.width = width;
            lp.height = height;
        }
        rootView.setLayoutParams(lp);
    }

    /**
     * Looks only inside rootView, not the whole activity.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected String getResultText(int state) {
        return PayResult.messageFor(state);
    }

    public void showInstructDialog(String shortName, String intro) {
        FtnnInstructDialog dialog = new FtnnInstructDialog(getActivity());
        dialog.setTitle(shortName);
        dialog.setMessage(StringUtils.toHalfWidth(intro));
        dialog.show();
    }

    public void showDialDialog(final String telephone) {
        final FtnnDialDialog dialog = new FtnnDialDialog(getActivity());
        dialog.setTelephone(telephone);
        // Cancel only dismisses the dialog; confirm dials and then dismisses it.
        dialog.setOnCancelClickListener(new DialogDismissListener(this, dialog));
        dialog.setOnDialClickListener(new DialConfirmListener(this, telephone, dialog));
        dialog.show();
    }

    /**
     * The host activity implements this. TypeFragment routes result pages through
     * onFragmentAttached, and subclasses report page and step changes.
     */
    public interface FragChangedListener {
        void onPageChanged(BaseFragment toFragment, int id);

        void onPageChangedWithExtra(BaseFragment toFragment, int id, int extraId);

        void onStepChanged(int id);

        void onErrorCode(int code);

        void onFragmentAttached(BaseFragment fragment, int typeId);

        int getCurrentFragmentId();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Bound here, after the view hierarchy exists, because every lookup goes through rootView.
        bindClicks();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The cast fails when the host does not implement the interface. It is rethrown with a
            // message naming the activity.
            listener = (FragChangedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement FragChangedListener");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prepareData();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on each resume, so the size follows the current orientation setting.
        adjustLayoutSize();
    }
}
