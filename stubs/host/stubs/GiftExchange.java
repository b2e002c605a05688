package stubs;

import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for the operate server's gift-code exchange (api.example/openapi/gift-exchange.html), served by
 * {@link StandIn}. Not that server: it answers from the editable file stubs/data/gift-codes.json.
 * A request that names its device and a code listed under "codes" (letters in any case) gets code "100" with
 * the gift's title, tip and key; any other code gets code "102" with the "refused" title and tip; a request
 * without a device gets "101".
 */
final class GiftExchange {
    private GiftExchange() {}

    static JSONObject answer(Map<String, String> in) throws Exception {
        if (in.getOrDefault("device", "").isEmpty()) {
            return new JSONObject().put("code", "101").put("message", "device missing");
        }
        JSONObject codes = new JSONObject(StandIn.read("gift-codes.json"));
        JSONObject gift = codes.getJSONObject("codes").optJSONObject(in.getOrDefault("code", "").toUpperCase());
        if (gift == null) {
            JSONObject refused = codes.getJSONObject("refused");
            return new JSONObject().put("code", "102").put("title", refused.getString("title"))
                    .put("tip", refused.getString("tip"));
        }
        return new JSONObject().put("code", "100").put("title", gift.getString("title"))
                .put("tip", gift.getString("tip")).put("key", gift.getString("key"));
    }
}
