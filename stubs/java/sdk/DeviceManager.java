// Stand-in for the device SDK's sdk.DeviceManager (the native relay layer's message source, which the
// full-relay delegate names relay.RelayMessageCenter): it keeps the listeners the app registers and
// hands them what the stand-ins send (a playing camera's frame reports and talk state, the cloud's "token invalid").
package sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class DeviceManager {

    public interface Listener {
        void onAudioTalkStatusChanged(String deviceId, int state);

        void onCommon(String common);

        void onMessage(int type, int channel, String msg, byte[] msgBytes);
    }

    private static final DeviceManager instance = new DeviceManager();

    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        return instance;
    }

    public List<Listener> getListeners() {
        return listeners;
    }

    public void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** Hands every registered listener a camera's talk state (2 talking). */
    public void onAudioTalkStatusChanged(String deviceId, int state) {
        for (Listener listener : listeners) {
            listener.onAudioTalkStatusChanged(deviceId, state);
        }
    }

    /** Hands every registered listener a message of the device layer. */
    public void onMessage(int type, int channel, String msg, byte[] msgBytes) {
        for (Listener listener : listeners) {
            listener.onMessage(type, channel, msg, msgBytes);
        }
    }
}
