/*
 * Copies the card serial and password typed into the view into a new CardOrder built on the
 * original order. If a field is missing from the view, its value is passed as null rather than
 * failing.
 */
package cn.m4399.recharge.ui.confirm;

import android.view.View;
import android.widget.EditText;

import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order2;
import cn.m4399.recharge.util.ResUtils;

public class CardOrderBuilder {

    public Order2 buildOrder(Order2 origin, View view) {
        // 获取充值卡的卡号密码等信息
        EditText etSerial = view.findViewById(ResUtils.getId("serial"));
        String serial = etSerial != null ? etSerial.getText().toString() : null;
        EditText etPass = view.findViewById(ResUtils.getId("passwd"));
        String passwd = etPass != null ? etPass.getText().toString() : null;
        return new CardOrder(origin, serial, passwd);
    }

}
