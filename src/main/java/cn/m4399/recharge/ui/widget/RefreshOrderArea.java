/*
 * Shows a refresh button whose text and icon stay disabled while a countdown runs. Disabling the
 * area while it is refreshable resets tickCount and posts the first countdown message. The handler
 * callback then updates the text each second and re-enables the area when the countdown ends.
 * tickCount and mHandler are package fields shared with that callback.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.util.ResUtils;

/**
 * The area for order refreshing, including a button and count down prompt
 *
 */
public class RefreshOrderArea extends LinearLayout {
    private TextView refreshText;
    private ImageView refreshIcon;
    /**
     * Counts elapsed countdown seconds from 0 to 5, where 5 means the countdown is over.
     */
    int tickCount = 0;
    Handler mHandler = new Handler(new RefreshCountdownCallback(this));
    private boolean refreshable;

    /**
     * init view, bind the layout file
     */
    public RefreshOrderArea(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lif == null) {
            return;
        }
        lif.inflate(ResUtils.getLayoutId("m4399_rec_area_order_refresh"), this);
        refreshText = findViewById(ResUtils.getId("tv_order_refresh"));
        refreshIcon = findViewById(ResUtils.getId("iv_order_refresh_circle"));

        // The area starts not refreshable and with its button disabled, so setEnabled(false)
        // starts no countdown until setRefreshable(true) has been called.
        refreshable = false;
        refreshText.setEnabled(false);
        refreshIcon.setEnabled(false);
    }

    /**
     * This constructor inflates no layout and leaves the text and icon fields unset.
     */
    public RefreshOrderArea(Context context) {
        super(context);
    }

    /**
     * Show countdown prompt
     *
     * @param num remain seconds for enable to click
     */
    final void showCountdown(int num) {
        String content = ResUtils.getString("m4399_rec_refresh_remain_time");
        // The resource string takes the remaining seconds as its single format argument.
        content = String.format(content, num);
        refreshText.setText(content);
        refreshText.setEnabled(false);
        refreshIcon.setEnabled(false);
    }

    /**
     * Restore button
     */
    final void resetRefreshButton() {
        String content = ResUtils.getString("m4399_rec_refresh");
        refreshText.setText(content);
        refreshText.setEnabled(true);
        refreshIcon.setEnabled(true);
    }

    /**
     * Set state as enable or disable
     *
     * @param enable true means enabled, false means disabled
     */
    @Override
    public void setEnabled(boolean enable) {
        super.setEnabled(enable);
        refreshText.setEnabled(enable);
        refreshIcon.setEnabled(enable);
        // Re-enabling, as the callback does at the end, starts nothing, so the countdown does not
        // restart itself.
        if (refreshable && !enable) {
            tickCount = 0;
            mHandler.sendEmptyMessage(0);
        }
    }

    public void setRefreshable(boolean refreshable) {
        this.refreshable = refreshable;
    }
}
