/*
 * Click handler for one preset amount button on the normal recharge page. It clears the selection
 * on every visible grid child and marks its own button. It then hands the index to the fragment,
 * which empties the typed amount and applies the preset.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import cn.m4399.recharge.util.ResUtils;

class NormalSupClickListener implements
        View.OnClickListener {
    final NormalSupFragment.NormalSupAdapter adapter;
    final ViewGroup parentGroup;
    final Button button;
    final int position;

    NormalSupClickListener(
            NormalSupFragment.NormalSupAdapter adapter,
            ViewGroup parent, Button button, int position) {
        this.adapter = adapter;
        this.parentGroup = parent;
        this.button = button;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // 这里将其他按钮都先取消选中状态
        int numOfChild = parentGroup.getChildCount();
        // Only children currently laid out are visited, so off-screen buttons are not touched
        // here.
        for (int i = numOfChild; i > 0; i--) {
            Button btn = parentGroup.getChildAt(
                    i - 1).findViewById(
                    ResUtils.getId("rmd_item"));
            if (btn != null) {
                btn.setSelected(false);
            }
        }
        button.setSelected(true);

        adapter.fragment.selectByIndex(position);
    }
}
