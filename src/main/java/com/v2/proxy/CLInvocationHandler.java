/*
 * Builds dynamic proxies whose calls are routed, per method, to a chosen client object, a façade
 * method or nothing. initSDK and initApi build the client list in create; route takes a
 * caller-given list. invoke answers Object methods, setConfig and createDeviceData itself. For any
 * other method it picks a target once and keeps it in routes. When the call goes to a client,
 * typed first wraps the callbacks that name no reply type. Every client built in create holds the
 * one shared CONFIG, so a later setConfig reaches all of them.
 */
package com.v2.proxy;

import android.content.Context;
import android.provider.Settings;

import com.v2.cldevicedata.impl.NewDeviceData;
import com.v2.clhttpclient.api.BaseApiClient;
import com.v2.clhttpclient.api.ClientConfig;
import com.v2.clhttpclient.api.impl.account.Session;
import com.v2.clhttpclient.api.impl.ads.Ads;
import com.v2.clhttpclient.api.impl.common.GateWay;
import com.v2.clhttpclient.api.impl.common.Info;
import com.v2.clhttpclient.api.impl.common.Update;
import com.v2.clhttpclient.api.impl.complex.Complex;
import com.v2.clhttpclient.api.impl.device.Option;
import com.v2.clhttpclient.api.impl.purchase.Purchase;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.CLRunningCallback;
import com.v2.clhttpclient.api.interfaces.IDns;
import com.v2.clhttpclient.proxy.ApiProtocol;
import com.v2.clsdk.SdkConfig;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.dns.CLDNS;
import com.v3.httpclient.CLHttpClientManager;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import client.CloudClient;
import executor.ExecutorHolder;

/**
 * Routes each call of a façade interface (SDKProtocol, ApiProtocol, ICdn) to the client object that
 * has a method of the same name and parameter types. A call no client implements runs the façade's
 * own body (or returns the type's default when there is no façade) and answers its callbacks null,
 * as a failed request does. A callback whose class names no
 * reply type (a lambda, a raw Kotlin object) is handed on wrapped with the type the interface method
 * declares, so the reply is parsed into what the caller expects.
 */
public class CLInvocationHandler implements InvocationHandler {
    private static final String TAG = "CLInvocationHandler";
    /** One configuration for all clients: token and unified_id set through one reach all. */
    private static final ClientConfig CONFIG = CloudClient.getInstance().getConfig().mConfig;

    /**
     * Null for proxies made by route; the setConfig interception and the façade fallback are then
     * skipped.
     */
    private final Object facade;
    /**
     * Order is priority: when two clients have the same method, the earlier one gets the call.
     */
    private final List<Object> targets;
    /**
     * Each value is a client, a façade Method or NONE. computeIfAbsent runs findTarget once per
     * method.
     */
    private final Map<Method, Object> routes = new ConcurrentHashMap<>();

    private CLInvocationHandler(Object facade, List<Object> targets) {
        this.facade = facade;
        this.targets = targets;
    }

