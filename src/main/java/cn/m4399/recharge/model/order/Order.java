/*
 * Holds a created order's fields and a pay state that starts as SUBMITTED. toJson and fromJson
 * convert it to and from the JSON form that the order store and the pay record keep. The state is
 * stored as its numeric id and read back through State.of.
 */
package cn.m4399.recharge.model.order;

import org.json.JSONException;
import org.json.JSONObject;

import cn.m4399.recharge.util.ResUtils;

/**
 * A created order as it is stored and recorded: id, pay type, amount, time and pay state.
 */
public class Order {
    /**
     * Ids 0 to 3 are what toJson writes and fromJson reads, so stored orders depend on them
     * staying the same.
     */
    public enum State {
        SUBMITTED(0), PAID(1), FAILED(2), ABNORMAL(3);

        private final int id;

        State(int id) {
            this.id = id;
        }

        public int getId() {
            return id;
        }

        static State of(int id) {
            for (State s : values()) {
                if (s.id == id) {
                    return s;
                }
            }
            // Unknown ids fall back to SUBMITTED; for example, a stored state of 7 reads back as
            // SUBMITTED.
            return SUBMITTED;
        }

        @Override
        public String toString() {
            // The label is the string resource "m4399_rec_record_state_" plus the id; for example,
            // PAID looks up m4399_rec_record_state_1.
            return ResUtils.getString("m4399_rec_record_state_" + id);
        }
    }

    private final String orderId;
    private final int payType;
    private final String money;
    private final String mark;
    private final String subject;
    private final String time;
    private State state = State.SUBMITTED;

    public Order(String orderId, int payType, String money, String mark, String subject, String time) {
        this.orderId = orderId;
        this.payType = payType;
        this.money = money;
        this.mark = mark;
        this.subject = subject;
        this.time = time;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getPayType() {
        return payType;
    }

    public String getMoney() {
        return money;
    }

    /**
     * Creation time, epoch milliseconds as decimal text.
     */
    public String getTime() {
        return time;
    }

    public State getState() {
        return state;
    }

    /**
     * Takes the numeric id, not the enum, and maps any unknown id to SUBMITTED.
     */
    public void setState(int state) {
        this.state = State.of(state);
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("order", orderId).put("pay_type", payType).put("money", money).put("mark", mark)
                    .put("subject", subject).put("time", time).put("state", state.getId());
        } catch (JSONException e) {
            // The keys are fixed and the values are strings and ints, so the checked exception is
            // rethrown unchecked instead of being declared.
            throw new IllegalStateException(e);
        }
        return json;
    }

    public static Order fromJson(JSONObject json) {
        // Missing keys read as "" or 0, and a missing state gives 0, which is SUBMITTED.
        Order order = new Order(json.optString("order"), json.optInt("pay_type"), json.optString("money"),
                json.optString("mark"), json.optString("subject"), json.optString("time"));
        order.setState(json.optInt("state"));
        return order;
    }
}
