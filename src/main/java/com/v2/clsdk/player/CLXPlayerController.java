package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.opengl.GLSurfaceView;
import android.view.Surface;
import android.view.SurfaceView;

import app.video.CommonVideoView;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clsdk.common.Logger;

/**
 * The media controller of one player view. It opens the camera's stream (or a recording) through
 * its data source, plays it in the native player on the view's render surface and tells its
 * delegate each state on the main thread: 5 prepared, 6 starting, 9 playing, 7 paused, 8 stopped,
 * 11 completed, 2 error (with a code).
 */
public class CLXPlayerController implements CLXPlayerInterface, CLXFishEyePlayerInterface {
    public static final int STATE_IDLE = 0;
    public static final int STATE_ERROR = 2;
    public static final int STATE_PREPARED = 5;
    public static final int STATE_PREPARED_TO_START = 6;
    public static final int STATE_PAUSED = 7;
    public static final int STATE_STOPPED = 8;
    public static final int STATE_PLAYING = 9;
    public static final int STATE_COMPLETED = 11;
    /** The stream could not be opened: no session to the camera, or the player refused its address. */
    public static final int ERROR_OPEN_STREAM = 100010;
    /** The player's config key of the digital zoom. */
    public static final int CONFIG_ZOOM = 150995020;

    private static final String TAG = "CLXPlayerController";

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private CLXPlayerDataSource dataSource;
    private CLXPlayerDelegate delegate;
    private CMMFMediaPlayer mediaPlayer;
    private SurfaceView surfaceView;
    private long mp4MuxHandle;
    private volatile int playStatus = STATE_IDLE;
    private long pauseTime;
    private long[] timeline;
    private String bucketServer;
    private long bucketSeekTag;
    private CLXPlayerControllerInterface.PlaybackType playbackType = CLXPlayerControllerInterface.PlaybackType.NORMAL;
    private float volume = 1.0f;
    private double playbackSpeed = 1.0;
    private boolean softwareDecode;
    private boolean statisticInfo;
    private int videoOrientation;
    private int scaleMode;
    private float scaleRation = 1.0f;

    public CLXPlayerController(Context context, CLXPlayerDataSource dataSource) {
        this.context = context;
        this.dataSource = dataSource;
    }

    public void setPlayerDataSource(CLXPlayerDataSource dataSource) {
        this.dataSource = dataSource;
    }

    public void setPlayerStateDelegate(CLXPlayerDelegate delegate) {
        this.delegate = delegate;
    }

    /** Makes the render view and hands it to the view that shows it. */
    public void initRenderView(Context context) {
        setSurfaceView(new CommonVideoView(context));
        if (dataSource instanceof CLXPlayerControllerInterface.SurfaceViewInitCallback) {
            ((CLXPlayerControllerInterface.SurfaceViewInitCallback) dataSource).onSurfaceViewInit(surfaceView);
        }
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        this.surfaceView = surfaceView;
    }

    /** A new render view in place of the old one (after the page lost its surface). */
    public void resetSurfaceView() {
        if (surfaceView != null && dataSource instanceof CLXPlayerControllerInterface.SurfaceViewInitCallback) {
            ((CLXPlayerControllerInterface.SurfaceViewInitCallback) dataSource).onSurfaceViewRemove(surfaceView);
        }
        initRenderView(context);
        setVideoOrientation(videoOrientation);
        setScaleMode(scaleMode);
        setScaleRation(scaleRation);
    }

    /**
     * Opens the stream and the player on it: live from the camera's session, or, after a seek or
     * a pause time, the recording from that time. A stream that does not open ends in the error
     * state.
     */
    public void preparePlayer() {
        releaseMediaPlayer();
        String url;
        if (pauseTime > 0) {
            url = bucketServer != null ? dataSource.getNextPlayUrl(pauseTime)
                    : dataSource.getPlayUrl(String.valueOf(pauseTime), pauseTime, playbackType);
        } else {
            dataSource.startStream(0, null, dataSource.getLiveChannel(), false);
            url = dataSource.getPlayUrl(null, 0, playbackType);
        }
        Logger.info(TAG, "preparePlayer url=" + url);
        CMMFMediaPlayer player = new CMMFMediaPlayer();
        player.setListener(playerListener);
        player.setConfig(CMMFMediaPlayer.CONFIG_HARDWARE_DECODE, dataSource.isHardwareMode() && !softwareDecode);
        player.setVolume(volume * dataSource.getVolumeVal());
        player.setPlaybackSpeed(playbackSpeed);
        setRenderSurface(player);
        mediaPlayer = player;
        if (url == null || player.setDataSource(url) != 0) {
            changeState(STATE_ERROR, ERROR_OPEN_STREAM);
            return;
        }
        player.prepare();
    }

    /** Prepares a recording or file at [url] with no start flags (the album's clips). */
    public void preparePlayer(String url) {
        preparePlayer(url, null, null, null);
    }

