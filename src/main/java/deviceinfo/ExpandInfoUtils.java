package deviceinfo;

import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

/** Extra facts about the phone that the push server registration carries, as JSON text. */
public final class ExpandInfoUtils {
    private ExpandInfoUtils() {
    }

    public static String getExpandInfo() {
        JSONObject json = new JSONObject();
        try {
            json.put("brand", Build.BRAND);
            json.put("manufacturer", Build.MANUFACTURER);
        } catch (JSONException e) {
            // the keys are fixed text
        }
        return json.toString();
    }
}
