package cn.m4399.recharge.control.strategy.sign;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Codec of the offline result call: the client sends its order id and uid joined and encoded, the
 * server answers with "order|uid|flag" in the same encoding (UTF-8 text in Base64).
 */
public class SignUtils {

    public static String nativeEncode(String[] parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return Base64.encodeToString(text.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Text that is not Base64 decodes to "", which the caller treats as a bad sign.
     */
    public static String nativeDecode(String sign) {
        try {
            return new String(Base64.decode(sign, Base64.DEFAULT), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
