// Stand-in for the device SDK's sdk.DeviceManager (the native relay layer's message source, which the
// full-relay delegate names relay.RelayMessageCenter): it keeps the listeners the app registers. A
// device is not rebuilt here, so no message arrives unless the device layer hands one to the listeners.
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
}
