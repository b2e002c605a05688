package cn.m4399.recharge.model.check;

import cn.m4399.recharge.model.PayTypeItem;

/**
 * Tells whether a card type takes the given amount.
 */
public interface CardChecker extends cn.m4399.recharge.model.card.CardChecker {
    boolean check(PayTypeItem config, String input);

    @Override
    default boolean supports(PayTypeItem item, String fee) {
        return check(item, fee);
    }
}
