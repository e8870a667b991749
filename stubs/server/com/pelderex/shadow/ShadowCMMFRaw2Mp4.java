// Stand-in for the native MP4 muxer behind CMMFRaw2Mp4 (the vendor's mv3_raw2mp4, mp4mux and
// their platform libraries, not in the tree or served): a renderer is not rebuilt. The project's
// own CMMFRaw2Mp4 stays as written; this Robolectric shadow (robolectric.properties) takes the
// place of its native methods. Opening an address it can read (a camera's recording over an open
// session, an http/file one) writes the file asked for, <mp4 path>/<base name>.mp4, holding the
// requested range as plain data, and reports to the listener as the muxer does: progress through
// the range, done, then the file's path. An address it cannot read (a session that did not open)
// is refused and nothing is reported.
package com.pelderex.shadow;

import com.pelderex.Raw2Mp4.CMMFRaw2Mp4;

import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@Implements(CMMFRaw2Mp4.class)
public class ShadowCMMFRaw2Mp4 {
    private static final AtomicLong handles = new AtomicLong();

    private CMMFRaw2Mp4.Raw2Mp4Listener listener;
    private String mp4Path;
    private String baseFileName;
    private long[] timelineList;
    private volatile boolean closed;

    @Implementation
    protected static void __staticInitializer__() {
        // the vendor libraries are not loaded
    }

    @Implementation
    protected long _Raw2Mp4Create(int iloglevel, Object listener) {
        this.listener = (CMMFRaw2Mp4.Raw2Mp4Listener) listener;
        return handles.incrementAndGet();
    }

    @Implementation
    protected void _Raw2Mp4Destroy(long nativeHandle) {
        closed = true;
    }

    @Implementation
    protected int _Raw2Mp4SetBaseFileName(long nativeHandle, String sBaseFileName) {
        baseFileName = sBaseFileName;
        return 0;
    }

    @Implementation
    protected int _Raw2Mp4SetMp4Path(long nativeHandle, String sMp4Path) {
        mp4Path = sMp4Path;
        return 0;
    }

    @Implementation
    protected int _Raw2Mp4SetTimelineList(long nativeHandle, long[] list) {
        timelineList = list;
        return 0;
    }

    @Implementation
    protected int _Raw2Mp4Open(long nativeHandle, String url, Map<String, String> headers) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        if (!"ipcamera".equals(scheme) && !"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) {
            return -1;
        }
        if ("ipcamera".equals(scheme) && "0".equals(uri.getQueryParameter("session"))) {
            return -1;
        }
        long start = timelineList != null && timelineList.length > 2 ? timelineList[1] : 0;
        long end = timelineList != null && timelineList.length > 2 ? timelineList[2] : 0;
        File file = new File(mp4Path, (baseFileName == null ? String.valueOf(nativeHandle) : baseFileName) + ".mp4");
        new Thread(() -> {
            listener.onProgressChange((end - start) / 2, false);
            boolean written;
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write((url + "\n" + start + "-" + end + "\n").getBytes(StandardCharsets.UTF_8));
                written = true;
            } catch (IOException e) {
                written = false;
            }
            if (closed) {
                return;
            }
            if (written) {
                listener.onProgressChange(end - start, true);
            }
            listener.onFilePath(file.getAbsolutePath(), true);
        }, "Raw2Mp4").start();
        return 0;
    }

    @Implementation
    protected boolean _Raw2Mp4Close(long nativeHandle) {
        closed = true;
        return true;
    }
}
