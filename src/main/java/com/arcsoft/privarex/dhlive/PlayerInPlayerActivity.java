/*
 * Shows one camera's live stream in two player views at once, one large and one small, and swaps
 * them when the user drags one onto the other. onCreate finds the camera from the ".src" intent
 * extra, builds the status panel and a shared view callback, then wires both views in initPlayer.
 * onResume starts both players through restartPlayers, and onPause and onDestroy release them. A
 * single handler carries the idle timeout, the one-second clock tick and playback-failure retries,
 * and the bMainInBig flag decides which view is big and which video quality each end receives.
 */
package com.arcsoft.privarex.dhlive;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.arcsoft.closeli.IPCamApplication;
import com.arcsoft.privarex.R;
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity;
import com.arcsoft.privarex.dhlive.widget.ScaleCLXPlayerView;
import com.arcsoft.closeli.dhmain.DHThumbnailManager;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemResKt;
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder;
import com.arcsoft.privarex.purchase.SaveSettingTask;
import com.arcsoft.closeli.utils.DateTimeHelper;
import com.arcsoft.closeli.utils.EncryptPreference;
import com.arcsoft.closeli.utils.ScreenUtils;
import com.arcsoft.closeli.utils.WeakHandler;
import com.arcsoft.closeli.utils.ex.CameraInfoExKt;
import com.arcsoft.closeli.dhlive.BaseCLXPlayerViewCallback;
import com.arcsoft.drag.DoubleDragView;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.EsdRequestResult;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerControllerInterface;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;
import com.v2.clsdk.player.CLXPlayerView;
import com.v2.clsdk.player.CLXPlayerViewCallback;
import com.v3.clsdk.model.XmppUpdateResponse;

import java.util.Map;

import executor.ExecutorHolder;

import util.AppUtils;

import device.CameraListener;
import device.CameraSession;

public class PlayerInPlayerActivity extends CLDeviceBaseActivity {
    private final String TAG = "PlayerInPlayerActivity";

    private ScaleCLXPlayerView mPlayerViewMain;
    private ScaleCLXPlayerView mPlayerViewSub;
    private CLXPlayerController mPlayerControllerMain;
    private CLXPlayerController mPlayerControllerSub;

    private TextView txtTitleTime;
    private CameraInfo mCameraInfo;
    private CLXPlayerViewCallback mCLXPlayerViewCallback;
    /**
     * Set by startPlayer and cleared only by releasePlayers. restartPlayers skips its work while
     * it is true, so a resume or an online event cannot start players that are already running.
     */
    private boolean isPlayerRendering = false;
    /**
     * Built in onCreate by splitting a "|"-separated string. It stays null when that string is
     * empty, and then the new-quality branch of switchHDVideo does nothing at all.
     */
    private String[] mVideoQualitySupports;

    /**
     * True while the main view's surface sits in the big container. It is flipped after every drag
     * swap and read by isInSmallMode, switchHDVideo and the touch-target listener.
     */
    private boolean bMainInBig = true;
    private EncryptPreference preference = EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo");
    //闲置时间
    private long REFRESH_PLAY_OVER_TIME; //milliseconds

    private final static int BASIC_UPD_INTERVAL = 1000;
    private static final int MSG_UPDATE_PLAY_TIME = 12;

    private DeviceStatusCommonViewBinder statusViewBinder;

    /**
     * Returns the second view when isMain is true, otherwise the first. The drag listener passes
     * bMainInBig for the main view and its negation for the sub view, so with bMainInBig true the
     * main view gets the target's size and the sub view gets the source's size.
     */
    private View getTargetContainer(boolean isMain, View player1, View player2) {
        return isMain ? player2 : player1;
    }

