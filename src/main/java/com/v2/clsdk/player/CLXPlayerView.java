/*
 * Hosts the video render surface for a camera player and serves as the player controller's data
 * source: it answers the controller's questions about channel, player type, play URLs, volume and
 * retry policy from the camera info and from the host callback. init must run before streaming or
 * channel queries, because it builds the device session those methods read. getPlayerController
 * lazily builds the controller, which then hands surfaces back through onSurfaceViewInit and
 * onSurfaceViewRemove. startStream opens a stream session and registers a message callback; the
 * base time and connection type that callback stores later feed getPlayerLiveTime and
 * getStreamChannel. Touch input is split between two gesture detectors and turned into numeric
 * touch actions, pinch ratios and fling velocities, which go to whichever controller currently
 * owns touch.
 */
package com.v2.clsdk.player;

import android.content.Context;
import android.graphics.PointF;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import app.tcpbuffer.P2PManagerImpl;
import app.tcpbuffer.SessionRouter;
import app.video.CommonVideoView;
import cloud.CloudManager;
import com.arcsoft.privarex.Privarex;
import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.privarex.devicecomponents.model.CameraInfoOrigin;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.v2.clhttpclient.api.model.RegionInfo;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.elk.ProtoLogManager;
import device.CameraSession;
import common.FlowInfoUtils;
import util.PathUtils;
import message.CameraMessageCallbacks;
import dispatcher.CameraMessageDispatcher;
import util.AppUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

// 回放主类
public class CLXPlayerView extends FrameLayout implements CLXPlayerControllerInterface.SurfaceViewInitCallback, CLXPlayerDataSource {
    /**
     * The hash code in the tag lets log lines from several player views on screen be told apart.
     */
    private String TAG = "CLXPlayerView[" + hashCode() + "]";

    /**
     * Length of the window, in milliseconds, during which a one-finger down stays pending. While
     * message 0 is still queued on mHandler, a second finger, a scroll or a fling first replays
     * the saved down event as touch action 1. After the window closes, those gestures no longer
     * send it.
     */
    private static final long DELAY_MILLISECOND = 250;
    /**
     * Set by startStream and cleared by closeStream; getPlayUrl, getPlayerLiveTime and
     * getStreamChannel all read whatever session is current.
     */
    private CameraSession mStreamSession;
    private CLXPlayerController mPlayerController;
    private String cameraToken;
    /**
     * Defaults to hardware decoding until init says otherwise; reported to the controller through
     * isHardwareMode.
     */
    private boolean isHardware = true;
    /**
     * The render surface currently attached as this layout's child at index 0; replaced on each
     * onSurfaceViewInit.
     */
    private SurfaceView mSurfaceView;
    /**
     * Built by init from the camera info; getLiveChannel uses it without a null check, so init
     * must come first.
     */
    protected CLXDeviceSession mDeviceSession;
    protected CameraInfoOrigin mCameraInfoOrigin;                                        //dev 相机信息模型类
    /**
     * bTop holds the z-order flag from the last bringToFront call, and it is applied to every
     * surface added later.
     */
    private boolean mIsFishEye, bTop;
    private boolean mIsMultiChannels;
    /**
     * Channel mode from the last startStream call; getStreamChannel compares it against
     * ChannelMode ordinals.
     */
    private int liveChannel;

    /**
     * Written only from the p2ptype field of type-15 messages, with -1 when that field is absent;
     * getStreamChannel turns 2 and 1 into the NewReturn and NewP2P labels.
     */
    private int newP2PConnType = -1;  // 1 new p2p 2 new return  -1未连接
    /**
     * Kept here even before a controller exists; setFishEyeMode forwards it only when one is
     * already built.
     */
    private int mFishEyeMode = 1;
    /**
     * Decides isUseQvgaChannel and is passed into stream-session lookup and every URL builder, so
     * a change takes effect on the next stream or URL.
     */
    private AppUtils.ChannelConstants useChannel = AppUtils.ChannelConstants.CHANNELNAME_NULL;
    private String shareToken;
    /**
     * Optional source of the request id and zoom value; each read of it checks for null first.
     */
    private CLXPlayerViewInnerDataSource mDataSource;
    /**
     * Host callback; every use checks it for null and falls back to a fixed default.
     */
    private CLXPlayerViewCallback mCallback;

    private Context mContext;
    private View.OnClickListener mOnClickListener;
    private OnDoubleClickListener mOnDoubleClickListener;
    private View.OnLongClickListener mOnLongClickListener;
    private ITouchListener mTouchListener;

    //按下事件延时计时器
    private Handler mHandler = new Handler();
    /**
     * Copied with MotionEvent.obtain so the saved down event stays valid after the framework
     * recycles the original.
     */
    private MotionEvent lastDownEvent;
    /**
     * When false, onTouchEvent hands events to default handling, and the same value is pushed to
     * CommonVideoView surfaces.
     */
    boolean touchEnabled = true;
    /**
     * Gates only touch action 3 sent to the controller; the double-click listener still fires when
     * this is off.
     */
    boolean doubleClickEnable = true;

    /**
     * Last single-finger position, used as the starting point of each scroll.
     */
    float mPreX = 0;
    float mPreY = 0;

