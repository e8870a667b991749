package com.arcsoft.privarex;

import android.content.Context;
import android.provider.Settings;

import com.arcsoft.closeli.utils.EncryptPreference;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * A stable id of this phone for the ad server: made from Android's device id when there is one,
 * else a random id made once and kept in the preferences.
 */
public class DeviceUuidFactory {
    private static final String KEY = ".DEVICE_UUID";
    private final UUID deviceUuid;

    public DeviceUuidFactory(Context context) {
        EncryptPreference preference = EncryptPreference.getInstance(context, "GeneralInfo");
        String saved = preference.getString(KEY, "");
        if (!saved.isEmpty()) {
            deviceUuid = UUID.fromString(saved);
            return;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceUuid = androidId != null && !androidId.isEmpty()
                ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8))
                : UUID.randomUUID();
        preference.putString(KEY, deviceUuid.toString()).commit();
    }

    public UUID getDeviceUuid() {
        return deviceUuid;
    }
}