    /**
     * Stores the quality the big view should use and sets the opposite quality on the sub view's
     * live stream. With skipSave true, only the stream session is changed. The stored value is
     * copied into mCameraInfo inside the response callback, even when the response is null; in
     * that case the log shows -1.
     */
    private void switchHDVideo(boolean skipSave) {
        if (mCameraInfo.isNewHDVideo()) {
            if (mVideoQualitySupports == null) {
                return;
            }
            if (!skipSave) {
                // Captured before the request because the callback runs later, and bMainInBig may
                // flip again before then. This way the value cached in mCameraInfo is the one that
                // was actually sent: the last entry when the main view is big, otherwise the
                // first.
                String tempHdVideo = bMainInBig ? mVideoQualitySupports[mVideoQualitySupports.length - 1] : mVideoQualitySupports[0];
                SaveSettingTask.saveSettingByPath(mCameraInfo.getSrcId(), mCameraInfo.getChannelNo(), 280,
                        bMainInBig ? mVideoQualitySupports[mVideoQualitySupports.length - 1] : mVideoQualitySupports[0],
                        new CLCallback<EsdRequestResult>() {
                            @Override
                            public void onResponse(EsdRequestResult response) {
                                mCameraInfo.setCurrentVideoQuality(tempHdVideo);
                                Logger.debug(TAG, String.format("saveSettingByPath new:%s,value=%s,ret=%s", 280, tempHdVideo, response == null ? -1 : response.getFailflag()));
                            }
                        });
            }
            // When the sub view has no stream session yet, only the stored setting changes. The
            // session call runs on the executor so it stays off the UI thread.
            CameraSession streamSession = mPlayerViewSub.getStreamSession();
            if (streamSession != null) {
                ExecutorHolder.getInstance().execute(() -> {
                    // The sub stream gets the opposite end of the list from the saved value: the
                    // first entry when the main view is big, the last entry otherwise.
                    streamSession.setSubHDVideoNew(mCameraInfo.getSrcId(), bMainInBig ? mVideoQualitySupports[0] : mVideoQualitySupports[mVideoQualitySupports.length - 1]);
                });
            }
        } else {
            if (!skipSave) {
                // Older quality setting: 1 when the main view is big, 0 otherwise. The callback
                // maps 1 to "HD" and anything else to "SD".
                int tempHdVideo = bMainInBig ? 1 : 0;
                SaveSettingTask.saveSettingByPath(mCameraInfo.getSrcId(), mCameraInfo.getChannelNo(), 30, bMainInBig ? 1 : 0, new CLCallback<EsdRequestResult>() {
                    @Override
                    public void onResponse(EsdRequestResult response) {
                        mCameraInfo.setCurrentVideoQuality(tempHdVideo == 1 ? "HD" : "SD");
                        Logger.debug(TAG, String.format("saveSettingByPath:%s,value=%s,ret=%s", 30, tempHdVideo, response == null ? -1 : response.getFailflag()));
                    }
                });
            }
            CameraSession streamSession = mPlayerViewSub.getStreamSession();
            if (streamSession != null) {
                ExecutorHolder.getInstance().execute(() -> {
                    // The sub stream gets "1" when the main view is big and "2" otherwise,
                    // mirroring the 1/0 saved above.
                    streamSession.setSubHDVideo(mCameraInfo.getSrcId(), bMainInBig ? "1" : "2");
                });
            }
        }
    }