    private GestureDetector mGestureDetector;       //双击、滑动事件监听器
    private GestureDetector mGestureDetectorClick;  //单击事件监听器
    /**
     * Finger spacing at the last pinch update; it starts at 1, so a ratio taken before any
     * ACTION_POINTER_DOWN equals the raw distance.
     */
    private float mOldDistance = 1f;
    /**
     * When set, gestures go to the controller this listener returns instead of this view's own
     * controller.
     */
    private ICLXPlayerInPlayerChangeListener mPlayerInPlayerChangeListener;
    /**
     * Base time from the basetime field of the latest type-15 message; getPlayerLiveTime adds
     * player time to it in its second case.
     */
    private long mVideoTimeForP2P;

    // 播放过程中外部数据源
    private OnPlayerDataSource playerDataSource;

    private long lastClickTime = 0;

    /**
     * Delegates to the attribute constructor with no attributes.
     */
    public CLXPlayerView(Context context) {
        this(context, null);
    }

    public CLXPlayerView(Context context, AttributeSet attrs) {
        // Both listener fields are instance initializers, which Java runs right after super(), so
        // they are already non-null when passed to the detectors below.
        super(context, attrs);
        mContext = context;
        mGestureDetector = new GestureDetector(mContext, mSimpleListener);
        mGestureDetectorClick = new GestureDetector(mContext, mSimpleListenerClick);
    }

    /**
     * Must run before startStream, getLiveChannel or getStreamChannel; each call builds a fresh
     * device session from the given camera info.
     */
    public void init(boolean isFishEye, boolean isHardware, CameraInfoOrigin mCamInfoOrigin, boolean isMultiChannels) {
        mIsFishEye = isFishEye;
        this.isHardware = isHardware;
        mIsMultiChannels = isMultiChannels;
        mCameraInfoOrigin = mCamInfoOrigin;
        mDeviceSession = new CLXDeviceSession(mCameraInfoOrigin);
    }

    public static String getPlayerVersion() {
        // Joins a fixed build string with the native media player library's version.
        return "1.1.6006.271-8af0301e6" + CMMFMediaPlayer.getVersion();
    }

    @Override
    public String getSrcId() {
        // Falls back to "local" when there is no camera info or it has no source id.
        return mCameraInfoOrigin != null && mCameraInfoOrigin.getSrcId() != null ? mCameraInfoOrigin.getSrcId() : "local";
    }

    @Override
    public String getInitFilePath() {
        return PathUtils.getBasePath() + "mv3plugin.ini";
    }

    @Override
    public Map<String, String> getHeaders() {
        return FlowInfoUtils.getHeaders(mContext);
    }

    @Override
    public int getPlayerLogLevel() {
        return Logger.getLogLevel();
    }

    @Override
    public boolean isLimitedEvaluation() {
        return false;
    }

    @Override
    public int getLiveChannel() {
        // Passes true to the device session when either multi-channel mode or the QVGA channel is
        // in use.
        return mDeviceSession.getLiveChannel(this.mIsMultiChannels || isUseQvgaChannel());
    }

    @Override
    public CLXPlayerControllerInterface.PlayerType getPlayerType(long startTime, int liveChannel, boolean isRetry) {
        // With startTime above 0 and SD-card playback, the type is RELAY if the camera relays SD
        // playback or a retry may switch to relay, otherwise P2P. With startTime above 0 but no SD
        // card, the type is HTTP. For live play (startTime 0 or less), it is P2P only when
        // liveChannel equals the P2P_DYNAMIC ordinal, otherwise RELAY. Example: startTime 0 on the
        // P2P_DYNAMIC channel gives PLAYER_P2P.
        CLXPlayerControllerInterface.PlayerType type;
        if (startTime > 0 && this.mCallback != null && this.mCallback.isPlaySdCard()) {
            if (this.mCameraInfoOrigin.isSDCardRelay() || isRetryP2pToRelay(isRetry)) {
                type = CLXPlayerControllerInterface.PlayerType.PLAYER_RELAY;
            } else {
                type = CLXPlayerControllerInterface.PlayerType.PLAYER_P2P;
            }
        } else {
            type = startTime > 0 ? CLXPlayerControllerInterface.PlayerType.PLAYER_HTTP : ((mDeviceSession != null && liveChannel == AppUtils.ChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()) ? CLXPlayerControllerInterface.PlayerType.PLAYER_P2P : CLXPlayerControllerInterface.PlayerType.PLAYER_RELAY);
        }
        Logger.info(TAG, String.format("Player type is [%s], startTime is [%s], liveChannel is [%S], isSdCardCompulsionRelay is [%s]", type, startTime, liveChannel, this.mCameraInfoOrigin.isSdCardCompulsionRelay()));
        return type;
    }

    @Override
    public boolean isHardwareMode() {
        return isHardware;
    }

    @Override
    public void onSurfaceViewInit(SurfaceView surfaceView) {
        // The old surface is removed first, so only one render view sits in the layout; the new
        // one goes to index 0 with the current bTop z-order.
        removeRenderView(mSurfaceView);
        addRenderView(surfaceView, bTop);
        mSurfaceView = surfaceView;
        // CommonVideoView surfaces get the current touch state and forward their own
        // double-clicks, passing the surface rather than this view as the argument.
        if (surfaceView instanceof CommonVideoView) {
            ((CommonVideoView) surfaceView).setTouchEnabled(touchEnabled);
            ((CommonVideoView) mSurfaceView).setOnDoubleClickListener(new CommonVideoView.DoubleClickListener() {
                @Override
                public void onDoubleClick(View view) {
                    if (CLXPlayerView.this.mOnDoubleClickListener != null) {
                        CLXPlayerView.this.mOnDoubleClickListener.onDoubleClick(view);
                    }
                }
            });
        }
    }

