package service;

import android.content.Context;

/**
 * Holds one service of the app: it is created once, by the factory given, when {@link #init} runs,
 * and {@link #get} returns it (null before init).
 */
public class ServiceProvider<T> {
    public interface Factory<T> {
        T create(Context context);
    }

    private final Factory<T> factory;
    private volatile T service;

    public ServiceProvider(Factory<T> factory) {
        this.factory = factory;
    }

    public synchronized void init(Context context) {
        if (service == null) {
            service = factory.create(context.getApplicationContext());
        }
    }

    public T get() {
        return service;
    }
}
