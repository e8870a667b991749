package dispatcher;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import device.CameraListener;

/**
 * Hands camera events and online/offline changes, as they arrive from the relay and the cloud,
 * to every registered CameraListener.
 */
public class CameraMessageDispatcher {
    private static final CameraMessageDispatcher instance = new CameraMessageDispatcher();
    private final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<CameraListener> callbacks = new CopyOnWriteArrayList<>();
    private final Map<String, String> fullPeerIds = new ConcurrentHashMap<>();

    public static CameraMessageDispatcher getInstance() {
        return instance;
    }

    public void addListener(CameraListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(CameraListener listener) {
        listeners.remove(listener);
    }

    public List<CameraListener> getListeners() {
        return listeners;
    }

    public List<CameraListener> getCallbacks() {
        return callbacks;
    }

    public void dispatch(CameraListener.CameraEvent event, Object data, Map<String, String> params) {
        for (CameraListener listener : listeners) {
            listener.onCameraMessage(event, data, params);
        }
        for (CameraListener callback : callbacks) {
            callback.onCameraMessage(event, data, params);
        }
    }

    /**
     * Tells both groups that the device went online or offline; data is the relay message.
     */
    public void dispatchOnlineState(String srcId, String deviceId, Object data, boolean online, List<CameraListener> listeners, List<CameraListener> callbacks) {
        if (online) {
            fullPeerIds.put(srcId, deviceId);
        } else {
            fullPeerIds.remove(srcId);
        }
        for (CameraListener listener : listeners) {
            notifyOnline(listener, srcId, deviceId, data, online);
        }
        for (CameraListener callback : callbacks) {
            notifyOnline(callback, srcId, deviceId, data, online);
        }
    }

    /** The peer id an online camera reported (its full id on the P2P network), "" while it is offline. */
    public String getFullPeerId(String srcId) {
        String peerId = fullPeerIds.get(srcId);
        return peerId == null ? "" : peerId;
    }

    /** The id a camera is known by on the P2P network: its peer id while online, else its source id. */
    public String getDeviceId(String srcId) {
        String peerId = fullPeerIds.get(srcId);
        return peerId == null ? srcId : peerId;
    }

    public boolean isOnline(String srcId) {
        return fullPeerIds.containsKey(srcId);
    }

    /** Every message as it arrived (the source and its text); no listener in the app asks for them. */
    public void onEventMessage(String srcId, String body) {
    }

    /** Whether a listener asked for the camera's analysis events of this type; none in the app does. */
    public boolean hasEventType(String eventType) {
        return false;
    }

    /** Raw data a camera sent: to the listeners that take data. */
    public void dispatchRawData(String messageJid, String from, byte[] buffer) {
        for (CameraListener listener : listeners) {
            if (listener instanceof device.CameraDataListener) {
                ((device.CameraDataListener) listener).onCameraData(from, messageJid, buffer);
            }
        }
    }

    private void notifyOnline(CameraListener listener, String srcId, String deviceId, Object data, boolean online) {
        if (online) {
            listener.onCameraOnline(srcId, deviceId, data);
        } else {
            listener.onCameraOffline(srcId, deviceId, data);
        }
    }
}