    /**
     * Reschedules itself before updating the text, so the clock ticks every 1000 ms until
     * releasePlayers clears the handler. Only the time text is updated here.
     */
    private void updatePlayTimeAndBitrate() {
        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, BASIC_UPD_INTERVAL);
        String playTimeContent = getPlayerTimeString();
        //update play time
        txtTitleTime.setText(playTimeContent);
        txtTitleTime.setVisibility(View.VISIBLE);
    }

    private String getPlayerTimeString() {
        String currentRealTime = DateTimeHelper.formatTime(System.currentTimeMillis());
        // If the camera draws its own time (the watermark status equals "On", ignoring case, or
        // the time OSD feature is on), only the label is shown. Otherwise the result is the label
        // followed by " | " and the current time from DateTimeHelper.formatTime.
        return (mCameraInfo.isSupportTimeWatermark() && mCameraInfo.getTimeWatermarkStatus().equalsIgnoreCase("On")) || (mCameraInfo.isSupportTimeOSD() && mCameraInfo.getTimeOSDFeature()) ? getResources().getString(R.string.live_page_real_time) : getResources().getString(R.string.live_page_real_time) + " | " + currentRealTime;
    }

    /**
     * The default image comes from the camera's device resources, or from a fixed mipmap when
     * there is no camera. Only the big view tries the LRU thumbnail cache, keyed by srcId and
     * channel, and falls back to the default image on a miss.
     */
    private void initThumbnail(ImageView imgThumnail, boolean isSmall) {
        int drawable;
        if (mCameraInfo != null) {
            drawable = DeviceItemResKt.getDeviceItemRes(mCameraInfo, false).getDefaultImg();
        } else {
            drawable = R.mipmap.home_list_preview_camera;
        }
        //先显示默认图
        if (!isSmall) {
            Bitmap bitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(mCameraInfo.getSrcId(), mCameraInfo.getChannelNo());
            if (bitmap == null) {
                imgThumnail.setImageResource(drawable);
            } else {
                imgThumnail.setImageBitmap(bitmap);
            }
        } else {
            imgThumnail.setImageResource(drawable);
        }
    }

    private boolean isInSmallMode(CLXPlayerView view) {
        // Compares view ids, which never move, because swap only exchanges surfaces. For example,
        // with bMainInBig false, playViewMain counts as small.
        return (bMainInBig && (view.getId() == R.id.playViewSub)) || (!bMainInBig && (view.getId() == R.id.playViewMain));
    }

    private Boolean isMute() {
        // Read on every call, so a mute preference changed elsewhere takes effect the next time a
        // player asks its data source.
        return preference.getBoolean("LivePreviewMute", false);
    }

    private void clearLoading() {
        mPlayerViewMain.getProgressView().setVisibility(View.GONE);
        mPlayerViewSub.getProgressView().setVisibility(View.GONE);
    }

    private void releasePlayer(CLXPlayerController playerController) {
        if (playerController == null) {
            return;
        }
        // Volume and the MP4 mux handle are zeroed before release. A null controller is ignored,
        // which matters when onCreate finished before initPlayer ran.
        playerController.setVolume(0.0f);
        playerController.setMP4MuxHandle(0L);
        playerController.releasePlayer();
    }

    /**
     * Pending idle and clock messages and retries are dropped so none fires on released players. Clearing
     * isPlayerRendering lets restartPlayers start again.
     */
    private void releasePlayers() {
        isPlayerRendering = false;
        Logger.info(TAG, "releasePlayers");
        // Passing null removes every pending message and posted runnable. This covers the idle
        // timer, the clock tick and the 5-second failure retries.
        mHandler.removeCallbacksAndMessages(null);
        releasePlayer(mPlayerControllerMain);
        releasePlayer(mPlayerControllerSub);
    }

    private Handler mHandler;

    private static final int MSG_SHOW_REFRESH_PLAY = 1;

    /**
     * The idle path stops spinners, releases both players and shows the unused panel. Tapping that
     * panel runs onUnUsedClick, which calls restartPlayers.
     */
    private Handler.Callback mHandlerCallBack = message -> {
        switch (message.what) {
            case MSG_SHOW_REFRESH_PLAY: //idle
                Logger.info(TAG, "on idle");
                clearLoading();
                releasePlayers();
                statusViewBinder.show(DeviceStatusCommonViewBinder.PlayerStatusViewType.PLAYER_UNUSED, mCameraInfo, -1, false);
                break;
            case MSG_UPDATE_PLAY_TIME://video time update
                updatePlayTimeAndBitrate();
                break;
        }
        return false;
    };

    public PlayerInPlayerActivity() {
        // Field initializers, including mHandlerCallBack, run before this constructor body, so the
        // callback passed here is already assigned.
        mHandler = new WeakHandler(mHandlerCallBack);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        //有操作时重新计算闲置时间
        if (event.getAction() == MotionEvent.ACTION_UP && mHandler.hasMessages(MSG_SHOW_REFRESH_PLAY)) {
            mHandler.removeMessages(MSG_SHOW_REFRESH_PLAY);
            mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOW_REFRESH_PLAY), REFRESH_PLAY_OVER_TIME);
        }
        return super.dispatchTouchEvent(event);
    }


    /**
     * Must run after mCameraInfo and mCLXPlayerViewCallback are set, because both views read them.
     * The sub view gets only the default thumbnail, no touch, and the QVGA channel. Both views
     * share one view callback, but each controller gets its own delegate bound to its view, so
     * state changes update the right spinner and thumbnail.
     */
    public void initPlayer() {
        mPlayerViewMain = findViewById(R.id.playViewMain);
        mPlayerViewSub = findViewById(R.id.playViewSub);
        mPlayerViewMain.setImgThumbnail(findViewById(R.id.imgThumbnailMain));
        mPlayerViewSub.setImgThumbnail(findViewById(R.id.imgThumbnailSub));
        mPlayerViewMain.setProgressView(findViewById(R.id.progressbarMain));
        mPlayerViewSub.setProgressView(findViewById(R.id.progressbarSub));
        initThumbnail(mPlayerViewMain.getImgThumbnail(), false);
        initThumbnail(mPlayerViewSub.getImgThumbnail(), true);
        mPlayerViewSub.setTouchEnabled(false);

        mPlayerViewSub.setUseChannel(AppUtils.ChannelConstants.CHANNELNAME_QVGA);
        mPlayerViewMain.init(mCameraInfo.isFishEyeCamera(), false, mCameraInfo, false);
        mPlayerViewMain.setOnPlayerDataSource(() -> isMute());

        mPlayerViewSub.init(mCameraInfo.isFishEyeCamera(), false, mCameraInfo, false);
        mPlayerViewSub.setOnPlayerDataSource(() -> isMute());

        mPlayerViewMain.setPlayerViewCallback(mCLXPlayerViewCallback);
        mPlayerViewSub.setPlayerViewCallback(mCLXPlayerViewCallback);

        mPlayerControllerMain = mPlayerViewMain.getPlayerController();
        mPlayerControllerSub = mPlayerViewSub.getPlayerController();

        mPlayerControllerMain.setPlayerStateDelegate(new CLXPlayerDelegateIml(mPlayerViewMain));
        mPlayerControllerSub.setPlayerStateDelegate(new CLXPlayerDelegateIml(mPlayerViewSub));

        // Resolved on every touch, so gestures always drive whichever controller currently owns
        // the big surface.
        mPlayerViewMain.setOnPlayerInPlayerTouchEnableListener(() -> bMainInBig ? mPlayerControllerMain : mPlayerControllerSub);
        Logger.info(TAG, "initPlayer");
    }

    /**
     * Holds the view whose controller it listens to. After swaps, the view object stays the same
     * even though its surface changes place.
     */
    class CLXPlayerDelegateIml implements CLXPlayerDelegate {
        private ScaleCLXPlayerView mCLXPlayerView;

        public CLXPlayerDelegateIml(ScaleCLXPlayerView playerView) {
            this.mCLXPlayerView = playerView;
        }

        @Override
        public void onPlayerVideoSize(CLXPlayerInterface controller, int width, int height) {
            Logger.info(TAG, "onPlayerVideoSize " + mCLXPlayerView + ":" + width + "," + height);
            mCLXPlayerView.setVideoSize(width, height);
        }

        @Override
        public void onPlayStateChanged(int state, int action) {
            Logger.info(TAG, String.format("onPlayStateChanged, name=[%s], mac=[%s], playState=[%s], code=[%s]",
                    mCameraInfo.getName(), mCameraInfo.getSrcId(), state, action));
            switch (state) {
                // On start, the thumbnail is cleared, the spinner is hidden and scaling is reset
                // to the view's measured size. The idle timer is armed only by the big view and
                // only if none is pending. The clock is started only if no tick is queued, so the
                // second player to start does not double it.
                case 9: //开始播放
                    Logger.info(TAG, String.format("size=[%sx%s], video=[%sx%s],view=[%s]", mCLXPlayerView.getWidth(), mCLXPlayerView.getHeight(),
                            mCLXPlayerView.getVideoWidth(), mCLXPlayerView.getVideoHeight(), mCLXPlayerView));
                    mCLXPlayerView.getImgThumbnail().setImageBitmap(null);
                    mCLXPlayerView.getProgressView().setVisibility(View.GONE);
                    mCLXPlayerView.initScaleRation(mCLXPlayerView.getMeasuredWidth(), mCLXPlayerView.getMeasuredHeight());

                    Logger.info(TAG, "start idle:" + mHandler.hasMessages(MSG_SHOW_REFRESH_PLAY));
                    if (!mHandler.hasMessages(MSG_SHOW_REFRESH_PLAY) && !isInSmallMode(mCLXPlayerView)) {
                        Logger.info(TAG, "start idle");
                        mHandler.sendMessageDelayed(mHandler.obtainMessage(MSG_SHOW_REFRESH_PLAY), REFRESH_PLAY_OVER_TIME);
                    }
                    if (!mHandler.hasMessages(MSG_UPDATE_PLAY_TIME)) {
                        mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, BASIC_UPD_INTERVAL);
                    }
                    break;
                case 2:  //播放失败
                    // Retries the same view after 5000 ms. The runnable sits in mHandler, so
                    // releasePlayers cancels it. When it runs, startPlayer sets isPlayerRendering
                    // to true again.
                    mHandler.postDelayed(() -> {
                        if (mCLXPlayerView != null && mCLXPlayerView.getPlayerController() != null) {
                            startPlayer(mCLXPlayerView);
                        }
                    }, 5000);
                    break;

            }
        }

        @Override
        public void onPlayMessage(int code, int level) {

        }

        @Override
        public void onPlayerDataCollection(CMMFMediaPlayer player, String key, String value) {

        }
    }

    public void onBackClick(View v) {
        // Reopens the single-view live screen for the same srcId and channel, then finishes this
        // one so the two screens do not stack.
        Intent intent = new Intent(PlayerInPlayerActivity.this, LivePreviewActivity.class).putExtra(".src", mCameraInfo.getSrcId())
                .putExtra(".CHANNEL_NO", mCameraInfo.getChannelNo());
        startActivity(intent);
        finish();
    }

    @Override
    public String getSrcId() {
        // Null while the camera is unknown, for example when onCreate finished early.
        return mCameraInfo == null ? null : mCameraInfo.getSrcId();
    }

    @Override
    protected boolean forbiddenSetStatusBar() {
        return true;
    }

    @Override
    public void onCameraMessage(CameraListener.CameraEvent event, Object data, Map<String, String> mapEventUrlValues) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Full-screen layout is applied to the window before super.onCreate runs.
        ScreenUtils.setFullScreenWindowLayout(getWindow());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dh_ref_player_double);
        DoubleDragView dragView = findViewById(R.id.dragView);
        TextView txtTitleName = findViewById(R.id.txtTitleName);
        txtTitleTime = findViewById(R.id.txtTitleTime);

        String srcId = getIntent().getStringExtra(".src");
        // If no camera is found, finish() inside onCreate goes straight to onDestroy, skipping
        // onResume. releasePlayers then meets null controllers, which releasePlayer ignores.
        mCameraInfo = DeviceListManager.getInstance().findCamera(srcId, -1);
        if (mCameraInfo == null) {
            Logger.info(TAG, "finish by camera null");
            finish();
            return;
        }
        // The quality list is split only when the string is non-empty, so a camera without it
        // leaves mVideoQualitySupports null.
        if (!TextUtils.isEmpty(mCameraInfo.getVideoQualitySupports())) {
            mVideoQualitySupports = mCameraInfo.getVideoQualitySupports().split("\\|");
        }
        //双屏页面
        preference.putBoolean(".HOME_FROM_LIVE", true).commit();
        REFRESH_PLAY_OVER_TIME = CameraInfoExKt.getIdleTime(mCameraInfo);
        txtTitleName.setText(mCameraInfo.getName());
        Logger.info(TAG, "PlayerInPlayerActivity onCreate");
        statusViewBinder = new DeviceStatusCommonViewBinder(findViewById(R.id.cl_device_list_item_status_container), new DeviceStatusCommonViewBinder.OnBinderClickListener() {
            @Override
            public void onWakeUpCamera() {

            }

            @Override
            public void onUnUsedClick() {
                statusViewBinder.hide();
                restartPlayers();//播放之前播放的视频
            }

            @Override
            public void onRetryPlayBack() {

            }
        });
        // Live-only settings: retry is enabled with a retry time of 0, with no recording handle,
        // no SD-card playback and an empty next-time list.
        mCLXPlayerViewCallback = new BaseCLXPlayerViewCallback(mCameraInfo) {
            @Override
            public int getRetryTime() {
                return 0;
            }

            @Override
            public boolean enableRetry() {
                return true;
            }

            @Override
            public long getRecordingHandler() {
                return 0;
            }

            @Override
            public boolean isPlaySdCard() {
                return false;
            }

            @Override
            public long[] getNextTimeList() {
                return new long[0];
            }
        };
        initPlayer();
        //拖动切图回调
        dragView.setOnViewChangeListener((src, target) -> {
            if (statusViewBinder.hasAbnormalState()) {
                return true;
            }
            //拖动前的状态
            mPlayerViewMain.initScaleRation(getTargetContainer(bMainInBig, src, target).getMeasuredWidth(), getTargetContainer(bMainInBig, src, target).getMeasuredHeight());
            mPlayerViewSub.initScaleRation(getTargetContainer(!bMainInBig, src, target).getMeasuredWidth(), getTargetContainer(!bMainInBig, src, target).getMeasuredHeight());

            swap(mPlayerViewMain, mPlayerViewSub);
            mPlayerControllerMain.updateSurfaceView();
            mPlayerControllerSub.updateSurfaceView();
            //确认小屏和大屏的布局
            bMainInBig = !bMainInBig;
            switchHDVideo(false);
            return true;
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        preference.putBoolean(".HOME_FROM_LIVE", false).commit();
        // Clears the screen flag, then releases. releasePlayers also drops any pending handler
        // work so nothing runs after destruction.
        releasePlayers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here clears isPlayerRendering, which lets onResume's restartPlayers start
        // fresh.
        releasePlayers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        restartPlayers();
    }

    /**
     * An offline camera or one whose schedule is off shows the matching panel and starts nothing.
     * Otherwise, pending messages are cleared before both players start, and the quality for the
     * current layout is saved again.
     */
    public void restartPlayers() {
        if (!mCameraInfo.isOnline()) {
            statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE, mCameraInfo);
            return;
        }
        if (!mCameraInfo.isCameraScheduleOn()) {
            statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFF, mCameraInfo);
            return;
        }

        if (isPlayerRendering) {
            Logger.info(TAG, "restartPlayers skip");
            return;
        }

        mHandler.removeCallbacksAndMessages(null);
        startPlayer(mPlayerViewMain);
        startPlayer(mPlayerViewSub);
        switchHDVideo(false);
    }

    /**
     * Marks rendering and shows the spinner. A leftover media player is released first, so a retry
     * does not prepare on top of an existing one.
     */
    public void startPlayer(ScaleCLXPlayerView cLXPlayerView) {
        isPlayerRendering = true;
        cLXPlayerView.getProgressView().setVisibility(View.VISIBLE);
        CLXPlayerController playerController = cLXPlayerView.getPlayerController();
        Logger.info(TAG, String.format("createPlayer name=[%s], mac=[%s]", mCameraInfo.getName(), mCameraInfo.getSrcId()));
        Logger.info(TAG, "startPlayLiveData start, CLPlayer preparePlayer");
        if (playerController.getMediaPlayer() != null) {
            Logger.info(TAG, "startPlayLiveData getMediaPlayer not null, release");
            playerController.releasePlayer();
        }
        long[] params = new long[]{1, 0, 0};
        playerController.preparePlayer(null, params, CLXPlayerControllerInterface.PlayType.TYPE_NORMAL, null);
        playerController.start();
    }

    /**
     * Only the SurfaceViews trade places. View objects, ids and controllers stay put, so delegates
     * and isInSmallMode keep pointing at the same view.
     */
    public void swap(CLXPlayerView playViewMain, CLXPlayerView playViewSub) {
        SurfaceView tmpObj = playViewMain.getSurfaceView();
        playViewMain.setSurfaceView(playViewSub.getSurfaceView());
        playViewSub.setSurfaceView(tmpObj);
    }

    //===========设备状态通知=========
    @Override
    public void updatingCamera(CameraInfo camera, XmppUpdateResponse xur) {
        super.updatingCamera(camera, xur);
        // Events for other cameras are ignored. A device status of 5 closes the screen.
        if (!isSelfMessage()) return;
        if (5 == camera.getDeviceStatus()) {
            finish();
        }
    }

    @Override
    public void turnOffDevice(CameraInfo camera) {
        super.turnOffDevice(camera);
        // Spinners are cleared, the DEVICE_OFF panel is shown, and both players are released.
        if (!isSelfMessage()) return;
        clearLoading();
        statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFF, mCameraInfo);
        releasePlayers();
    }

    @Override
    public void turnOnDevice(CameraInfo camera) {
        super.turnOnDevice(camera);
        // After the panel is hidden, restartPlayers re-checks online and schedule state and can
        // show a panel again.
        if (!isSelfMessage()) return;
        clearLoading();
        statusViewBinder.hide();
        restartPlayers();
    }

    @Override
    public void offLineDevice(CameraInfo camera, boolean self) {
        super.offLineDevice(camera, self);
        // Same steps as turnOffDevice, but with the offline panel.
        if (!isSelfMessage()) return;
        clearLoading();
        statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE, mCameraInfo);
        releasePlayers();
    }

    @Override
    public void onLineDevice(CameraInfo camera, Object userdata) {
        super.onLineDevice(camera, userdata);
        // Mirrors turnOnDevice: the panel is hidden, then restartPlayers is called, which skips if
        // players are still rendering.
        if (!isSelfMessage()) return;
        clearLoading();
        statusViewBinder.hide();
        restartPlayers();
    }


}
