package com.v2.clhttpclient.api;

import android.text.TextUtils;

import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.utils.GsonUtils;
import com.v2.clsdk.common.Logger;
import com.v3.httpclient.CLHttpClientManager;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;

import executor.ExecutorHolder;
import http.ApiResult;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import sign.SignUtils;

import org.json.JSONObject;

/**
 * Transport shared by the cloud clients: a JSON body POSTed to host + path, the reply parsed with
 * Gson into the type the callback asks for. A reply that cannot be had or parsed reaches the
 * callback as null.
 */
public abstract class BaseApiClient {
    private static final String TAG = "BaseApiClient";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    protected IDns mDns;
    protected ClientConfig mConfig;
    protected ClientConfig mDeviceConfig;
    protected ClientConfig mAccountConfig;
    protected ClientConfig mCommonServiceConfig;
    protected ClientConfig mPurchaseConfig;
    protected String requestId;

    /**
     * A callback that names its reply type itself: the SDK wraps lambdas in one, since a lambda's
     * class carries no type argument.
     */
    public interface TypedCallback {
        Type replyType();
    }

    /**
     * The reply type of a callback: the type it names, else the type argument of the CLCallback it
     * implements as a class (e.g. an anonymous new CLCallback&lt;X&gt;() {}), else fallback. A
     * callback for Object takes whatever the call answers, so it names no type.
     */
    public static Type replyType(Object callback, Type fallback) {
        if (callback instanceof TypedCallback) {
            return ((TypedCallback) callback).replyType();
        }
        for (Class<?> c = callback == null ? null : callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Type t : c.getGenericInterfaces()) {
                if (t instanceof ParameterizedType && CLCallback.class.isAssignableFrom((Class<?>) ((ParameterizedType) t).getRawType())) {
                    Type arg = ((ParameterizedType) t).getActualTypeArguments()[0];
                    if (!(arg instanceof TypeVariable) && !(arg instanceof WildcardType) && arg != Object.class) {
                        return arg;
                    }
                }
            }
        }
        return fallback;
    }

    protected boolean setConfigParams(String key, String value) {
        if (mConfig == null || TextUtils.isEmpty(key)) {
            return false;
        }
        mConfig.put(key, value);
        return true;
    }

    protected String signature(String body) {
        return SignUtils.md5(body + (mConfig == null ? "" : mConfig.get("product_secret")));
    }

    protected String signatureWithMD5V1(String body) {
        return signature(body);
    }

    protected String listToString(java.util.List<String> list) {
        return list == null ? "" : String.join(",", list);
    }

    protected JSONObject convertToJsonObject(String body) {
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            return null;
        }
    }

    public ApiResult request(String host, String path, String body) {
        return execute(host, path, RequestBody.create(body == null ? "" : body, JSON));
    }

    public ApiResult requestJsonbody(String host, String path, String body) {
        return request(host, path, body);
    }

    /** Synchronous: returns the parsed reply and hands it to the callback as well. */
    public <T> T requestJsonbody(String host, String path, String body, Class<T> type, CLCallback callback) {
        T result = parse(request(host, path, body), type);
        if (callback != null) {
            callback.onResponse(result);
        }
        return result;
    }

    public <T> void requestAsync(String host, String path, String body, CLCallback<T> callback) {
        ExecutorHolder.getInstance().execute(() -> deliver(request(host, path, body), callback));
    }

    /** Multipart: the JSON fields as form parts plus the file under partName. */
    public <T> void requestAsync(String host, String path, String partName, File file, String body, CLCallback<T> callback) {
        ExecutorHolder.getInstance().execute(() -> {
            MultipartBody.Builder parts = new MultipartBody.Builder().setType(MultipartBody.FORM);
            JSONObject fields = convertToJsonObject(body);
            if (fields != null) {
                for (java.util.Iterator<String> it = fields.keys(); it.hasNext(); ) {
                    String key = it.next();
                    parts.addFormDataPart(key, String.valueOf(fields.opt(key)));
                }
            }
            parts.addFormDataPart(partName, file.getName(), RequestBody.create(file, MediaType.parse("application/octet-stream")));
            deliver(execute(host, path, parts.build()), callback);
        });
    }

    public <T> void performWithEncryptText(String host, String path, String body, CLCallback<T> callback) {
        requestAsync(host, path, body, callback);
    }

    public ApiResult performWithEncryptText(String host, String path, String body) {
        return request(host, path, body);
    }

    private <T> void deliver(ApiResult response, CLCallback<T> callback) {
        if (callback != null) {
            callback.onResponse(parse(response, replyType(callback, Object.class)));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T parse(ApiResult response, Type type) {
        if (response.getErrorCode() != 0 || TextUtils.isEmpty(response.getBody())) {
            return null;
        }
        try {
            return (T) GsonUtils.fromJson(response.getBody(), type);
        } catch (Exception e) {
            Logger.error(TAG, "reply is not a " + type, e);
            return null;
        }
    }

    private ApiResult execute(String host, String path, RequestBody body) {
        try {
            Request.Builder builder = new Request.Builder().url(host + path).post(body);
            String userAgent = mConfig == null ? null : (String) mConfig.get("user_agent");
            if (!TextUtils.isEmpty(userAgent)) {
                builder.header("User-Agent", userAgent);
            }
            try (Response response = CLHttpClientManager.getInstance().getClient().newCall(builder.build()).execute()) {
                return new ApiResult(0, response.code(), response.body() == null ? "" : response.body().string());
            }
        } catch (Exception e) {
            Logger.error(TAG, "request " + host + path + " failed", e);
            return new ApiResult(-1, 0, null);
        }
    }
}
