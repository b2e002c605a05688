/*
 * Says whether a pay type item accepts a given fee; the check package's CardChecker supplies it
 * through check.
 */
package cn.m4399.recharge.model.card;

import cn.m4399.recharge.model.PayTypeItem;

public interface CardChecker {
    boolean supports(PayTypeItem item, String fee);
}
