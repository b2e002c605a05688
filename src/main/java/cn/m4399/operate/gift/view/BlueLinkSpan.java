/*
 * Base for clickable text spans drawn in the blue color resource without an underline; subclasses
 * supply the click behaviour.
 */
package cn.m4399.operate.gift.view;

import android.text.TextPaint;
import android.text.style.ClickableSpan;

import cn.m4399.operate.OperateCenterConfig;
import cn.m4399.recharge.util.ResUtils;

/**
 * 蓝色超链接
 */
public abstract class BlueLinkSpan extends ClickableSpan {
    @Override
    public void updateDrawState(TextPaint ds) {
        // The super call sets the link color and underline first, so both are overridden after it.
        super.updateDrawState(ds);
        // The color and no underline.
        ds.setColor(OperateCenterConfig.getConfig().getAppContext().getResources()
                .getColor(ResUtils.getColorId("m4399single_color_blue_33bdfc")));
        ds.setUnderlineText(false);
    }
}
