package cn.m4399.recharge.ui.fragment.concrete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import cn.m4399.recharge.util.ResUtils;

class MissCardClickListener implements View.OnClickListener {

    final MultiCardMissFragment.MultiCardMissAdapter adapter;
    final int position;
    final ViewGroup parentGroup;
    final Button button;

    MissCardClickListener(
            MultiCardMissFragment.MultiCardMissAdapter adapter,
            int position, ViewGroup parent, Button button) {
        this.adapter = adapter;
        this.position = position;
        this.parentGroup = parent;
        this.button = button;
    }

    @Override
    public void onClick(View v) {
        // Tapping the selected button again does nothing, so onAmountChanged fires only on a real
        // change.
        if (adapter.selectedIndex == position)
            return;

        // Finds the previous button by its position less the first one on screen; scrolled off,
        // it is not there, and the grid binds it anew when it comes back.
        View previous = parentGroup.getChildAt(
                adapter.selectedIndex - ((AdapterView<?>) parentGroup).getFirstVisiblePosition());
        Button currentSelected = previous == null ? null : previous.findViewById(
                ResUtils.getId("rmd_item"));
        if (currentSelected != null) {
            currentSelected.setSelected(false);
        }
        button.setSelected(true);
        adapter.fragment.onAmountChanged(adapter.fragment.amounts[position]);

        // Updated last, after the new amount has been applied.
        adapter.selectedIndex = position;
    }
}
