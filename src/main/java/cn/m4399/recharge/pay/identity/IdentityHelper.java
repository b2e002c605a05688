/*
 * Builds a PayIdentity from two fixed string keys and the uid of the current Order2 order.
 */
package cn.m4399.recharge.pay.identity;

import cn.m4399.recharge.model.PayIdentity;
import cn.m4399.recharge.model.order.Order2;

public class IdentityHelper {

    public static PayIdentity createIdentity() {
        return new PayIdentity("m4399_rec_identity", "m4399_rec_identity_console", Order2.getOrder().getUid());
    }

}
