/*
 * Reads the clicked TextView's displayed text as the phone number and opens the fragment's dial
 * confirmation dialog for it.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;
import android.widget.TextView;

class DialClickListener implements View.OnClickListener {
    final BaseFragment fragment;

    DialClickListener(BaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        final String telephone = ((TextView) v).getText().toString();
        fragment.showDialDialog(telephone);
    }
}