    /**
     * Writes the product key and secret both to SdkConfig and to the shared CONFIG. device_uuid is
     * set from ANDROID_ID only when a context is given; with a null context it stays whatever it
     * was. The HTTP manager is initialised before the proxy is built.
     */
    public static SDKProtocol initSDK(Class<? extends SDKProtocol> facadeClass, Context context, String clAppKey,
                                      String clAppSecret, String productKey, String productSecret, CLDNS.ServerEnv serverEnv) {
        CLDNS.setServerEnv(serverEnv);
        SdkConfig.setProductKey(productKey);
        SdkConfig.setProductSecret(productSecret);
        setConfig("product_key", productKey);
        setConfig("product_secret", productSecret);
        if (context != null) {
            setConfig("device_uuid", Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        }
        CLHttpClientManager.init();
        return create(facadeClass, SDKProtocol.class);
    }

    /**
     * Builds an ApiProtocol proxy over the same client list as initSDK, without changing the
     * configuration.
     */
    public static ApiProtocol initApi(Class<? extends ApiProtocol> facadeClass, String key) {
        return create(facadeClass, ApiProtocol.class);
    }

    /**
     * Every client shares this one map, so the new value reaches all of them. Always returns true.
     */
    public static boolean setConfig(String key, String value) {
        CONFIG.put(key, value);
        return true;
    }

    /** A proxy of the interface over the given clients, with no façade behind it. */
    @SuppressWarnings("unchecked")
    public static <T> T route(Class<T> type, Object... clients) {
        // List.of throws NullPointerException on a null client.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new CLInvocationHandler(null, List.of(clients)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T create(Class<? extends T> facadeClass, Class<T> type) {
        IDns dns = CloudClient.getInstance().getConfig().mDns;
        Object facade;
        try {
            facade = facadeClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        List<Object> clients = List.of(new Session(dns, CONFIG), new GateWay(dns, CONFIG), new Info(dns, CONFIG),
                new Update(dns, CONFIG), Complex.createRequest(dns, CONFIG), Purchase.createRequest(dns, CONFIG),
                new Option(dns, CONFIG), new Ads(dns, CONFIG));
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
                new CLInvocationHandler(facade, clients));
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // toString, equals and hashCode run on this handler, not on the façade or a client.
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        // The arguments are cast to String, so non-String values throw ClassCastException.
        if (facade != null && "setConfig".equals(method.getName()) && args != null && args.length == 2) {
            return setConfig((String) args[0], (String) args[1]);
        }
        // Matched by name alone, whatever the arguments. Each call returns a new object, never
        // cached.
        if ("createDeviceData".equals(method.getName())) {
            return new NewDeviceData(CloudClient.getInstance().getConfig().mDns, CONFIG);
        }
        Object target = routes.computeIfAbsent(method, this::findTarget);
        try {
            // For both a façade body and NONE, each CLCallback argument is first posted a null
            // reply on the executor. The façade body then runs or the default value is returned.
            if (target instanceof Method || target == NONE) {
                answerNothing(method, args);
            }
            if (target instanceof Method) {
                return ((Method) target).invoke(facade, args);
            }
            if (target == NONE) {
                return defaultValue(method.getReturnType());
            }
            // Looked up on every call, because only the target object is cached. The wrapped
            // callbacks from typed still implement CLCallback, so they fit the declared parameter
            // types.
            Method impl = target.getClass().getMethod(method.getName(), method.getParameterTypes());
            return impl.invoke(target, typed(method, args));
        } catch (InvocationTargetException e) {
            // Unwraps the exception so the caller sees the one the client or façade threw, not the
            // reflection wrapper.
            throw e.getCause();
        }
    }

    /**
     * Serves as a marker because a ConcurrentHashMap cannot hold null values. A null from
     * computeIfAbsent would not be stored and the search would repeat on every call.
     */
    private static final Object NONE = new Object();

    /** No client makes this call: its callbacks hear, as for a request that failed, a null reply. */
    @SuppressWarnings("unchecked")
    private static void answerNothing(Method method, Object[] args) {
        Logger.warn(TAG, "no client for " + method.getName());
        if (args == null) {
            return;
        }
        for (Object arg : args) {
            // Replies go through the executor, not the calling thread, so the caller returns
            // before its callback runs.
            if (arg instanceof CLCallback) {
                ExecutorHolder.getInstance().execute(() -> ((CLCallback<Object>) arg).onResponse(null));
            }
        }
    }

    /**
     * getMethod also finds inherited public methods, so a client matches through its superclasses
     * too. A façade class from create is concrete and implements the interface, so every interface
     * method is found on it. NONE therefore comes only from route proxies.
     */
    private Object findTarget(Method method) {
        for (Object client : targets) {
            try {
                client.getClass().getMethod(method.getName(), method.getParameterTypes());
                return client;
            } catch (NoSuchMethodException ignored) {
                // next client
            }
        }
        if (facade != null) {
            try {
                return facade.getClass().getMethod(method.getName(), method.getParameterTypes());
            } catch (NoSuchMethodException ignored) {
                // no body to run
            }
        }
        return NONE;
    }

    /**
     * Works on a clone, so the caller's array is left unchanged. Only callbacks whose own class
     * gives BaseApiClient no reply type are wrapped; declared[i] is the parameter at the same
     * position.
     */
    private static Object[] typed(Method method, Object[] args) {
        if (args == null) {
            return null;
        }
        Type[] declared = method.getGenericParameterTypes();
        Object[] out = args.clone();
        for (int i = 0; i < out.length; i++) {
            if (out[i] instanceof CLCallback && BaseApiClient.replyType(out[i], null) == null) {
                Type reply = replyTypeOf(declared[i]);
                // Running callbacks get the running wrapper, so onComplete still reaches them.
                out[i] = out[i] instanceof CLRunningCallback
                        ? new TypedRunningCallback((CLRunningCallback<Object>) out[i], reply)
                        : new TypedCallback((CLCallback<Object>) out[i], reply);
            }
        }
        return out;
    }

    /** CLCallback&lt;X&gt; gives X; CLCallback&lt;T&gt; with T extends X gives X; a raw callback gives Object. */
    private static Type replyTypeOf(Type parameter) {
        // Only the first type argument is read. A callback parameter without type arguments gives
        // Object.
        if (!(parameter instanceof ParameterizedType)) {
            return Object.class;
        }
        Type arg = ((ParameterizedType) parameter).getActualTypeArguments()[0];
        // Follows first bounds until it reaches a concrete type. For example, T extends U with U
        // extends X gives X.
        while (arg instanceof TypeVariable) {
            arg = ((TypeVariable<?>) arg).getBounds()[0];
        }
        return arg;
    }

    private static Object defaultValue(Class<?> type) {
        if (type == boolean.class) {
            return false;
        }
        if (type == int.class || type == long.class || type == short.class || type == byte.class
                || type == float.class || type == double.class || type == char.class) {
            return java.lang.reflect.Array.get(java.lang.reflect.Array.newInstance(type, 1), 0);
        }
        return null;
    }

    /**
     * Passes replies through unchanged. replyType tells BaseApiClient which type to parse the
     * reply into.
     */
    static class TypedCallback implements CLCallback<Object>, BaseApiClient.TypedCallback {
        final CLCallback<Object> callback;
        final Type type;

        TypedCallback(CLCallback<Object> callback, Type type) {
            this.callback = callback;
            this.type = type;
        }

        @Override
        public void onResponse(Object result) {
            callback.onResponse(result);
        }

        @Override
        public Type replyType() {
            return type;
        }
    }

    static class TypedRunningCallback extends TypedCallback implements CLRunningCallback<Object> {
        TypedRunningCallback(CLRunningCallback<Object> callback, Type type) {
            super(callback, type);
        }

        /**
         * The cast holds because the constructor accepts only CLRunningCallback.
         */
        @Override
        public void onComplete(Object result) {
            ((CLRunningCallback<Object>) callback).onComplete(result);
        }
    }
}
