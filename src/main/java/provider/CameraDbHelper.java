/*
 * Maps CameraInfo objects to rows of the camera table and back, through a ContentResolver on
 * CameraContract.cameraUri. toValues and fromCursor are the two mappings and must name the same
 * columns. insertDevice updates or inserts by srcId and channel, and deleteOutdated then removes
 * the rows a refresh did not stamp. A full sync must therefore write every device with one time
 * stamp before calling deleteOutdated.
 */
package provider;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.privarex.devicecomponents.CameraInfo;
import com.v2.clsdk.common.Logger;
import com.v2.settings.bean.SettingProfile;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.provider.CameraContract;

/**
 * Reads and writes the device list in the camera table through DeviceDBProvider
 * (CameraContract.cameraUri). A device row is keyed by resourceid (srcId) and channelno.
 */
public class CameraDbHelper {
    private static final String TAG = "CameraDbHelper";
    /**
     * Selects one row by srcId together with channel number, so each channel of an NVR keeps its
     * own row.
     */
    private static final String WHERE_DEVICE = "resourceid=? AND channelno=?";

    /**
     * Returns the stored devices in the order they were saved (sortindex).
     */
    public static CopyOnWriteArrayList<CameraInfo> loadDevices(ContentResolver resolver, String caller) {
        CopyOnWriteArrayList<CameraInfo> devices = new CopyOnWriteArrayList<>();
        // A null projection reads every column; a null cursor yields an empty list rather than an
        // error.
        Cursor cursor = resolver.query(CameraContract.cameraUri, null, null, null, "sortindex ASC");
        if (cursor == null) {
            return devices;
        }
        try {
            while (cursor.moveToNext()) {
                devices.add(fromCursor(cursor));
            }
        } finally {
            // Closing in finally releases the cursor even when a row's mapping throws, e.g. on a
            // column getColumnIndexOrThrow cannot find.
            cursor.close();
        }
        Logger.info(TAG, String.format("loadDevices(%s), count=[%s]", caller, devices.size()));
        return devices;
    }

    /**
     * Updates the device's row, or adds one when there is none.
     */
    public static void insertDevice(ContentResolver resolver, CameraInfo info) {
        ContentValues values = toValues(info);
        String[] args = {info.getSrcId(), String.valueOf(info.getChannelNo())};
        // Update comes first; when no row matched (count 0) the values are inserted, so saving the
        // same device twice leaves one row.
        if (resolver.update(CameraContract.cameraUri, values, WHERE_DEVICE, args) <= 0) {
            resolver.insert(CameraContract.cameraUri, values);
        }
    }

    public static void insertDevices(ContentResolver resolver, List<CameraInfo> devices) {
        for (CameraInfo info : devices) {
            insertDevice(resolver, info);
        }
    }

    /**
     * Deletes the rows not written with the given batch time stamp.
     */
    public static void deleteOutdated(ContentResolver resolver, String timeStamp) {
        // Rows with no time stamp are deleted too, since NULL never compares equal. Example: after
        // a save stamped "T2", rows still on "T1" or NULL are removed.
        resolver.delete(CameraContract.cameraUri, "timestamp IS NULL OR timestamp<>?", new String[]{timeStamp});
    }

    public static void updateSortId(ContentResolver resolver, String srcId, int channelNo, String sortId) {
        ContentValues values = new ContentValues();
        values.put("sort_id", sortId);
        // Changes only sort_id; a device with no row is left untouched and nothing is inserted.
        resolver.update(CameraContract.cameraUri, values, WHERE_DEVICE, new String[]{srcId, String.valueOf(channelNo)});
    }

    /**
     * Deletes every row of the device, NVR channels included.
     */
    public static void deleteDevice(ContentResolver resolver, String srcId) {
        resolver.delete(CameraContract.cameraUri, "resourceid=?", new String[]{srcId});
    }

    private static ContentValues toValues(CameraInfo info) {
        ContentValues values = new ContentValues();
        values.put("resourceid", info.getSrcId());
        values.put("deviceid", info.getDid());
        values.put("channelno", info.getChannelNo());
        values.put("name", info.getName());
        // Kept as the text "true" or "false" and read back with Boolean.parseBoolean, so any other
        // text reads as offline.
        values.put("online", String.valueOf(info.isOnline()));
        values.put("sortindex", info.getIndex());
        values.put("timestamp", info.getTimeStamp());
        values.put("sharestatus", info.getShareStatus());
        values.put("shareid", info.getShareId());
        values.put("model", info.getModel());
        values.put("device_model", info.getDeviceModel());
        values.put("device_type", info.getDeviceType());
        values.put("timezone", info.getTimezone());
        values.put("sort_id", info.getSortId());
        values.put("sdCardStatus", info.getSdCardStatus());
        // Stored as 1 or 0; fromCursor treats only 1 as true.
        values.put("supportNewP2P", info.isSupportNewP2P() ? 1 : 0);
        // With no profile the column is left out, so an update keeps the row's earlier profile
        // while an insert leaves it unset.
        if (info.getSettingProfile() != null) {
            values.put("settingProfile", new Gson().toJson(info.getSettingProfile()));
        }
        return values;
    }

    private static CameraInfo fromCursor(Cursor cursor) {
        CameraInfo info = new CameraInfo();
        info.setSrcId(string(cursor, "resourceid"));
        info.setDid(string(cursor, "deviceid"));
        info.setChannelNo(cursor.getInt(cursor.getColumnIndexOrThrow("channelno")));
        info.setName(string(cursor, "name"));
        info.setOnline(Boolean.parseBoolean(string(cursor, "online")));
        info.setIndex(cursor.getInt(cursor.getColumnIndexOrThrow("sortindex")));
        info.setTimeStamp(string(cursor, "timestamp"));
        info.setShareStatus(cursor.getInt(cursor.getColumnIndexOrThrow("sharestatus")));
        info.setShareId(string(cursor, "shareid"));
        info.setModel(string(cursor, "model"));
        info.setDeviceModel(string(cursor, "device_model"));
        info.setDeviceType(string(cursor, "device_type"));
        info.setTimezone(string(cursor, "timezone"));
        info.setSortId(string(cursor, "sort_id"));
        info.setSdCardStatus(cursor.getInt(cursor.getColumnIndexOrThrow("sdCardStatus")));
        info.setSupportNewP2P(cursor.getInt(cursor.getColumnIndexOrThrow("supportNewP2P")) == 1);
        String profile = string(cursor, "settingProfile");
        // An empty or missing profile leaves the CameraInfo's profile unset; otherwise the Gson
        // JSON written by toValues is read back.
        if (!TextUtils.isEmpty(profile)) {
            info.setSettingProfile(new Gson().fromJson(profile, SettingProfile.class));
        }
        return info;
    }

    private static String string(Cursor cursor, String column) {
        String value = cursor.getString(cursor.getColumnIndexOrThrow(column));
        // A null text column comes back as "", so the string fields of a loaded CameraInfo are
        // never null.
        return value == null ? "" : value;
    }
}
