package cn.m4399.recharge.ui.fragment.abs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.m4399.recharge.util.ResUtils;

class CardClickListener implements View.OnClickListener {
    final MultiCardFragment.CardAdapter adapter;
    final MultiCardFragment fragment;
    final int position;
    final ViewGroup parent;
    final Button btn;

    CardClickListener(MultiCardFragment.CardAdapter adapter, MultiCardFragment fragment, int position, ViewGroup parent, Button btn) {
        this.adapter = adapter;
        this.fragment = fragment;
        this.position = position;
        this.parent = parent;
        this.btn = btn;
    }

    @Override
    public void onClick(View v) {
        // Clicking the card that is already selected does nothing. Otherwise the old button (the
        // grid child at selectedPos less the first position on screen, if on screen) is
        // unselected, the new one is selected, and the fragment reloads. selectedPos is updated
        // last, so it still points at the old card while that happens.
        if (adapter.selectedPos != position) {
            View previous = parent.getChildAt(adapter.selectedPos - ((AdapterView<?>) parent).getFirstVisiblePosition());
            final Button curSelectedBtn = previous == null ? null :
                    previous.findViewById(ResUtils.getId("rmd_item"));
            if (curSelectedBtn != null) {
                curSelectedBtn.setSelected(false);
            }

            btn.setSelected(true);
            fragment.selectCard(position);
            adapter.selectedPos = position;
        }
    }
}
