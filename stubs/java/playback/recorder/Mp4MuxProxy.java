// Stand-in for the renderer's MP4 muxer (Mp4MuxProxy over the vendor's native recorder, not in the
// tree or served): a renderer is not rebuilt. A record prepared into a folder is written there on
// stop as a plain MP4 file holding only its file-type box (no frames), and the callback hears the
// file's path; the record time ticks once a second while recording.
package playback.recorder;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Mp4MuxProxy {
    public interface RecordCallback {
        void onRecordStop(boolean success, String savePath, boolean manually);

        void onRecordTime(long time);
    }

    private static final byte[] FTYP = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0};
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String dir;
    private long handle;
    private RecordCallback callback;
    private long startedAt;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (callback != null) {
                callback.onRecordTime(System.currentTimeMillis() - startedAt);
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void initialize() {
    }

    public void init() {
        initialize();
    }

    public void prepare() {
        initialize();
    }

    public long createHandle(int channel, String hardware, String dir) {
        return prepareRecord(channel, hardware, dir);
    }

    /** Records on the handle the player asked for, the callback hearing its end. */
    public void setRecordListener(RecordCallback callback) {
        startRecord(callback);
    }

    /** The live players' record handle: a record of the camera's audio format into [dir]. */
    public long getRecordingHandler(int audioFormat, String dir) {
        return prepareRecord(0, null, dir);
    }

    /** A record of one channel of a multi-channel camera (its hardware solution) into [dir]. */
    public long getChannelRecordingHandler(int channel, String hardware, String dir) {
        return prepareRecord(channel, hardware, dir);
    }

    /** Prepares a record into the folder given; its handle, 0 without a folder. */
    public long prepareRecord(int channel, String hardware, String dir) {
        this.dir = dir;
        handle = dir == null ? 0 : System.nanoTime();
        return handle;
    }

    public void startRecord(RecordCallback callback) {
        this.callback = callback;
        startedAt = System.currentTimeMillis();
        handler.postDelayed(tick, 1000);
    }

    public void stopRecord() {
        RecordCallback done = callback;
        callback = null;
        handler.removeCallbacks(tick);
        if (done == null) {
            return;
        }
        File file = new File(dir, "record_" + startedAt + ".mp4");
        boolean ok = false;
        if (dir != null && (file.getParentFile().isDirectory() || file.getParentFile().mkdirs())) {
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(FTYP);
                ok = true;
            } catch (IOException e) {
                ok = false;
            }
        }
        done.onRecordStop(ok, ok ? file.getPath() : null, true);
    }

    public void release() {
        stopRecord();
    }

    public void uninit() {
        release();
    }
}