    /**
     * Prepares [url] (a recording or file), or, when it is null, the camera's live stream; params
     * and type are the start flags the page passes ({1, 0, 0}: live, normal type).
     */
    public void preparePlayer(String url, long[] params, CLXPlayerControllerInterface.PlayType type, Object userData) {
        if (url == null) {
            preparePlayer();
            return;
        }
        releaseMediaPlayer();
        CMMFMediaPlayer player = new CMMFMediaPlayer();
        player.setListener(playerListener);
        player.setVolume(volume * dataSource.getVolumeVal());
        setRenderSurface(player);
        mediaPlayer = player;
        if (player.setDataSource(url) != 0) {
            changeState(STATE_ERROR, ERROR_OPEN_STREAM);
            return;
        }
        player.prepare();
    }

    /** Hands the player the render view's surface (its video texture), the surface it plays on. */
    private void setRenderSurface(CMMFMediaPlayer player) {
        if (renderView() != null) {
            player.setSurface(new Surface(renderView().getSurfaceTexture()));
        }
    }

    /** The recorder's MP4 mux the frames go to while recording (0: none). */
    public void setMP4MuxHandle(long handle) {
        this.mp4MuxHandle = handle;
    }

    /** Takes the render view its player view now holds (after a page swapped two views' surfaces) and redraws it. */
    public void updateSurfaceView() {
        if (dataSource instanceof CLXPlayerView) {
            surfaceView = ((CLXPlayerView) dataSource).getSurfaceView();
        }
        if (surfaceView instanceof GLSurfaceView) {
            ((GLSurfaceView) surfaceView).requestRender();
        }
    }

    /** Plays what is prepared, preparing it first when nothing is. */
    public void start() {
        if (mediaPlayer == null || playStatus == STATE_ERROR || playStatus == STATE_STOPPED) {
            preparePlayer();
        }
        if (mediaPlayer == null || playStatus == STATE_ERROR) {
            return;
        }
        changeState(STATE_PREPARED_TO_START, 0);
        mediaPlayer.start();
    }

    public void pause() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    /** Stops the player and closes the camera's stream. */
    public void releasePlayer() {
        releaseMediaPlayer();
        dataSource.closeStream();
        if (playStatus != STATE_IDLE) {
            changeState(STATE_STOPPED, 0);
        }
    }

    private void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.setListener(null);
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /** Plays the recording from [position] (0: the timeline's start, timeline[1]). */
    public void seek(long position, long[] timeline) {
        this.timeline = timeline;
        this.bucketServer = null;
        pauseTime = position > 0 ? position : (timeline != null && timeline.length > 1 ? timeline[1] : 0);
        preparePlayer();
        start();
    }

    public void seek(long position) {
        seek(position, timeline);
    }

    /** Plays the cloud's recording from the timeline's start, its buckets from [server]. */
    public void seekBucket(long position, long[] timeline, String server) {
        bucketSeekTag++;
        this.timeline = timeline;
        this.bucketServer = server;
        pauseTime = position > 0 ? position : (timeline != null && timeline.length > 1 ? timeline[1] : 0);
        preparePlayer();
        start();
    }

    public long getCurrentBucketSeekTag() {
        return bucketSeekTag;
    }

    /** The recording time the next prepare plays from; 0 is live. */
    public void setPauseTime(long pauseTime) {
        this.pauseTime = pauseTime;
    }

    /** The camera's time of the picture shown. */
    public long getCurrentTime() {
        long position = mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0;
        return pauseTime > 0 ? pauseTime + position : dataSource.getPlayerLiveTime(position);
    }

