/*
 * Opens amount pages through start, channel and open. Each test edits channel settings after start
 * and before open, so the opened page sees the edited values. preset finds the button inside a
 * grid cell, and text reads a TextView. The tests cover presets from sdk_hand_money and a typed
 * amount checked against bounds, the SMS grid, a pick made while the selected cell is off screen,
 * and card types filtered by sdk_allow_money with the last used card preselected.
 */
package cn.m4399.recharge.ui.fragment.concrete;

import static cn.m4399.recharge.RechargeTests.channel;
import static cn.m4399.recharge.RechargeTests.idle;
import static cn.m4399.recharge.RechargeTests.open;
import static cn.m4399.recharge.RechargeTests.order;
import static cn.m4399.recharge.RechargeTests.page;
import static cn.m4399.recharge.RechargeTests.start;
import static cn.m4399.recharge.RechargeTests.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.m4399.recharge.config.PayHistory;
import cn.m4399.recharge.ui.RechargeActivity;
import cn.m4399.recharge.util.ResUtils;

/**
 * The amount grids, a typed amount against the bounds, the card types (card entry: CardPayTest).
 */
@RunWith(RobolectricTestRunner.class)
public class AmountPagesTest {

    /**
     * getChildAt counts only the cells the GridView has laid out, so index is a visible position,
     * not an adapter position; an index past them makes findViewById run on null.
     */
    static Button preset(RechargeActivity page, String grid, int index) {
        GridView view = view(page, grid);
        return view.getChildAt(index).findViewById(ResUtils.getId("rmd_item"));
    }

    static String text(RechargeActivity page, String id) {
        return ((TextView) view(page, id)).getText().toString();
    }

    @Test
    public void presetGridAndTypedAmountWithinBounds() throws Exception {
        Intent intent = start(order("10", ""), true, 76);
        // Three presets, 10, 50 and 100: cell 0 starts selected and cell 1 reads 50元.
        channel(76).put("sdk_hand_money", "10,50,100");
        RechargeActivity page = open(intent);
        assertTrue(page(page) instanceof NormalSupFragment);
        assertEquals("50元", preset(page, "rmd_gridview", 1).getText().toString());
        assertTrue(preset(page, "rmd_gridview", 0).isSelected());

        preset(page, "rmd_gridview", 1).performClick();
        assertEquals("50", text(page, "sum"));

        EditText input = view(page, "input_sum");
        // 5 is below the lower bound of 10 in the toast, so pay is disabled; 60 lies inside,
        // re-enables pay and updates sum.
        input.setText("5");
        assertEquals("请输入10到5000之间的金额", ShadowToast.getTextOfLatestToast());
        assertFalse(view(page, "goto_pay").isEnabled());
        input.setText("60");
        assertTrue(view(page, "goto_pay").isEnabled());
        assertEquals("60", text(page, "sum"));
    }

    @Test
    public void smsGridOffersTheListedAmounts() throws Exception {
        RechargeActivity page = open(start(order("3", ""), false, 79));
        assertTrue(page(page) instanceof SmsMissFragment);
        // Order amount 3 with type 79 and no channel edit gives three cells, the third of which is
        // 10.
        assertEquals(3, ((GridView) view(page, "rmd_gridview")).getChildCount());
        preset(page, "rmd_gridview", 2).performClick();
        assertEquals("10", text(page, "sum"));
        assertEquals("下一步", text(page, "goto_pay"));
    }

    @Test
    public void anAmountPickedWhileTheSelectedOneIsOffScreen() throws Exception {
        Intent intent = start(order("30", ""), false, 79);
        // i runs from 30 to 59 and maps to 89 - i, so the list has 30 amounts from 59 down to 30,
        // with the order amount 30 last.
        channel(79).put("sdk_hand_money", IntStream.rangeClosed(30, 59).map(i -> 89 - i)
                .mapToObj(String::valueOf).collect(Collectors.joining(",")));
        RechargeActivity page = open(intent);
        // Fewer than 30 children means some cells are not laid out, which is the off-screen case
        // the name refers to.
        assertTrue(((GridView) view(page, "rmd_gridview")).getChildCount() < 30);
        preset(page, "rmd_gridview", 0).performClick();
        // Picking cell 0 moves both the sum and the selection to 59.
        assertEquals("59", text(page, "sum"));
        assertTrue(preset(page, "rmd_gridview", 0).isSelected());
    }

    @Test
    public void cardTypesFollowTheCheckerAndTheLastUsedCard() throws Exception {
        Intent intent = start(order("30", ""), false, 73);
        // Of the three card types, 75 is the one left out of the grid; 73 and 74 become cells 0
        // and 1.
        channel(73).put("sdk_allow_money", "10,20,50,100");
        channel(74).put("sdk_allow_money", "20,30,50,100");
        channel(75).put("sdk_allow_money", "20");
        // Recording 74 as the last used type, with one use, makes its cell the selected one on
        // open.
        PayHistory.setType(74);
        PayHistory.incrementTimes();
        RechargeActivity page = open(intent);
        assertTrue(page(page) instanceof MultiCardMissFragment);

        GridView cards = view(page, "card_type_gridview");
        assertEquals(2, cards.getChildCount());
        assertTrue(preset(page, "card_type_gridview", 1).isSelected());
        assertEquals("联通卡", preset(page, "card_type_gridview", 1).getText().toString());

        preset(page, "card_type_gridview", 0).performClick();
        idle();
        assertEquals(73, page.getCurrentFragmentId());
        preset(page, "card_type_gridview", 1).performClick();
        assertEquals(74, page.getCurrentFragmentId());
    }
}
