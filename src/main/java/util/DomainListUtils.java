package util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** JSON text of the app's objects (logs, preferences, cloud messages), by Gson. */
public class DomainListUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String toJsonString(Object object) {
        return toJson(object);
    }

    /** For logs: the JSON text, or "null". */
    public static String toLogString(Object object) {
        return object == null ? "null" : toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T parseObject(String json, Class<T> type) {
        return fromJson(json, type);
    }
}
