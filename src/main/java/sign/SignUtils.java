/*
 * Builds the request signature as a lowercase hex MD5: sign joins the JSON fields in name order
 * and then any extra pairs as name=value& text, appends the secret, region and product region, and
 * hands the string to md5.
 */
package sign;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The "signature" field of the gateway calls: an MD5 over the body's fields sorted by name, the
 * product secret, the region and the product region.
 */
public class SignUtils {
    public static String sign(JSONObject json, String secret, String region, String productRegion, Map<String, String> extra) {
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            keys.add(it.next());
        }
        // Sorting makes the text independent of the JSONObject's key order; e.g. {"b":2,"a":"x"}
        // with no extra, secret S, region R and product region P gives a=x&b=2&SRP.
        Collections.sort(keys);
        StringBuilder text = new StringBuilder();
        for (String key : keys) {
            text.append(key).append('=').append(json.opt(key)).append('&');
        }
        if (extra != null) {
            // Extra pairs come after the sorted fields, in the map's own iteration order, not
            // sorted.
            for (Map.Entry<String, String> e : extra.entrySet()) {
                text.append(e.getKey()).append('=').append(e.getValue()).append('&');
            }
        }
        text.append(secret).append(region).append(productRegion);
        return md5(text.toString());
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // %02x prints a byte's unsigned value in two digits, e.g. -1 as ff, so the 16-byte
                // digest gives 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
