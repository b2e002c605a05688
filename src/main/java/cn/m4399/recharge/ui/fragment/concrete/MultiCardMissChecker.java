/*
 * Card checker for the multi-card page that has a preset amount grid. An input passes when the pay
 * type config's isAmountAllowed accepts it.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.check.CardChecker;

class MultiCardMissChecker implements CardChecker {

    final MultiCardMissFragment fragment;

    MultiCardMissChecker(MultiCardMissFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean check(PayTypeItem config, String input) {
        return config.isAmountAllowed(input);
    }
}
