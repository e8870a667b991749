// Stand-in for a camera set up over Bluetooth LE (a device these machines lack), on Robolectric's Bluetooth shadows
// (the host's part). near() brings one near the phone: it advertises under its name ("CloudCam_" and the end of its
// address) with its set-up service, and the phone's LE scans hear it (those running, and those it starts later). A
// phone that connects to it (BluetoothDevice.connectGatt) gets the link from the camera's radio a moment later, on the
// radio's thread as a phone's Bluetooth stack calls back: the link comes up; the camera's table offers the set-up
// service with the Wi-Fi characteristic (written) and the add-state characteristic (notified, with its client
// configuration descriptor), whose notification the phone may turn on; the MTU the phone asks for is agreed up to what
// the radio takes (Link, a shadow registered in robolectric.properties). A write on the Wi-Fi characteristic is taken
// by the link (Robolectric's write acknowledgement); nothing more: the app never writes it as the tree stands (its
// seal refuses the placeholder key first), so the camera's part past the link is not written.
package bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.SystemClock;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class BluetoothCamera {
    /** The camera's set-up service and its characteristics: the Wi-Fi it is sent, the add state it tells. */
    static final UUID SET_UP = UUID.fromString("8ae7379c-3cb7-4c9b-b359-1f76dfc82577");
    static final UUID WIFI = UUID.fromString("2dadb034-4c38-4f2b-aeab-744d90f707a7");
    static final UUID ADD_STATE = UUID.fromString("601aa8f9-9c03-431d-8420-3a4afec799b0");
    static final UUID CLIENT_CONFIGURATION = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** The largest MTU the camera's radio takes. */
    static final int RADIO_MTU = 247;

    private BluetoothCamera() {
    }

    /** Brings a camera with the address near the phone; returns the name it advertises, or null when the phone has no LE scanner. */
    public static String near(String address) {
        BluetoothAdapter adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        BluetoothLeScanner phone = adapter.getBluetoothLeScanner();
        if (phone == null) {
            return null;
        }
        BluetoothDevice device = adapter.getRemoteDevice(address);
        String name = "CloudCam_" + address.replace(":", "").substring(8);
        ((ShadowBluetoothDevice) Shadow.extract(device)).setGattConnectionInterceptor(BluetoothCamera::link);
        ScanResult heard = new ScanResult(device, ScanRecord.parseFromBytes(advertisement(name)), -55, SystemClock.elapsedRealtimeNanos());
        ShadowBluetoothLeScanner scanner = Shadow.extract(phone);
        scanner.addScanResult(heard);
        for (ShadowBluetoothLeScanner.ScanParams scan : scanner.getActiveScans()) {
            ScanCallback callback = scan.scanCallback();
            if (callback != null) {
                callback.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, heard);
            }
        }
        return name;
    }

    /** Its advertisement: flags, the set-up service (128-bit, little-endian) and its full name. */
    private static byte[] advertisement(String name) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(0x01);
        out.write(0x06);
        out.write(17);
        out.write(0x07);
        ByteBuffer uuid = ByteBuffer.allocate(16).order(ByteOrder.LITTLE_ENDIAN);
        uuid.putLong(SET_UP.getLeastSignificantBits()).putLong(SET_UP.getMostSignificantBits());
        out.write(uuid.array(), 0, 16);
        byte[] text = name.getBytes(StandardCharsets.UTF_8);
        out.write(text.length + 1);
        out.write(0x09);
        out.write(text, 0, text.length);
        return out.toByteArray();
    }

    /** A phone connects: the camera's table is offered and its radio brings the link up. */
    private static void link(BluetoothGatt gatt) {
        ShadowBluetoothGatt link = Shadow.extract(gatt);
        BluetoothGattService service = new BluetoothGattService(SET_UP, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(WIFI, BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        BluetoothGattCharacteristic state = new BluetoothGattCharacteristic(ADD_STATE, BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        state.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIGURATION,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(state);
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(state);
        radio(() -> link.notifyConnection(gatt.getDevice().getAddress()));
    }

    /** What the camera's radio answers comes a moment later, on its own thread. */
    private static void radio(Runnable answer) {
        Thread radio = new Thread(() -> {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                return;
            }
            answer.run();
        }, "camera radio");
        radio.setDaemon(true);
        radio.start();
    }

    /**
     * The phone's end of a link, as the radio carries it: the MTU it asks for is agreed by the camera's radio, up to what
     * it takes; a link the phone drops goes down a moment later, and the phone hears of it unless it closed the client
     * meanwhile (a closed client is told nothing more).
     */
    @Implements(BluetoothGatt.class)
    public static class Link extends ShadowBluetoothGatt {
        @RealObject
        private BluetoothGatt gatt;

        @Implementation
        @Override
        protected boolean requestMtu(int mtu) {
            BluetoothGattCallback callback = getGattCallback();
            if (callback == null) {
                return false;
            }
            radio(() -> callback.onMtuChanged(gatt, Math.min(mtu, RADIO_MTU), BluetoothGatt.GATT_SUCCESS));
            return true;
        }

        @Implementation
        @Override
        protected void disconnect() {
            radio(() -> {
                if (!isClosed()) {
                    super.disconnect();
                }
            });
        }
    }
}
