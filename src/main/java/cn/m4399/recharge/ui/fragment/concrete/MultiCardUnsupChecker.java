/*
 * Card checker for the multi-card page without a preset grid. An input passes when the pay type
 * config's isAllowMoney accepts it.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.model.PayTypeItem;
import cn.m4399.recharge.model.check.CardChecker;

class MultiCardUnsupChecker implements CardChecker {

    final MultiCardUnsupFragment fragment;

    MultiCardUnsupChecker(MultiCardUnsupFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean check(PayTypeItem config, String input) {
        return config.isAllowMoney(input);
    }
}
