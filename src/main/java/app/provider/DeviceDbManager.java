/*
 * Saves camera device records through a content resolver on a background executor. A lazily
 * created singleton wraps each request in a task that holds only a weak reference to the caller's
 * context, and if that context is gone when the task runs, nothing is written. A batch save
 * numbers the devices, gives them one shared time stamp, inserts them and then passes that stamp
 * to the outdated-row deletion. Any exception inside a task is logged and dropped.
 */
package app.provider;

import android.content.Context;

import com.privarex.devicecomponents.CameraInfo;
import com.v2.clsdk.common.Logger;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import executor.ExecutorHolder;
import provider.CameraDbHelper;

public class DeviceDbManager {

    private static DeviceDbManager instance;

    private WeakReference<Context> contextRef;

    private DeviceDbManager() {
    }

    public static DeviceDbManager getInstance() {
        if (instance == null) {
            synchronized (DeviceDbManager.class) {
                if (instance == null) {
                    instance = new DeviceDbManager();
                }
            }
        }
        return instance;
    }

    public void saveDevice(final Context context, final CameraInfo cameraInfo) {
        // A null context returns before any task is queued.
        if (context == null) {
            return;
        }
        if (contextRef != null) {
            contextRef = null;
        }
        // Each call captures its own weak reference, so a later call overwriting contextRef does
        // not change which context an earlier queued task uses.
        final WeakReference<Context> taskContextRef = new WeakReference<>(context);
        contextRef = taskContextRef;
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context taskContext = taskContextRef.get();
                if (taskContext == null) {
                    return;
                }
                try {
                    CameraDbHelper.insertDevice(taskContext.getContentResolver(), cameraInfo);
                } catch (Exception e) {
                    Logger.error("DeviceDBManager", "IllegalStateException" + e.getMessage());
                }
            }
        });
    }

    public void saveDevices(final Context context, final List<CameraInfo> devices) {
        if (context == null) {
            return;
        }
        if (contextRef != null) {
            contextRef = null;
        }
        final WeakReference<Context> taskContextRef = new WeakReference<>(context);
        contextRef = taskContextRef;
        ExecutorHolder.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Context taskContext = taskContextRef.get();
                if (taskContext == null) {
                    return;
                }
                try {
                    // every device of this batch gets its position and the same time stamp
                    String timeStamp = String.valueOf(System.currentTimeMillis());
                    // Example: three devices get indices 0, 1 and 2, all with the same millisecond
                    // stamp, set on the caller's own objects before insertion.
                    for (int i = 0; i < devices.size(); i++) {
                        CameraInfo deviceInfo = devices.get(i);
                        deviceInfo.setIndex(i);
                        deviceInfo.setTimeStamp(timeStamp);
                    }
                    // The insert receives a new list holding the same device objects, not the
                    // caller's list itself.
                    CameraDbHelper.insertDevices(taskContext.getContentResolver(), new ArrayList<CameraInfo>(devices));
                    // Runs after the insert so that the stamp it receives is the one just written
                    // to this batch.
                    CameraDbHelper.deleteOutdated(taskContext.getContentResolver(), timeStamp);
                } catch (Exception e) {
                    Logger.error("DeviceDBManager", "IllegalStateException" + e.getMessage());
                }
            }
        });
    }
}
