package stubs;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import org.json.JSONObject;

/**
 * Stand-in for the billing server's pay pages (part of the stand-in server, see StandIn): the page an
 * order answer hands out (page.php) and the result URL the page ends on (return.php), both computed from
 * the orders StandIn recorded. Nothing is paid here: an order stays unpaid unless test code sets its
 * state to "1" in StandIn.orders().
 */
final class PayPages {
    static final String RETURN = "https://m.recharge.example/pay/return.php?order=";

    private PayPages() {}

    /**
     * The pay page of an order: its amount and one link, to WeChat for pay type 54, else to the result
     * URL, which carries the failure text in msg= while the order is unpaid.
     */
    static byte[] page(Map<String, String> in) {
        Map<String, String> order = StandIn.orders().get(in.getOrDefault("order", ""));
        String body;
        if (order == null) {
            body = "<p>unknown order</p>";
        } else {
            String id = order.get("order");
            String link = "54".equals(order.get("pay_type")) ? "weixin://wap/pay?order=" + id
                    : RETURN + id + ("1".equals(order.get("state")) ? "" : "&msg=" + encode(unpaid(order)));
            body = "<p>" + id + ": " + order.get("pay_money") + "</p><a id=\"done\" href=\"" + link + "\">done</a>";
        }
        return ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8);
    }

    /** The result of an order: stat, order_stat ("1" paid) and, while unpaid, msg. */
    static JSONObject result(Map<String, String> in) throws Exception {
        Map<String, String> order = StandIn.orders().get(in.getOrDefault("order", ""));
        if (order == null) {
            return new JSONObject().put("stat", "fail").put("msg", "unknown order");
        }
        boolean paid = "1".equals(order.get("state"));
        return new JSONObject().put("stat", "success").put("order_stat", order.get("state"))
                .put("msg", paid ? JSONObject.NULL : unpaid(order));
    }

    static String unpaid(Map<String, String> order) {
        return "order " + order.get("order") + " not paid";
    }

    static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }
}
