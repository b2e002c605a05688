/*
 * On click, walks the config's pay type keys in iteration order and opens the first open type
 * after the current one's key. If none follows, it wraps around to the first open type before it.
 * If the current type is the only open one, nothing happens; if its key is absent, the first open
 * type opens.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;

import java.util.Iterator;

import cn.m4399.recharge.config.PayTypeLoader;
import cn.m4399.recharge.config.RechargeConfig;
import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.ui.RechargeActivity;

/**
 * Switches to the next pay type of the config that is open, after the current one and round to
 * the start.
 */
class OtherTypeClickListener implements View.OnClickListener {
    final TypeFragment fragment;

    OtherTypeClickListener(TypeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        String current = String.valueOf(fragment.mId);
        String first = null;
        boolean passed = false;
        // The order is whatever keys() yields for the config object.
        for (Iterator<String> keys = RechargeConfig.getInstance().getConfig().keys(); keys.hasNext(); ) {
            String key = keys.next();
            PayTypeItem item = PayTypeLoader.getPayType(Integer.parseInt(key));
            // The current type is skipped whether it is open or closed, so it is never picked
            // again.
            if (key.equals(current)) {
                passed = true;
            } else if (!item.isClosed()) {
                if (passed) {
                    show(key);
                    return;
                }
                // Remembers the first open type before the current one, for the wrap-around. For
                // example, with keys 1, 2 and 3 all open and current 3, nothing follows, so 1 is
                // shown.
                if (first == null) {
                    first = key;
                }
            }
        }
        if (first != null) {
            show(first);
        }
    }

    private void show(String key) {
        int id = Integer.parseInt(key);
        // createPage builds the page for the new id, and the page goes with that id to the
        // fragment's listener.
        fragment.listener.onPageChanged(RechargeActivity.createPage(id), id);
    }
}