    @Override
    public void onSurfaceViewRemove(SurfaceView surfaceView) {
        removeRenderView(surfaceView);
    }

    @Override
    public boolean isPlayBackSupportRelay() {
        // True only when camera info is present and marks SD-card playback as relayed.
        if (mCameraInfoOrigin != null && mCameraInfoOrigin.isSDCardRelay()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isRetryP2pToRelay(boolean isRetry) {
        Logger.debug(TAG, "RETRY_PLAY_SDCARD isSdCardPlaybackRetry: " + isRetry + " isSupportP2pToRelay: " + getSdCardPlaybackParam().isSupportP2pToRelay());
        // Needs both a retry and the playback parameter's flag; without a host callback the
        // parameter is the default from getSdCardPlaybackParam.
        return isRetry && getSdCardPlaybackParam().isSupportP2pToRelay();
    }

    @Override
    public long muxProxyHandler() {
        // Returns the host's recording handler, or 0 when no callback is set.
        return mCallback != null ? mCallback.getRecordingHandler() : 0;
    }

    @Override
    public boolean isUseQvgaChannel() {
        return AppUtils.isQvgaChannel(this.useChannel);
    }

    @Override
    public void startStream(long startTime, String token, int channelMode, boolean isRetryP2pToRelay) {
        // Does nothing without a device session, that is, before init.
        if (mDeviceSession != null) {
            // Stored before the session lookup, so getStreamChannel reports the requested mode
            // even when no session comes back.
            liveChannel = channelMode;
            boolean hasStartTime = (startTime > 0);
            mStreamSession = mDeviceSession.getStreamSession(mIsMultiChannels, hasStartTime
                    , mCallback != null && mCallback.isPlaySdCard(), channelMode, useChannel
                    , isRetryP2pToRelay(isRetryP2pToRelay));
            Logger.info(TAG, "mStreamSession is:" + mStreamSession + ", liveChannel:" + channelMode);
            if (mStreamSession != null) {
                //注册事件监听
                mDeviceSession.addFullRelayCallback(fullRelayProxyCallback);

                // Since && binds tighter than ||, the relay flag is true for SD-card playback on a
                // relaying camera, or for a permitted retry on its own.
                int p2PChannel = mDeviceSession.getP2PChannel(hasStartTime,
                        mCallback != null && mCallback.isPlaySdCard() && mCameraInfoOrigin.isSDCardRelay() || isRetryP2pToRelay(isRetryP2pToRelay), channelMode);
                Logger.notice(TAG, String.format("startStream liveChannel=[%s], p2PChannel=[%s], startTime=[%s]", channelMode, p2PChannel, startTime));
                //清空wssKey
                SessionRouter.getInstance().setWssKey(mCameraInfoOrigin.getSrcId(), mCameraInfoOrigin.getChannelNo(), "");

                // Request id comes from the inner data source, or null when none is set.
                mStreamSession.sendCommand(p2PChannel, startTime, mDataSource != null ? mDataSource.getReqId() : null, token);
                Logger.info(TAG, "startLiveStream end");
            }
        }
    }

    @Override
    public void stopStream() {
        if (mStreamSession != null) {
            mStreamSession.startStream(); // 停止流
        }
    }

    @Override
    public void closeStream() {
        stopStream();
        if (mDeviceSession != null) {
            mDeviceSession.removeFullRelayCallback(fullRelayProxyCallback);
        }
        mStreamSession = null;
    }

    @Override
    public long getPlayerLiveTime(long playerTime) {
        // Delegates to the synchronized helper with the session current at call time.
        return getPlayerLiveTime(mStreamSession, playerTime);
    }

    @Override
    public String getPlayUrl(String sdCardPlayTime, long timeLine, CLXPlayerControllerInterface.PlaybackType scroll) {
        Logger.debug(TAG, "prepare, play url before startTime :" + timeLine);
        // A positive timeline builds a playback URL, preferring the relay source id when
        // non-empty; otherwise a live URL is built for the source id.
        if (timeLine > 0) {
            return PlayUrlBuilder.buildPlayUrl(!TextUtils.isEmpty(mCameraInfoOrigin.getRelaySrcId()) ? mCameraInfoOrigin.getRelaySrcId() : mCameraInfoOrigin.getSrcId()
                    , shareToken, mCameraInfoOrigin.getShareId(), mStreamSession, sdCardPlayTime, mCameraInfoOrigin.getChannelNo(), scroll, useChannel);
        }
        return PlayUrlBuilder.buildLiveUrl(mCameraInfoOrigin.getSrcId(), mStreamSession);
    }

    @Override
    public String getNextPlayUrl(long time) {
        // Returns a URL for the first region whose span holds the time, with the end exclusive and
        // an end of 0 meaning open-ended. Example: start 100, end 0 and time 500 match. The result
        // is null for time 0 or less, or when nothing matches.
        if (time > 0) {
            final List<RegionInfo> regionInfos = CloudManager.getInstance().getRegions(mCameraInfoOrigin.getSrcId());
            if (regionInfos != null && regionInfos.size() > 0) {
                for (RegionInfo regionInfo : regionInfos) {
                    if (time >= regionInfo.getStart_time()
                            && (time < regionInfo.getEnd_time() || regionInfo.getEnd_time() == 0)) {
                        return PlayUrlBuilder.buildPlayUrl(!TextUtils.isEmpty(mCameraInfoOrigin.getRelaySrcId()) ? mCameraInfoOrigin.getRelaySrcId() : mCameraInfoOrigin.getSrcId()
                                , shareToken, mCameraInfoOrigin.getShareId(), mStreamSession, regionInfo.getCds_url()
                                , mCameraInfoOrigin.getChannelNo(), getPlayerController().getPlaybackType(), useChannel);
                    }
                }
            }
        }
        return null;
    }

    @Override
    public long[] getNextTimeList() {
        return mCallback != null ? mCallback.getNextTimeList() : null;
    }

    @Override
    public void getPlayBackBucketDate(long startTime, long endTime, ClXPlayerBucketInterface bucketInterface, long bucketSeekTag) {
        Logger.debug(TAG, "[BucketPlayBack]: getPlayBackBucketDate getBucketJson start -- bucketSeekTag: " + bucketSeekTag);
        // Fetches the region list synchronously on the calling thread; a null list is reported as
        // error 100015 and nothing is requested.
        List<RegionInfo> regionInfos = Privarex.getInstance().createDeviceData()
                .getRegionListByTimeSync(mCameraInfoOrigin.getSrcId(), startTime, endTime);
        if (regionInfos == null) {
            Logger.info(TAG, "[BucketPlayBack]: getPlayBackBucketDate regionInfoList is null");
            bucketInterface.error(new IOException("error: regionInfos == null"), 100015);
            return;
        }
        // After reversal the dedupe loop keeps the first entry seen per region, which is the last
        // one in the original order. Example: [A1, B, A2] reverses to [A2, B, A1] and yields [A2,
        // B].
        Collections.reverse(regionInfos);
        // 按region去重
        List<RegionInfo> distinctRegions = new ArrayList<>();
        for (RegionInfo regionInfo : regionInfos) {
            boolean isNewRegion = true;
            if (distinctRegions.size() > 0) {
                for (RegionInfo added : distinctRegions) {
                    if (regionInfo.getRegion().equals(added.getRegion())) {
                        isNewRegion = false;
                    }
                }
            }
            if (isNewRegion) {
                distinctRegions.add(regionInfo);
            }
        }
        // Starts the chain at the first region with an empty next cursor.
        requestBucketJson(true, distinctRegions, startTime, endTime, "", bucketInterface, bucketSeekTag);
    }

    // 逐个region请求bucket数据，hasMore时继续请求下一页
    private void requestBucketJson(final boolean isFirstBucketRequest, final List<RegionInfo> regionInfos, final long startTime,
                                   final long endTime, String next, final ClXPlayerBucketInterface bucketInterface,
                                   final long bucketSeekTag) {
        // Once the controller's seek tag moves on, this older chain stops without calling back.
        if (getPlayerController().getCurrentBucketSeekTag() != bucketSeekTag) {
            Logger.info(TAG, "[BucketPlayBack]: requestBucketJson seekBucket end: different seekBucket bucketSeekTag: " + bucketSeekTag);
            return;
        }
        // An empty list ends the chain with no final callback to bucketInterface.
        if (regionInfos != null && regionInfos.size() <= 0) {
            Logger.info(TAG, "[BucketPlayBack]-------------requestBucketJson finish \uff01\uff01\uff01---------------");
            return;
        }
        // The head of the list is the region in progress; it is removed only when its pages run
        // out, are empty or fail to parse.
        RegionInfo regionInfo = regionInfos.get(0);
        final String url = PlayUrlBuilder.buildBucketUrl(regionInfo.getCds_url(), mCameraInfoOrigin.getSrcId(), startTime, endTime,
                shareToken, mCameraInfoOrigin.getShareId(), next, useChannel);
        Logger.debug(TAG, "[BucketPlayBack]: requestBucketJson Region? [" + regionInfo.getRegion() + "] isFirstBucketRequest: "
                + isFirstBucketRequest + " bucketSeekTag: " + bucketSeekTag);
        Request request = new Request.Builder().url(url).build();
        // A new client per request; enqueue runs the callback on an OkHttp worker thread, so
        // bucketInterface is called off the main thread.
        new OkHttpClient.Builder().build().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException ex) {
                Logger.info(TAG, "[BucketPlayBack]--------------requestBucketJson onFailure--------------" + ex.toString());
                // A failed first request reports 100015 and a later one 100016; either way the
                // chain stops instead of moving to the next region.
                if (isFirstBucketRequest) {
                    bucketInterface.error(ex, 100015);
                } else {
                    bucketInterface.error(ex, 100016);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Logger.debug(TAG, "[BucketPlayBack]--------------requestBucketJson onResponse--------------");
                // The body can be read only once, so it is kept for both parsing and delivery.
                String body = response.body().string();
                boolean hasMore = false;
                String nextPage = "";
                int size = 0;
                try {
                    try {
                        // Any parse error or missing field resets size to 0, which makes the code
                        // below skip the rest of this region.
                        JsonElement element = new JsonParser().parse(body);
                        hasMore = element.getAsJsonObject().get("hasMore").getAsBoolean();
                        nextPage = element.getAsJsonObject().get("next").getAsString();
                        size = element.getAsJsonObject().get("size").getAsInt();
                    } catch (Exception ex) {
                        Logger.info(TAG, "[BucketPlayBack] requestBucketJson error: " + ex.getMessage());
                        size = 0;
                    }
                } catch (Throwable t) {
                    regionInfos.remove(0);
                    requestBucketJson(isFirstBucketRequest, regionInfos, startTime, endTime, "", bucketInterface, bucketSeekTag);
                    throw t;
                }
                // The next request is queued before this page is delivered. Example: region A
                // answers hasMore true with next "x", so A is requested again with "x"; when a
                // page says hasMore false, A is removed and region B starts with an empty cursor.
                if (size != 0) {
                    if (hasMore) {
                        requestBucketJson(false, regionInfos, startTime, endTime, nextPage, bucketInterface, bucketSeekTag);
                    } else {
                        regionInfos.remove(0);
                        requestBucketJson(false, regionInfos, startTime, endTime, "", bucketInterface, bucketSeekTag);
                    }
                    // Only the first non-empty page can carry true, because empty pages below pass
                    // the flag on unchanged.
                    bucketInterface.getPlayBucket(isFirstBucketRequest, "ipcamera://" + url, body, hasMore, bucketSeekTag);
                    return;
                }
                // An empty or unparsable page drops the region and keeps isFirstBucketRequest as
                // it was.
                regionInfos.remove(0);
                requestBucketJson(isFirstBucketRequest, regionInfos, startTime, endTime, "", bucketInterface, bucketSeekTag);
            }
        });
    }

