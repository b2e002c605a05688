/*
 * Validates the amount typed on the normal recharge page after each edit. It trims a leading zero,
 * caps the field at five characters and highlights a matching preset button. It enables the pay
 * button only when the amount lies between the pay caller's minimum and maximum, and passes a new
 * amount on through onAmountChanged.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.StringUtils;

class NormalSupTextWatcher implements TextWatcher {

    final NormalSupFragment fragment;

    NormalSupTextWatcher(NormalSupFragment fragment) {
        this.fragment = fragment;
    }

    private int getMaxAmount() {
        return fragment.payCaller.getMaxAmount();
    }

    private int getMinAmount() {
        return fragment.payCaller.getMinAmount();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Disables the pay button and shows a toast with the allowed range, formatted from the
     * caller's minimum and maximum.
     */
    private void showAmountError() {
        fragment.gotoPayButton.setEnabled(false);
        Toast.makeText(
                fragment.getActivity(),
                fragment.getActivity().getApplicationContext().getString(
                        ResUtils.getStringId(
                                "m4399_rec_amount_error_formatter"),
                        getMinAmount(), getMaxAmount()), Toast.LENGTH_SHORT)
                .show();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String amount = fragment.amountInput.getText().toString();
        // An empty field only disables paying; no error toast is shown.
        if (amount.length() == 0) {
            fragment.gotoPayButton.setEnabled(false);
            return;
        }

        // 检测金额不合法的情形：
        // 1. 金额不能以0开头；如 012300、0100
        if (amount.startsWith("0")) {
            // Editing the Editable inside afterTextChanged calls this method again with the
            // shorter text. For example, "0100" becomes "100", which the nested call then
            // validates.
            s.delete(0, 1);
            // 2. 输入到0或00时，不允许。
            if ("0".equals(amount)) {
                // 金额错误
                showAmountError();
            }
            // 3. 最多输入5位。
        } else if (s.length() > 5) {
            // 删除最后一个字符
            // 如100000即为非法，此时应该禁删除最后一个0。
            s.delete(s.length() - 1, s.length());

            // 金额错误
            Toast.makeText(
                    fragment.getActivity(),
                    fragment.getActivity().getApplicationContext().getString(
                            ResUtils.getStringId(
                                    "m4399_rec_amount_error_formatter"),
                            getMinAmount(), getMaxAmount()), Toast.LENGTH_SHORT)
                    .show();
        } else {
            // 根据金额来取选金额按钮
            fragment.markSelected(amount);
            // toInt gives -1 for text that doesn't parse, which fails the range check below
            // whenever the minimum is zero or more.
            int amountInt = StringUtils.toInt(amount, -1);

            // 金额必须 >= 最小充值金额
            if (amountInt < getMinAmount() || amountInt > getMaxAmount()) {
                showAmountError();
            } else {
                // Skipped when the order already holds this amount, so repeated edits to the same
                // value don't apply it again.
                if (!amount.equals(fragment.order.getAmount())) {
                    fragment.onAmountChanged(amount);
                }
                fragment.gotoPayButton.setEnabled(true);
            }
        }
    }
}