    public CLXPlayerControllerInterface.PlaybackType getPlaybackType() {
        return playbackType;
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume * dataSource.getVolumeVal());
        }
    }

    public void setPlaybackSpeed(double speed) {
        playbackSpeed = speed;
        if (mediaPlayer != null) {
            mediaPlayer.setPlaybackSpeed(speed);
        }
    }

    /** The picture shown now, at the stream's size; null while nothing plays. */
    public Bitmap captureFrame() {
        return mediaPlayer != null ? mediaPlayer.captureFrame() : null;
    }

    public CMMFMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    /** Bytes a second the player reads from its stream; 0 without a player. */
    public int getDownloadBitrate() {
        return mediaPlayer != null ? mediaPlayer.getDownloadBitrate() : 0;
    }

    @Override
    public int getPlayStatus() {
        return playStatus;
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer != null ? mediaPlayer.getVideoWidth() : 0;
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer != null ? mediaPlayer.getVideoHeight() : 0;
    }

    public boolean isHardWareMode() {
        return dataSource.isHardwareMode() && !softwareDecode;
    }

    /** Decodes in software from now on and opens the stream again (the hardware decoder failed on it). */
    public void switchVCODEC() {
        softwareDecode = true;
        preparePlayer();
        start();
    }

    /** The AI display effect the page chose (0 off, 1 on); the renderer draws the picture with it. */
    public void setDisplayEffect(int effect) {
        displayEffect = effect;
    }

    /** The picture's zoom as shown, in percent (100 unzoomed). */
    public int getDisplayZoom() {
        return Math.round(getScaleRation() * 100);
    }

    public int getDisplayEffect() {
        return displayEffect;
    }

    private int displayEffect;

    public void enableStatisticInfo(boolean enable) {
        statisticInfo = enable;
    }

    /** Hands the page's zoom value to the player. */
    public void updateZoomValue() {
        if (mediaPlayer != null) {
            mediaPlayer.setConfig(CONFIG_ZOOM, dataSource.getZoomValue());
        }
    }

    public void setFishEyeMode(int mode) {
        if (mediaPlayer != null) {
            mediaPlayer.setConfig(CMMFMediaPlayer.CONFIG_FISHEYE_MODE, mode);
        }
    }

    public void setVideoOrientation(int orientation) {
        videoOrientation = orientation;
        if (renderView() != null) {
            renderView().setVideoOrientation(orientation);
        }
    }

    public int getVideoOrientation() {
        return videoOrientation;
    }

    public void setScaleMode(int mode) {
        scaleMode = mode;
        if (renderView() != null) {
            renderView().setScaleMode(mode);
        }
    }

    public void setScaleRation(float ration) {
        scaleRation = ration;
        if (renderView() != null) {
            renderView().setScaleRatio(ration);
        }
    }

    public float getScaleRation() {
        return scaleRation;
    }

    /** The zoom of the upper (true) or lower (false) half of a stream that holds two lenses one above the other; 1 before it renders. */
    public float getUpDownScaleRatio(boolean upper) {
        return renderView() != null ? renderView().getUpDownScaleRatio(upper) : 1f;
    }

    public void setMaxScale(float maxScale) {
        if (renderView() != null) {
            renderView().setMaxScaleRatio(maxScale);
        }
    }

    public void setTouchPinchEnabled(boolean enabled) {
        if (renderView() != null) {
            renderView().setTouchPinchEnabled(enabled);
        }
    }

    public void setTouchMoveEnabled(boolean enabled) {
        if (renderView() != null) {
            renderView().setTouchMoveEnabled(enabled);
        }
    }

    public void setDoubleClickEnabled(boolean enabled) {
        if (renderView() != null) {
            renderView().setDoubleClickEnabled(enabled);
        }
    }

    public boolean isDoubleClickEnabled() {
        return renderView() != null && renderView().isDoubleClickEnabled();
    }

    private CommonVideoView renderView() {
        return surfaceView instanceof CommonVideoView ? (CommonVideoView) surfaceView : null;
    }

    // The fish-eye picture is dewarped by the native player: its touches go to it as config.
    @Override
    public void updateFETouchEvent(int action, PointF start, PointF end) {
        if (mediaPlayer != null) {
            mediaPlayer.setConfig(CMMFMediaPlayer.CONFIG_FISHEYE_TOUCH, new float[]{action, start.x, start.y, end.x, end.y});
        }
    }

    @Override
    public void updateFETouchPinch(float scale, PointF center) {
        if (mediaPlayer != null) {
            mediaPlayer.setConfig(CMMFMediaPlayer.CONFIG_FISHEYE_PINCH, new float[]{scale, center.x, center.y});
        }
    }

    @Override
    public void updateFETouchMoveVelocity(float velocityX, float velocityY) {
        if (mediaPlayer != null) {
            mediaPlayer.setConfig(CMMFMediaPlayer.CONFIG_FISHEYE_VELOCITY, new float[]{velocityX, velocityY});
        }
    }

    private final CMMFMediaPlayer.OnPlayerListener playerListener = new CMMFMediaPlayer.OnPlayerListener() {
        @Override
        public void onStateChanged(CMMFMediaPlayer player, int state, int code) {
            changeState(state, code);
        }

        @Override
        public void onVideoSize(CMMFMediaPlayer player, final int width, final int height) {
            mainHandler.post(() -> {
                if (renderView() != null) {
                    renderView().setVideoSize(width, height);
                }
                if (delegate != null) {
                    delegate.onPlayerVideoSize(CLXPlayerController.this, width, height);
                }
            });
        }

        @Override
        public void onData(CMMFMediaPlayer player, String key, String value) {
            if (statisticInfo && delegate != null) {
                delegate.onPlayerDataCollection(player, key, value);
            }
        }
    };

    private void changeState(final int state, final int code) {
        playStatus = state;
        Logger.info(TAG, "state " + state + " code " + code);
        if (Looper.myLooper() == Looper.getMainLooper()) {
            if (delegate != null) {
                delegate.onPlayStateChanged(state, code);
            }
        } else {
            mainHandler.post(() -> {
                if (delegate != null) {
                    delegate.onPlayStateChanged(state, code);
                }
            });
        }
    }
}