    @Override
    public float getCruiseVelocity() {
        return 1.0f;
    }

    @Override
    public float getVolumeVal() {
        // Volume is 0 when the external data source reports mute, otherwise 1.0.
        float volume = 1.0f;
        if (playerDataSource != null && playerDataSource.isMute()) {
            volume = 0;
        }
        return volume;
    }

    @Override
    public int getZoomValue() {
        // Returns -1 when no inner data source is set.
        int zoomValue = -1;
        if (mDataSource != null) {
            zoomValue = mDataSource.getZoomValue();
            Logger.debug(TAG, String.format("zoomValue = %s", zoomValue));
        }
        return zoomValue;
    }

    @Override
    public SdCardPlaybackParam getSdCardPlaybackParam() {
        // With no callback or no parameter, a new default built from (false, 0, 0) is returned on
        // each call.
        if (mCallback != null && mCallback.sdCardPlayBackParam() != null) {
            Logger.debug(TAG, "getSdCardPlaybackParam: " + mCallback.sdCardPlayBackParam().toString());
            return mCallback.sdCardPlayBackParam();
        } else {
            Logger.debug(TAG, "getSdCardPlaybackParam mCallback is null");
            return new SdCardPlaybackParam(false, 0, 0);
        }
    }

    @Override
    public boolean disUseReturn() {
        return false;
    }

