package stream;

import android.os.Handler;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import device.CameraSession;

/**
 * The open stream sessions by key (srcId_channel[_number][_key], see SessionRouter), and the one
 * thread their slow native calls (playback start, tear-down) are posted to.
 */
public class StreamBufferPool<T extends CameraSession> {
    private final Map<String, T> sessions = new ConcurrentHashMap<>();
    private HandlerThread thread;
    private Handler handler;

    public T get(String key) {
        return sessions.get(key);
    }

    /** Keeps the session under key; it posts its slow calls to this pool from now on. */
    public void put(String key, T session) {
        session.setListener(this);
        sessions.put(key, session);
    }

    /** Closes and forgets the session under key; false when there was none. */
    public boolean close(String key) {
        T session = sessions.remove(key);
        if (session == null) {
            return false;
        }
        session.uninit();
        return true;
    }

    public void closeAll() {
        for (String key : new ArrayList<>(sessions.keySet())) {
            close(key);
        }
    }

    /** Closes every session and stops the thread. */
    public synchronized void release() {
        closeAll();
        if (thread != null) {
            thread.quitSafely();
            thread = null;
            handler = null;
        }
    }

    /** The sessions of one camera: its id is the first part of their keys. */
    public List<T> getSessionsByDeviceId(String deviceId) {
        List<T> result = new ArrayList<>();
        for (Map.Entry<String, T> entry : sessions.entrySet()) {
            if (entry.getKey().equals(deviceId) || entry.getKey().startsWith(deviceId + "_")) {
                result.add(entry.getValue());
            }
        }
        return result;
    }

    /** Stops the live streams of one camera; the sessions stay open for a restart. */
    public void stopStream(String deviceId) {
        for (T session : getSessionsByDeviceId(deviceId)) {
            session.startStream();
        }
    }

    public synchronized void post(Runnable runnable) {
        if (handler == null) {
            thread = new HandlerThread("StreamBufferPool");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        handler.post(runnable);
    }
}
