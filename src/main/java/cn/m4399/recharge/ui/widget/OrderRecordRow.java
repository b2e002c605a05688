/*
 * Builds one list row for an order. The row inflates its layout, fills in the formatted time, a
 * slice of the order id and the state, and attaches a long-press listener that opens the copy
 * dialog. The time format is chosen by which day the record falls in, relative to the start of
 * today. A row created from XML attributes only inflates the layout and has no order or listener.
 */
package cn.m4399.recharge.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.util.ResUtils;
import cn.m4399.recharge.util.TimeUtils;

/**
 * The single row item for record list, including transaction number,
 * transaction time, and transaction state.
 *
 */
public class OrderRecordRow extends LinearLayout {
    Order order;
    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86400000.
     */
    private long ONE_DAY = 86400000;
    @SuppressLint("NewApi")
    private OnLongClickListener longClickListener = new RecordLongClickListener(this);

    public OrderRecordRow(Context context, Order order) {
        super(context);
        LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Without an inflater the row stays empty: no order is stored and no long-press listener
        // is attached.
        if (lif == null) {
            return;
        }
        lif.inflate(ResUtils.getLayoutId("m4399_rec_item_record_row"), this);
        // The order must be set before bindViews, which reads it for every field.
        this.order = order;
        bindViews();
        this.setOnLongClickListener(longClickListener);
    }

    public OrderRecordRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater lif = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (lif == null) {
            return;
        }
        lif.inflate(ResUtils.getLayoutId("m4399_rec_item_record_row"), this);
    }

    /**
     * bind view fields
     */
    private void bindViews() {
        TextView ftnnRecordTime = findViewById(ResUtils.getId("tv_record_ptime"));
        if (ftnnRecordTime != null) {
            ftnnRecordTime.setText(getFormattedTime());
        }
        TextView ftnnRecordOrder = findViewById(ResUtils.getId("tv_record_porder"));
        if (ftnnRecordOrder != null) {
            // Shows characters 6 through 17 of the id, so the id must be at least 18 characters
            // long or substring throws.
            ftnnRecordOrder.setText(order.getOrderId().substring(6, 18));
        }
        TextView ftnnRecordState = findViewById(ResUtils.getId("tv_record_pstate"));
        if (ftnnRecordState != null) {
            ftnnRecordState.setText(order.getState().toString());
            if (order.getState().getId() == 3) {
                ftnnRecordState.setTextColor(Color.RED);
            }
        }
    }

    /**
     * Format time.
     * <p/>
     * The format is chosen by the day of the record relative to today:
     * after today, today, yesterday, or before yesterday.
     */
    private String getFormattedTime() {
        long t_today = TimeUtils.getTodayStart();
        // The order time is parsed as a millisecond timestamp, and a non-numeric value throws
        // NumberFormatException.
        long recordTime = Long.valueOf(order.getTime());
        String format = "";
        // With today starting at T: a time of T + 90000000 takes this branch, T + 3600000 takes
        // the today branch, T - 3600000 takes the yesterday branch, and T - 90000000 falls to the
        // last one.
        if (recordTime >= t_today + ONE_DAY) {
            format = ResUtils.getString("m4399_rec_time_formatter_after_today");
        } else if (recordTime < t_today + ONE_DAY && recordTime >= t_today) {
            format = ResUtils.getString("m4399_rec_time_formatter_today");
        } else if (recordTime < t_today && recordTime >= t_today - ONE_DAY) {
            format = ResUtils.getString("m4399_rec_time_formatter_yestoday");
        } else {
            format = ResUtils.getString("m4399_rec_time_formatter_before_yestorday");
        }

        // The pattern comes from resources and is applied with the China locale, so any localized
        // names follow it.
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        return sdf.format(new Date(Long.valueOf(order.getTime())));
    }
}