    @Override
    public boolean enableLoadingAnimation() {
        return true;
    }

    @Override
    public boolean enableFishEyeBackgroundStar() {
        return false;
    }

    @Override
    public boolean enableFishEyeBackgroundCloud() {
        return false;
    }

    @Override
    public boolean enableDataCollect() {
        return true;
    }

    @Override
    public boolean isCruiseMode() {
        return false;
    }

    @Override
    public boolean enableRetry() {
        // Retries only when a host callback exists and enables them.
        return mCallback!=null && mCallback.enableRetry() ;
    }

    @Override
    public String getReqId() {
        // An external non-empty id wins; otherwise a fresh id is generated on each call.
        String id = "";
        if (mDataSource != null) {
            id = mDataSource.getReqId();
            Logger.trace(TAG, String.format("Use external request id, id = %s", id));
        }
        if (TextUtils.isEmpty(id)) {
            id = ProtoLogManager.generateRequestId();
            Logger.trace(TAG, String.format("Use inner request id, id = %s", id));
        }
        return id;
    }

    public void setPlayerViewCallback(CLXPlayerViewCallback callback) {
        this.mCallback = callback;
    }

    public boolean getTouchEnabled() {
        return touchEnabled;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
        if (mSurfaceView != null && mSurfaceView instanceof CommonVideoView) {
            ((CommonVideoView) mSurfaceView).setTouchEnabled(enabled);
        }
    }

    /**
     * Takes effect on the next startStream or URL build, not on a stream already running.
     */
    public void setUseChannel(AppUtils.ChannelConstants channel) {
        Logger.notice(TAG, "setUseChannel " + channel);
        useChannel = channel;
    }

    public void setVideoDegree(int degree) {
        if (mSurfaceView != null && mSurfaceView instanceof CommonVideoView) {
            ((CommonVideoView) mSurfaceView).setVideoDegree(degree);
        }
    }

    private void addRenderView(SurfaceView surfaceView, boolean top) {
        Logger.notice(TAG, String.format("addRenderView %s to %s", surfaceView, this));
        // The surface fills the layout, centred, at index 0 so that other children draw over it;
        // its z-order flags are set before it is attached.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        surfaceView.setZOrderOnTop(top);
        surfaceView.setZOrderMediaOverlay(top);
        addView(surfaceView, 0, layoutParams);
    }

    private void removeRenderView(SurfaceView surfaceView) {
        if (surfaceView != null) {
            removeView(surfaceView);
        }
    }

