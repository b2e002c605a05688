package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** A button whose enabled state its owner sets directly with {@link #setSuperEnabled(boolean)}. */
public class TimedEnabledButton extends Button {

    public TimedEnabledButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSuperEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }
}
