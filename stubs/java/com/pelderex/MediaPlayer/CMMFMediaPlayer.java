// Stand-in for the native media player (CMMFMediaPlayer over the vendor's libcmmf, not in the
// tree or served): a renderer is not rebuilt. It opens the address a controller gives it (a
// camera's stream through its open session, a recording), reports itself prepared and, once
// started, playing; its frames are plain, of one colour, at the stream's size (1280x720, 320x240
// for the "qvga" stream), drawn on the surface it is given once it starts, and a capture returns
// that frame. It decodes no picture and plays no sound; an address it cannot open (or a camera
// stream whose session did not open) is refused.
package com.pelderex.MediaPlayer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.SystemClock;
import android.view.Surface;

import java.util.HashMap;
import java.util.Map;

public class CMMFMediaPlayer {
    public interface OnPlayerListener {
        void onStateChanged(CMMFMediaPlayer player, int state, int code);

        void onVideoSize(CMMFMediaPlayer player, int width, int height);

        void onData(CMMFMediaPlayer player, String key, String value);
    }

    public static final int CONFIG_HARDWARE_DECODE = 16777217;
    public static final int CONFIG_FISHEYE_MODE = 16777250;
    public static final int CONFIG_FISHEYE_TOUCH = 16777251;
    public static final int CONFIG_FISHEYE_PINCH = 16777252;
    public static final int CONFIG_FISHEYE_VELOCITY = 16777253;
    /** The one colour of every frame. */
    public static final int FRAME_COLOR = 0xFF3C6E8C;

    private static final int STATE_ERROR = 2;
    private static final int STATE_PREPARED = 5;
    private static final int STATE_PAUSED = 7;
    private static final int STATE_STOPPED = 8;
    private static final int STATE_PLAYING = 9;

    private OnPlayerListener listener;
    private String url;
    private int width;
    private int height;
    private boolean prepared;
    private boolean playing;
    private float volume = 1.0f;
    private double speed = 1.0;
    private long position;
    private long startedAt;
    private final Map<Integer, Object> config = new HashMap<>();
    private Surface surface;

    public static String getVersion() {
        return "-stand-in";
    }

    public void setListener(OnPlayerListener listener) {
        this.listener = listener;
    }

    /** 0 when the address is one this player opens (a camera stream over an open session, an http/file recording), -1 else. */
    public int setDataSource(String url) {
        Uri uri = url == null ? null : Uri.parse(url);
        String scheme = uri == null ? null : uri.getScheme();
        if (!"ipcamera".equals(scheme) && !"http".equals(scheme) && !"https".equals(scheme) && !"file".equals(scheme)) {
            return -1;
        }
        if ("ipcamera".equals(scheme) && "0".equals(uri.getQueryParameter("session"))) {
            // the camera's session did not open: there is no stream to read
            return -1;
        }
        this.url = url;
        boolean qvga = "qvga".equals(uri.isHierarchical() ? uri.getQueryParameter("stream") : null);
        width = qvga ? 320 : 1280;
        height = qvga ? 240 : 720;
        return 0;
    }

    /** The surface the frames are shown on (a render view's video texture); released with the player. */
    public void setSurface(Surface surface) {
        this.surface = surface;
    }

    public int prepare() {
        if (url == null) {
            notifyState(STATE_ERROR, -1);
            return -1;
        }
        prepared = true;
        notifyState(STATE_PREPARED, 0);
        if (listener != null) {
            listener.onVideoSize(this, width, height);
        }
        return 0;
    }

    public int start() {
        if (!prepared) {
            return -1;
        }
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        if (surface != null && surface.isValid()) {
            Canvas canvas = surface.lockCanvas(null);
            canvas.drawColor(FRAME_COLOR);
            surface.unlockCanvasAndPost(canvas);
        }
        notifyState(STATE_PLAYING, 0);
        return 0;
    }

    public int pause() {
        if (playing) {
            position = getCurrentPosition();
            playing = false;
            notifyState(STATE_PAUSED, 0);
        }
        return 0;
    }

    public int stop() {
        position = getCurrentPosition();
        playing = false;
        notifyState(STATE_STOPPED, 0);
        return 0;
    }

    public void release() {
        playing = false;
        prepared = false;
        listener = null;
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public float getVolume() {
        return volume;
    }

    public void setPlaybackSpeed(double speed) {
        position = getCurrentPosition();
        startedAt = SystemClock.uptimeMillis();
        this.speed = speed;
    }

    public void setConfig(int key, Object value) {
        config.put(key, value);
    }

    public Object getConfig(int key) {
        return config.get(key);
    }

    /** Milliseconds played since the start. */
    public long getCurrentPosition() {
        return playing ? position + (long) ((SystemClock.uptimeMillis() - startedAt) * speed) : position;
    }

    /** Bytes a second read from the stream: this stand-in reads none. */
    public int getDownloadBitrate() {
        return 0;
    }

    public int getVideoWidth() {
        return width;
    }

    public int getVideoHeight() {
        return height;
    }

    /** The frame shown: one colour at the stream's size; null before the stream is prepared. */
    public Bitmap captureFrame() {
        if (!prepared) {
            return null;
        }
        Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        frame.eraseColor(FRAME_COLOR);
        return frame;
    }

    private void notifyState(int state, int code) {
        if (listener != null) {
            listener.onStateChanged(this, state, code);
        }
    }
}