    /**
     * From API 28 the z-order flags are changed in place; on older versions the surface is
     * detached and re-added so they take effect. The flag is also kept for surfaces added later.
     */
    public void bringToFront(boolean top) {
        bTop = top;
        if (mSurfaceView != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mSurfaceView.setZOrderOnTop(top);
                mSurfaceView.setZOrderMediaOverlay(top);
            } else {
                removeRenderView(mSurfaceView);
                addRenderView(mSurfaceView, top);
            }
        }
    }

    public CameraSession getStreamSession() {
        return mStreamSession;
    }

    public void setSurfaceView(SurfaceView surfaceView) {
        // Only records the surface and passes it to an existing controller; it is not added to the
        // layout here.
        mSurfaceView = surfaceView;
        if (mPlayerController != null) {
            mPlayerController.setSurfaceView(surfaceView);
        }
    }

    public SurfaceView getSurfaceView() {
        return mSurfaceView;
    }

    /**
     * Creates the controller once, using double-checked locking on a lock shared by every
     * CLXPlayerView. The data source is set before initRenderView runs.
     */
    public CLXPlayerController getPlayerController() {
        if (mPlayerController == null) {
            synchronized (CLXPlayerView.class) {
                if (mPlayerController == null) {
                    mPlayerController = P2PConnector.createPlayerController(mContext, this);
                    Logger.debug(TAG, "CLXPlayerView#create playerController- " + mPlayerController);
                    mPlayerController.setPlayerDataSource(this);
                    mPlayerController.initRenderView(mContext);
                }
            }
        }
        return mPlayerController;
    }

    @Override
    public int retry() {
        // Returns -1 when init has not built a device session.
        if (mDeviceSession != null) {
            return mDeviceSession.retry();
        }
        return -1;
    }

    private CLXPlayerController getTouchController() {
        if (null == mPlayerInPlayerChangeListener) {
            // Uses the controller field directly rather than getPlayerController, so gestures are
            // dropped until a controller exists.
            return mPlayerController;
        } else {
            return mPlayerInPlayerChangeListener.getTouchEnableController();
        }

    }

    /**
     * 获取直播源时间戳
     * @param streamSession p2psession
     * @param time 播放器时间
     */
    private synchronized long getPlayerLiveTime(CameraSession streamSession, long time) {
        // With no session the result is 0. A legacy-online session adds player time to the stream
        // timestamp. A legacy stream, or a "p2p" key compared case-insensitively, adds it to the
        // P2P base time: base 1000 and time 250 give 1250. Any other case returns the stream
        // timestamp alone and ignores player time.
        long cameraTime = 0;
        int flag = 0;
        if (streamSession != null) {

            if (streamSession.isLegacyOnline())
            {
                flag = 1;
                cameraTime = streamSession.getStreamTimestamp() + (long) time;
            } else if (streamSession.isLegacyStream() || SessionRouter.getInstance().getWssKey(mCameraInfoOrigin.getSrcId(), mCameraInfoOrigin.getChannelNo()).equalsIgnoreCase("p2p")) {
                flag = 2;
                cameraTime = mVideoTimeForP2P + (long) time;
            } else {
                flag = 3;
                cameraTime = streamSession.getStreamTimestamp();
            }
        }

        Logger.trace(TAG, "getPlayerLiveTime cameraTime :" + cameraTime + " type : " + flag);
        return cameraTime;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only CommonVideoView surfaces receive the new display size.
        boolean useCVV = mSurfaceView != null && mSurfaceView instanceof CommonVideoView;
        Logger.debug(TAG, String.format("onSizeChanged,w:%s,h:%s,oldw:%s,oldH:%s,useCVV:%s,surface:%s", w, h, oldw, oldh, useCVV, mSurfaceView));
        if (mSurfaceView != null && useCVV) {
            ((CommonVideoView) mSurfaceView).setDisplaySize(w,h);
        }
    }

    public void setOnPlayerDataSource(OnPlayerDataSource playerDataSource) {
        this.playerDataSource = playerDataSource;
    }

    public void setInnerDataSource(CLXPlayerViewInnerDataSource dataSource) {
        this.mDataSource = dataSource;
    }

    @Override
    public void setOnClickListener(@Nullable View.OnClickListener onClickListener) {
        // Stored without registering with View, so clicks reach it only through the confirmed
        // single tap of mGestureDetectorClick.
        mOnClickListener = onClickListener;
    }

    public void setOnDoubleClickListener(OnDoubleClickListener onDoubleClickListener) {
        mOnDoubleClickListener = onDoubleClickListener;
    }

    @Override
    public void setOnLongClickListener(@Nullable View.OnLongClickListener onLongClickListener) {
        // Like the click listener, this one is reached only through the click detector's
        // onLongPress.
        mOnLongClickListener = onLongClickListener;
    }

    public void setOnDispatchTouchListener(ITouchListener listener) {
        mTouchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event goes first to the dispatch listener and then to the click detector, before
        // normal dispatch, so taps are seen even when a child consumes them.
        if (mTouchListener != null) {
            mTouchListener.onDispatchTouchEvent(ev);
        }
        mGestureDetectorClick.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled) {
            return super.onTouchEvent(event);
        }

        int actionCode = event.getActionMasked();
        int count = event.getPointerCount();
        // Only single-pointer events feed the double-tap and scroll detector, so a pinch never
        // registers as a scroll.
        if (count == 1) {
            mGestureDetector.onTouchEvent(event);
        }

        if (count == 1) {
            switch (actionCode) {
                case MotionEvent.ACTION_DOWN:
                    // Opens the pending-down window and keeps a copy of the event for a later
                    // replay.
                    mHandler.sendEmptyMessageDelayed(0, DELAY_MILLISECOND);
                    lastDownEvent = MotionEvent.obtain(event);
                    mPreX = event.getX();
                    mPreY = event.getY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    mPreX = event.getX();
                    mPreY = event.getY();
                    break;
                case MotionEvent.ACTION_UP:
                    // 0: 抬起
                    onMotionEvent(0, event.getX(), event.getY());
                    break;
            }
        } else if (count == 2) {
            // A second finger inside the window first replays the pending down as action 1.
            if (mHandler.hasMessages(0) && lastDownEvent != null) {
                mHandler.removeMessages(0);
                processTouchDownEvent(lastDownEvent);
            }
            switch (actionCode) {
                case MotionEvent.ACTION_POINTER_DOWN: //第二指触摸
                    mOldDistance = spacing(event);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Zoom ratio is current over last spacing: going from 200 to 220 gives a pinch
                    // of 1.1 at the centre point, and the baseline becomes 220. Changes of 1% or
                    // less leave the baseline alone, so small moves add up until they cross the
                    // threshold.
                    float centerX = (event.getX(0) + event.getX(1)) / 2;
                    float centerY = (event.getY(0) + event.getY(1)) / 2;
                    float newDistance = spacing(event);
                    float result = newDistance / mOldDistance;
                    CLXFishEyePlayerInterface controller = getTouchController();
                    if (controller != null && Math.abs(result - 1) > 0.01) {
                        Logger.debug(TAG, "ACTION_MOVE:" + result);
                        // 缩放值变化大于阈值
                        controller.updateFETouchPinch(result, new PointF(centerX, centerY));
                        mOldDistance = newDistance;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP: //第二指抬起
                    // With two pointers, the finger still down is the one not being lifted; its
                    // position becomes the next scroll start.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    mPreX = event.getX(index);
                    mPreY = event.getY(index);
                    break;

            }
        }
        // Consuming every event while touch is enabled keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    /**
     * 确认是否是点击事件('单击'、'长按')
     */
    private GestureDetector.OnGestureListener mSimpleListenerClick = new GestureDetector.SimpleOnGestureListener() {

        // Runs the long-click listener, if set, with this view as the argument.
        @Override
        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
            Log.i(TAG, "onLongPress");
            if (mOnLongClickListener != null) {
                mOnLongClickListener.onLongClick(CLXPlayerView.this);
            }
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            Log.i(TAG, "onSingleTapConfirmed");
            if (mOnClickListener != null) {
                mOnClickListener.onClick(CLXPlayerView.this);
            }
            return super.onSingleTapConfirmed(e);
        }
    };

    private GestureDetector.OnGestureListener mSimpleListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (doubleClickEnable) {
                // 3: 双击
                onMotionEvent(3, e.getX(), e.getY());
            }
            if (mOnDoubleClickListener != null) {
                mOnDoubleClickListener.onDoubleClick(CLXPlayerView.this);
            }
            return super.onDoubleTap(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (mHandler.hasMessages(0) && lastDownEvent != null) {
                mHandler.removeMessages(0);
                processTouchDownEvent(lastDownEvent);
            }
            // 2: 滑动
            onMotionEvent(2, mPreX, mPreY, e2.getX(), e2.getY());
            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            if (mHandler.hasMessages(0) && lastDownEvent != null) {
                mHandler.removeMessages(0);
                processTouchDownEvent(lastDownEvent);
            }
            CLXFishEyePlayerInterface controller = getTouchController();
            if (controller != null) {
                controller.updateFETouchMoveVelocity(velocityX, velocityY);
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

    };

    /**
     * Messages of type 17 are logged at trace level and all others at debug; only type 15 with
     * non-empty JSON data changes state.
     */
    CameraMessageCallbacks.Callback fullRelayProxyCallback = new CameraMessageCallbacks.Callback() {
        @Override
        public void onAudioTalkStatusChanged(String id, int status) {
            Logger.debug(TAG, String.format("onAudioTalkStatusChanged\uff0c status = [%s]", status));
        }

        @Override
        public void onCommon(String data) {
            Logger.debug(TAG, String.format("onCommon\uff0c data = [%s]", data));
        }

        @Override
        public void onMessage(int type, int value, String data, byte[] bytes) {
            if (type == 17) {
                Logger.trace(TAG, String.format("type = [%s], value = [%s], data = [%s]", type, value, data));
            } else {
                Logger.debug(TAG, String.format("type = [%s], value = [%s], data = [%s]", type, value, data));
            }
            if (type == 15 && !TextUtils.isEmpty(data)) {
                try {
                    JSONObject object = new JSONObject(data);
                    // optLong gives 0 when basetime is absent, so such a message resets the base
                    // time to 0.
                    mVideoTimeForP2P = object.optLong("basetime");
                    newP2PConnType = object.optInt("p2ptype", -1);
                    Logger.debug(TAG, String.format("newP2PConnType = [%s]", newP2PConnType));
                } catch (NumberFormatException ex) {
                    ex.printStackTrace();
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    /**
     * Replays a saved down event as touch action 1.
     */
    private void processTouchDownEvent(MotionEvent event) {
        // 1: 按下
        onMotionEvent(1, event.getX(), event.getY());
    }

    /**
     * Sends the same point as both the start and the end.
     */
    private void onMotionEvent(int action, float x, float y) {
        CLXFishEyePlayerInterface controller = getTouchController();
        if (controller != null) {
            controller.updateFETouchEvent(action, new PointF(x, y), new PointF(x, y));
        }
    }

    private void onMotionEvent(int action, float x, float y, float destX, float destY) {
        CLXFishEyePlayerInterface controller = getTouchController();
        if (controller != null) {
            controller.updateFETouchEvent(action, new PointF(x, y), new PointF(destX, destY));
        }
    }

    @Override
    public void setVisibility(int visibility) {
        // The surface's visibility is set before this layout's own.
        if (mSurfaceView != null) {
            mSurfaceView.setVisibility(visibility);
        }
        super.setVisibility(visibility);
    }

    /**
     * Euclidean distance between the first two pointers: (0,0) and (30,40) give 50.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    public void setOnPlayerInPlayerTouchEnableListener(ICLXPlayerInPlayerChangeListener mPlayerInPlayerChangeListener) {
        this.mPlayerInPlayerChangeListener = mPlayerInPlayerChangeListener;
    }

    public void setDoubleClickEnable(boolean enable) {
        doubleClickEnable = enable;
    }

    /**
     * Builds a label for the connection in use. Without a device session it returns "Unknown".
     * With no stream session and no SD-card playback it gives "Https". Otherwise the label follows
     * the channel mode: "Relay", "Full-" plus the routing key, "Lan_" plus the mode number, or a
     * legacy or new P2P type. Example: a LAN mode whose session has stream channel 2 gives
     * "Lan_<mode> ,stream:2".
     */
    public String getStreamChannel() {
        if (mDeviceSession == null) {
            return "Unknown";
        }
        String channelName = "Unknown";
        boolean isHttpStream = mStreamSession == null && mCallback!= null && !mCallback.isPlaySdCard();
        if (isHttpStream) {
            channelName = "Https";
        } else {
            if (liveChannel == AppUtils.ChannelMode.CHANNELMODE_RELAY.ordinal()) {
                channelName = "Relay";
            } else if (AppUtils.ChannelMode.CHANNELMODE_P2P_RELAY.ordinal() == liveChannel || AppUtils.ChannelMode.CHANNELMODE_P2P_RELAY_FORCE_RELAY.ordinal() == liveChannel) {
                if (mStreamSession != null) {
                    channelName = "Full-" + SessionRouter.getInstance().getWssKey(mCameraInfoOrigin.getSrcId(), mCameraInfoOrigin.getChannelNo());
                }
            } else if (AppUtils.ChannelMode.CHANNELMODE_LAN.ordinal() == liveChannel
                    || AppUtils.ChannelMode.CHANNELMODE_LAN_P2P.ordinal() == liveChannel
                    || AppUtils.ChannelMode.CHANNELMODE_LAN_RELAY.ordinal() == liveChannel) {
                channelName = "Lan" +"_"+ liveChannel;
            } else {
                if (mStreamSession != null) {
                    if (mStreamSession.isLegacyOnline() && mCameraInfoOrigin != null) //老版的return
                    {
                        // A connection type of 0 for this device is labelled OldReturn; any other
                        // value is OldP2P.
                        if (P2PManagerImpl.getInstance().getP2pConnectType(CameraMessageDispatcher.getInstance().getDeviceId(mCameraInfoOrigin.getSrcId())) == 0) {
                            channelName = "OldReturn";
                        } else {
                            channelName = "OldP2P";
                        }
                    } else if (mStreamSession.isLegacyStream()) {
                        // Any other newP2PConnType, such as -1, keeps the "Unknown" label.
                        if (newP2PConnType == 2) {
                            channelName = "NewReturn";
                        } else if (newP2PConnType == 1) {
                            channelName = "NewP2P";
                        }
                    }
                } else if (liveChannel == AppUtils.ChannelMode.CHANNELMODE_P2P_DYNAMIC.ordinal()) {
                    // With no stream session, types from a type-15 message win; only when neither
                    // 1 nor 2 is known does the legacy connection type decide.
                    if (newP2PConnType == 2) {
                        channelName = "NewReturn";
                    } else if (newP2PConnType == 1) {
                        channelName = "NewP2P";
                    } else if (P2PManagerImpl.getInstance().getP2pConnectType(CameraMessageDispatcher.getInstance().getDeviceId(mCameraInfoOrigin.getSrcId())) == 0) {
                        channelName = "OldReturn";
                    } else {
                        channelName = "OldP2P";
                    }
                }
            }
        }

        // A stream channel of -1 marks that no stream session exists.
        channelName += " ,stream:" +(mStreamSession == null ? -1 : mStreamSession.getStreamChannel());
        return channelName;
    }

    public void setShareToken(String shareToken) {
        this.shareToken = shareToken;
    }

    public String getShareToken() {
        return shareToken;
    }

    @Override
    public void setFishEyeMode(int mode) {
        // Stored even when no controller exists yet; getFishEyeMode reports this stored value.
        mFishEyeMode = mode;
        Logger.notice(TAG, "setFishEyeMode:" + mode);
        if (mPlayerController != null) {
            mPlayerController.setFishEyeMode(mode);
        }
    }

    @Override
    public int getFishEyeMode() {
        return mFishEyeMode;
    }

    @Override
    public boolean isFishEye() {
        return mIsFishEye;
    }

    /**
     * Receives every raw touch event before this view handles it.
     */
    public interface ITouchListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    public interface OnDoubleClickListener {
        void onDoubleClick(View v);
    }

    /**
     * External hook that is asked only whether playback is muted.
     */
    public interface OnPlayerDataSource {
        boolean isMute();
    }
}
