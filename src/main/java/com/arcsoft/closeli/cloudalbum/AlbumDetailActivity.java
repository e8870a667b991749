/*
 * Shows one item of a cloud or local album: videos play through the SDK player view, images load
 * through Glide, and share, rename, delete and download actions act on the current item.
 * AlbumDetailPresenter is built in onCreate and calls back into the View methods here (initData,
 * initPlayAreaView, startUpdatingTime, playCompleted, updatePlayAreaSize, the delete and rename
 * results), while the player reports its state to the presenter through setPlayerStateDelegate. A
 * single WeakHandler carries three messages: the 200 ms progress refresh loop, and showing or
 * hiding the controller bar and title area in landscape. Shared state is mCurrentIndex into
 * albumInfoList, mIsReleasing (the player was released, so the next play must prepare again) and
 * bChange, which makes onStop broadcast an album refresh.
 */
package com.arcsoft.closeli.cloudalbum;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import app.device.CameraInfoUtils;
import app.video.CommonVideoView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adddevice.utils.StaticPlayUtil;
import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.cloudalbum.bean.CloudAlbumInfo;
import com.arcsoft.closeli.databinding.LayoutAlbumDetailBinding;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemResKt;
import com.arcsoft.closeli.download.DownInfoHelper;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.download.Request;
import com.arcsoft.closeli.fulllink.model.CLGPCloudAlbumMessage;
import com.arcsoft.closeli.utils.BaseFragmentActivity;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.ThemeAlertDialog;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.closeli.utils.WakeupHelper;
import com.arcsoft.closeli.utils.WeakHandler;
import com.arcsoft.closeli.utils.ex.CameraInfoExKt;
import com.blankj.utilcode.util.BarUtils;
import com.bumptech.glide.Glide;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.model.HardwareSolutionEnum;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerView;
import com.v2.clsdk.player.CLXPlayerViewInnerDataSource;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the View side of AlbumDetailContract, so most public methods here run when the
 * presenter or the player calls them, not from this class's own code.
 */
public class AlbumDetailActivity extends BaseFragmentActivity implements AlbumDetailContract.View {
    // 防止息屏
    private WakeupHelper mWakeLocker;

    private static final String TAG = "AlbumDetailActivity";
    // 当前屏幕的宽度，用于图片宽度计算
    private int mScreenWidth;
    // 播放器
    private CLXPlayerView mPlayerView;
    // 手势监听器
    private GestureDetector mGestureDetector;
    // 刷新播放时间
    private static final int REFRESH_PLAYING_TIME = 2;
    // 刷新显示播放时间的时间间隔
    private static final long REFRESH_INTERVAL = 200;
    // 显示控制控件
    private static final int SHOW_CONTROLLER_BAR = 0;
    // 隐藏控制控件
    private static final int HIDE_CONTROLLER_BAR = 1;
    // 隐藏时间
    private static final long HIDE_DURATION = 5 * 1000;

    /**
     * Created in onCreate from the intent's group date and cloud flag; setPresenter can replace it
     * and casts to the concrete class, so any other Presenter implementation would throw
     * ClassCastException there.
     */
    private AlbumDetailPresenter mPresenter;

    /**
     * Starts as an empty list so size checks and getAlbumInfo work before data arrives; initData
     * and initPlayAreaView replace it only with a non-empty list, so a null or empty result keeps
     * the previous contents.
     */
    @NonNull
    private List<AlbumInfo> albumInfoList = new ArrayList<>();
    /**
     * Read from the ".GROUP_INDEX" extra with -1 as the default; every lookup goes through
     * getAlbumInfo, which returns null out of range, and onResume finishes the activity when the
     * index resolves to nothing.
     */
    private int mCurrentIndex;
    // 当前录制文件时长，以毫秒为单位
    private long mDuration;
    // 视频文件开始时间
    private long mStartTime;

    // 区域淡入淡出动画
    private Animation mFadeInAnim;
    /**
     * Both animations are loaded in initCommonView, so SHOW and HIDE messages need initCommonView
     * to have run; their listeners, not the messages, change the views' visibility.
     */
    private Animation mFadeOutAnim;
    // 图片显示区域宽高
    private int mPlayAreaWidth;
    /**
     * Source size of the shown media: for images the decoded bitmap bounds, for videos whatever
     * the presenter passes to updatePlayAreaSize; isMergeGunball and both orientation layouts read
     * these two fields.
     */
    private int mPlayAreaHeight;
    // 是否全屏
    private boolean isLand;
    /**
     * Set from the ".IS_AP_MODE" extra; when true the share button is kept hidden in
     * initCommonView and in both branches of playItemIndex.
     */
    private boolean isApMode = false;

    /**
     * Relative tolerance for the 16:18 aspect test in isMergeGunball: a ratio within 0.1 of 16:18
     * counts as a match.
     */
    private double EPS = 0.1f;
    /**
     * Pauses playback and drops every pending handler message before finishing, so no refresh tick
     * reads the player or updates views once the activity is on its way out; onStop and onDestroy
     * remove the messages again.
     */
    @Override
    public void finish() {
        if (null != getPlayerController()) {
            getPlayerController().pause();
        }

        mHandler.removeCallbacksAndMessages(null);

        super.finish();
    }

    /**
     * Dispatches the three message codes on the handler's thread; REFRESH_PLAYING_TIME reposts
     * itself, so once started it keeps running until something removes the messages.
     */
    private final Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            Logger.debug(TAG, "AlbumDetailActivity#handleMessage- " + msg.what);
            switch (msg.what) {
                case SHOW_CONTROLLER_BAR:
                    // SHOW starts the fade-in on both the controller and the title area;
                    // mFadeInAnim's end listener is what makes them visible.
                    viewBinding.albumDetailClpv.startAnimation(mFadeInAnim);
                    viewBinding.rlTitleArea.startAnimation(mFadeInAnim);
                    break;
                case HIDE_CONTROLLER_BAR:
                    viewBinding.albumDetailClpv.startAnimation(mFadeOutAnim);
                    viewBinding.rlTitleArea.startAnimation(mFadeOutAnim);
                    break;
                case REFRESH_PLAYING_TIME:
                    // Clamps the reported position into [0, mDuration] when the duration is known,
                    // so a player that reports past the end or a negative time never moves the bar
                    // out of range.
                    long cTime = getPlayerController().getCurrentTime();
                    if (cTime > mDuration && mDuration != 0) {
                        cTime = mDuration;
                    } else if (cTime < 0) {
                        cTime = 0;
                    }

                    Logger.debug(TAG, "AlbumDetailActivity#handleMessage- REFRESH_PLAYING_TIME time=" + SystemUtils.formatEventTime(cTime));
                    // Progress uses a 0 to 1000 scale: cTime 15000 ms of a 60000 ms file gives
                    // 15000 / 60000 * 1000 = 250; onStopTrackingTouch maps the bar back with the
                    // inverse formula.
                    viewBinding.albumDetailClpv.setProgress((int) ((double) cTime / (double) mDuration * 1000));
                    viewBinding.albumDetailClpv.setCurrentText(SystemUtils.formatEventTime(cTime));
                    AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
                    // The wall-clock timer is shown only for cloud items whose intent lacks a true
                    // ".ALBUM_IS_OSD" extra; it adds the playback offset to the file's start time,
                    // e.g. start time T plus 15000 ms, and formats it in the camera's time zone.
                    if (albumInfo != null && albumInfo.isCloud()
                            && !getIntent().getBooleanExtra(".ALBUM_IS_OSD", false)) {
                        viewBinding.tvTimer.setText(SystemUtils.formatEventCurrentTime(
                                mStartTime + cTime,
                                albumInfo.getCameraTimeZoneStr()));
                    } else {
                        viewBinding.tvTimer.setText(" ");
                    }
                    // Reposting here keeps exactly one refresh loop alive; startUpdatingTime only
                    // sends the first message when none is pending, and playCompleted, onStop,
                    // finish and onDestroy end the loop by removing all messages.
                    mHandler.sendEmptyMessageDelayed(REFRESH_PLAYING_TIME, REFRESH_INTERVAL);
                    break;
            }
            return false;
        }
    };

    /**
     * Declared after callback because its initializer reads callback by simple name, and Java
     * initialises fields in textual order; the callback reads mHandler only when a message runs,
     * by which time this field is set.
     */
    private final WeakHandler mHandler = new WeakHandler(callback);

    @Nullable
    private AlbumInfo getAlbumInfo(int mCurrentIndex) {
        if (mCurrentIndex >= 0 && mCurrentIndex < albumInfoList.size()) {
            return albumInfoList.get(mCurrentIndex);
        } else {
            return null;
        }
    }

    @Nullable
    private CLXPlayerController getPlayerController() {
        if (mPlayerView == null) {
            return null;
        }
        return mPlayerView.getPlayerController();
    }

    /**
     * Looks up the current item's camera by source id in DeviceListManager (second argument -1)
     * and returns false when there is no item or no camera; the error-level log attaches a new
     * Throwable so each call records its caller's stack.
     */
    private boolean isMerge3Channel() {
        boolean isMerged = false;
        if (getAlbumInfo(mCurrentIndex) != null) {
            CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(getAlbumInfo(mCurrentIndex).getCameraSrcId(), -1);
            Logger.debug(TAG, "AlbumDetailActivity#isMerge3Channel- cameraInfo: " + cameraInfo);
            if (cameraInfo != null && CameraInfoUtils.isMerge3Channel(cameraInfo)) {
                isMerged = true;
            }
        }
        Logger.error(TAG, "AlbumDetailActivity#isMerge3Channel- isMerged=" + isMerged, new Throwable());
        return isMerged;
    }

    /**
     * Same lookup as isMerge3Channel but asks CameraInfoUtils.isRealChannel3Merged; layout code
     * checks this before isMerge3Channel, so a camera matching both is handled as this case.
     */
    private boolean isRealChannel3Merged() {
        boolean isMerged = false;
        if (getAlbumInfo(mCurrentIndex) != null) {
            CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(getAlbumInfo(mCurrentIndex).getCameraSrcId(), -1);
            Logger.debug(TAG, "AlbumDetailActivity#isRealChannel3Merged- cameraInfo: " + cameraInfo);
            if (cameraInfo != null && CameraInfoUtils.isRealChannel3Merged(cameraInfo)) {
                isMerged = true;
            }
        }
        Logger.error(TAG, "AlbumDetailActivity#isRealChannel3Merged- isMerged=" + isMerged, new Throwable());
        return isMerged;
    }

    /**
     * 是否为枪球设备，或画面宽高比接近 16:18
     */
    private boolean isMergeGunball() {
        // True when the camera is a merged gunball device, or failing that when the play area is
        // close to 16:18; the ratio test runs even when no camera is found.
        boolean isMerged = false;
        if (getAlbumInfo(mCurrentIndex) != null) {
            CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(getAlbumInfo(mCurrentIndex).getCameraSrcId(), -1);
            if (cameraInfo != null && CameraInfoUtils.isMergeGunball(cameraInfo)) {
                isMerged = true;
            }
        }
        if (!isMerged) {
            // Computes (w * 18) / (h * 16) - 1: 1920x2160 gives 34560 / 34560 - 1 = 0, a match,
            // while 1920x1080 gives 2 - 1 = 1, no match; a height of 0 is treated as 1 so the
            // float division stays finite.
            if (Math.abs(mPlayAreaWidth * 18f / ((mPlayAreaHeight == 0 ? 1 : mPlayAreaHeight) * 16f) - 1) < EPS) {
                isMerged = true;
            }
        }
        return isMerged;
    }

    /**
     * Inflated in onCreate before any other setup; every method here that touches views relies on
     * it being set.
     */
    private LayoutAlbumDetailBinding viewBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding is inflated without a parent and then set as the content view, so its root
        // becomes the activity's whole content.
        viewBinding = LayoutAlbumDetailBinding.inflate(LayoutInflater.from(this));
        setContentView(viewBinding.getRoot());
        mWakeLocker = new WakeupHelper(getApplicationContext());
        mScreenWidth = SystemUtils.getDeviceWidth(getApplicationContext());
        // Created before mPresenter.start() so status logging from any early playItemIndex call
        // has a target; protobufAddLog also tolerates a null staticsUtil.
        staticsUtil = new StaticPlayUtil(1, null);
        isApMode = getIntent().getBooleanExtra(".IS_AP_MODE", false);
        String groupDate = getIntent().getStringExtra(".GROUP_DATE");
        // A missing extra leaves -1, which getAlbumInfo turns into null, and onResume then closes
        // the screen.
        mCurrentIndex = getIntent().getIntExtra(".GROUP_INDEX", -1);
        boolean isFromCloud = getIntent().getBooleanExtra(".GROUP_FROM_CLOUD", false);
        mPresenter = new AlbumDetailPresenter(this, groupDate, isFromCloud);
        // The download helper and gesture detector are created after the presenter starts; the
        // listeners that use them read these fields only when events arrive.
        mPresenter.start();
        mDownInfoHelper = new DownInfoHelper(this);
        // Progress callbacks can arrive for any download; the checks below act only when the
        // current item is a CloudAlbumInfo and match downUrl against its fileToPlayDownUrl, so
        // another file's progress does not appear on this item.
        mDownInfoHelper.addListener(new DownInfoHelper.IDownHelperListener() {

            @Override
            public void onDownHelperInfoChanged(String downUrl) {
                Logger.info("DownloadService2", "onDownHelperInfoChanged:" + downUrl);
            }

            @Override
            public void onDownLoading(String downUrl, int state) {
                if (TextUtils.isEmpty(downUrl)) {
                    return;
                }
                if (getAlbumInfo(mCurrentIndex) instanceof CloudAlbumInfo) {
                    CloudAlbumInfo cloudAlbumInfo = (CloudAlbumInfo) getAlbumInfo(mCurrentIndex);
                    // State 100 is the branch that shows the save-success toast: for the current
                    // item it hides the progress row, marks hasDowned and disables the button with
                    // the downloaded icon; bChange is set for any URL reaching 100 so onStop
                    // broadcasts a refresh.
                    if (state == 100) {
                        if (downUrl.equals(cloudAlbumInfo.fileToPlayDownUrl)) {
                            viewBinding.rlAlbumDetailPlayerDownloadProgress.setVisibility(View.GONE);
                            SystemUtils.showLongToast(getApplicationContext(), getString(R.string.setting_monitor_save_success));
                            cloudAlbumInfo.hasDowned = true;
                            viewBinding.tvAlbumDetailDownload.setEnabled(false);
                            viewBinding.tvAlbumDetailDownload.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.photo_downloaded_d), null, null);
                        }
                        bChange = true;
                    } else {
                        if (downUrl.equals(cloudAlbumInfo.fileToPlayDownUrl)) {
                            viewBinding.rlAlbumDetailPlayerDownloadProgress.setVisibility(View.VISIBLE);
                            Request downingItem = mDownInfoHelper.isDownloading(cloudAlbumInfo.getServerUrl());
                            // Multiplying before dividing keeps the integer percentage from
                            // truncating to zero: 3145728 done of 12582912 total gives 314572800 /
                            // 12582912 = 25.
                            int percent = (int) (downingItem.mDoneSize * 100 / downingItem.mTotalSize);
                            // ios_usage is filled with two human-readable sizes, done first and
                            // total second, then prefixed with the downloading label and a space.
                            String downSizeStr = String.format(getString(R.string.ios_usage)
                                    , Formatter.formatFileSize(getApplicationContext(), downingItem.mDoneSize)
                                    , Formatter.formatFileSize(getApplicationContext(), downingItem.mTotalSize));
                            String downingHintHead = getString(R.string.multi_select_bar_downloading) + " ";
                            viewBinding.tvAlbumDetailPlayerDownloadTip.setText(downingHintHead + downSizeStr);
                            viewBinding.progressAlbumDetailPlayerDownload.setProgress(percent);
                            viewBinding.progressAlbumDetailPlayerDownload.setVisibility(View.VISIBLE);
                            viewBinding.tvAlbumDetailPlayerDownloadTip.setVisibility(View.VISIBLE);
                            viewBinding.tvAlbumDetailDownload.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.btn_album_detail_download), null, null);
                            viewBinding.tvAlbumDetailDownload.setEnabled(false);
                        } else {
                            // When the update is for a different file, the current item's progress
                            // row is hidden and its download button re-enabled with the normal
                            // icon.
                            viewBinding.rlAlbumDetailPlayerDownloadProgress.setVisibility(View.GONE);
                            viewBinding.tvAlbumDetailDownload.setCompoundDrawablesWithIntrinsicBounds(null,
                                    getResources().getDrawable(R.drawable.btn_album_detail_download), null, null);
                            viewBinding.tvAlbumDetailDownload.setEnabled(true);
                        }
                    }
                }
            }
        });
        // Opened only after the listener is added, so the first progress callback already has a
        // receiver; onDestroy closes it.
        mDownInfoHelper.open();
        // Double taps are consumed without effect, and single taps use onSingleTapConfirmed, which
        // fires only after the double-tap window passes, so a double tap does not toggle the bars.
        mGestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isLand) {
                    // If the controller is hidden, auto-hide is scheduled HIDE_DURATION ahead and
                    // the show message sent now; removing pending copies first stops repeated taps
                    // from stacking messages. If it is shown, it is hidden immediately.
                    if (viewBinding.albumDetailClpv.getVisibility() == View.GONE) {
                        mHandler.removeMessages(HIDE_CONTROLLER_BAR);
                        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_BAR, HIDE_DURATION);
                        mHandler.removeMessages(SHOW_CONTROLLER_BAR);
                        mHandler.sendEmptyMessage(SHOW_CONTROLLER_BAR);
                    } else {
                        mHandler.removeMessages(HIDE_CONTROLLER_BAR);
                        mHandler.sendEmptyMessage(HIDE_CONTROLLER_BAR);
                    }

                }
                return true;
            }
        });
        playerId = String.valueOf(System.currentTimeMillis());

    }

    /**
     * Portrait only: reads ivBack's on-screen y; below the status bar height the title area is 48
     * dp with no padding, at y == 0 it is 48 dp plus the status bar height with that as top
     * padding, e.g. density 3 and a 72 px bar give 144 + 72 = 216 px; any y from 1 up to the bar
     * height leaves the layout unchanged.
     */
    private void setHeaderHeight() {
        if (!isLand) {
            int[] location = new int[2];
            viewBinding.ivBack.getLocationOnScreen(location);
            int realY = location[1];
            int statusBarHeight = BarUtils.getStatusBarHeight();
            if (realY > BarUtils.getStatusBarHeight()) {
                viewBinding.rlTitleArea.getLayoutParams().height =
                        (int) (SystemUtils.getDeviceDensity(getApplicationContext()) * 48f);
                viewBinding.rlTitleArea.setPadding(0, 0, 0, 0);
                viewBinding.rlTitleArea.requestLayout();
            } else if (realY == 0) {
                viewBinding.rlTitleArea.getLayoutParams().height =
                        (int) (SystemUtils.getDeviceDensity(getApplicationContext()) * 48f) + statusBarHeight;
                viewBinding.rlTitleArea.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
                viewBinding.rlTitleArea.requestLayout();
            }

            Logger.debug(TAG, "viewBinding.liveHeader Distance from top: " + realY);
        }
    }

    /**
     * Null or empty names fall back to the generic message_detail string.
     */
    private void setTitle(String title) {
        if (TextUtils.isEmpty(title)) {
            viewBinding.tvTitle.setText(R.string.message_detail);
        } else {
            viewBinding.tvTitle.setText(title);
        }
    }

    /**
     * Switches between the player view and the image view; for images, a thumbnail Uri is loaded
     * at screen width with Integer.MIN_VALUE as height, Glide's value for keeping the original
     * size, and otherwise the local file is loaded.
     */
    public void initPlayerArea(AlbumInfo albumInfo) {
        if (albumInfo.isVideo()) {
            viewBinding.albumDetailPlayer.setVisibility(View.VISIBLE);
            viewBinding.albumDetailImage.setVisibility(View.GONE);
        } else {
            viewBinding.albumDetailPlayer.setVisibility(View.GONE);
            viewBinding.albumDetailImage.setVisibility(View.VISIBLE);
            if (albumInfo.getThumbnailUri() != null) {
                Glide.with(getApplicationContext())
                        .load(albumInfo.getThumbnailUri())
                        .placeholder(R.drawable.pic_loading)
                        .error(R.drawable.pic_loading)
                        .override(mScreenWidth, Integer.MIN_VALUE)
                        .dontAnimate()
                        .into(viewBinding.albumDetailImage);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // inJustDecodeBounds reads only the image header, filling outWidth and outHeight
                // without allocating pixel memory.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(albumInfo.getLocalUrl(), options); // 读取图片长款.
                int ow = options.outWidth;
                int oh = options.outHeight;
                int w = mScreenWidth;
                // Keeps the image's aspect ratio at screen width, e.g. a 1080 px screen and a
                // 1920x1080 image give 1080 * 1080 / 1920 = 607; a width of 0 falls back to 4:3,
                // giving 810.
                int h = (ow == 0 ? (int) (w * 0.75) : w * oh / ow);
                Logger.info(TAG, String.format("ow=[%s], oh=[%s], w=[%s], h=[%s]", ow, oh, w, h));

                // The placeholder and error image come from the device's item resources when the
                // camera is known, otherwise the generic camera preview image.
                CameraInfo cameraInfo = DeviceListManager.getInstance().findCamera(albumInfo.getCameraSrcId(), -1);
                int defaultBg = R.mipmap.home_list_preview_camera;
                if (cameraInfo != null) {
                    defaultBg = DeviceItemResKt.getDeviceItemRes(cameraInfo, isLand).getDefaultImg();
                }
                Glide.with(getApplicationContext())
                        .load(new File(albumInfo.getLocalUrl()))
                        .override(w, h)
                        .placeholder(defaultBg)
                        .error(defaultBg)
                        .dontAnimate()
                        .into(viewBinding.albumDetailImage);
            }
        }
    }

    /**
     * Acts only when the item's camera maps to the QuanZhi872 hardware solution, setting a player
     * config key to 1; any exception from the lookup or the player call is logged and ignored so
     * playback carries on without it.
     */
    private void openNoiseReduction(AlbumInfo albumInfo) {
        try {
            CameraInfo cameraInfoOrigin = DeviceListManager.getInstance().findCameraForMap(albumInfo.getCameraSrcId(), null);
            if (cameraInfoOrigin != null) {
                HardwareSolutionEnum hardwareSolutionEnum = HardwareSolutionEnum.getHardwareSolutionEnum(cameraInfoOrigin.getDvbHWSP());
                if (hardwareSolutionEnum == HardwareSolutionEnum.QuanZhi872) {
                    int isNeedDenoise = 1;
                    getPlayerController().getMediaPlayer().setConfig(16777257, isNeedDenoise);
                }
            }
        } catch (Throwable t) {
            Logger.error(TAG, "AlbumDetailActivity#openNoiseReduction- setConfig fail", t);
        }
    }

    /**
     * Shows the item at index: out-of-range indexes return without touching the UI; videos reuse
     * the same player view, images release it.
     */
    private void playItemIndex(int index) {
        final AlbumInfo albumInfo = getAlbumInfo(index);

        if (albumInfo == null) {
            return;
        }

        initPlayerArea(albumInfo);
        if (albumInfo.isVideo()) {

            // Releases the previous session before reusing the view, logging 1002 for it while the
            // current index still names an item, then resets the surface so the new file renders
            // on a fresh one.
            if (mPlayerView != null && getPlayerController() != null) {
                protobufAddLog(1002, 0);
                Logger.debug(TAG, "AlbumDetailActivity#playItemIndex- release player and reset surface view");
                getPlayerController().releasePlayer();
                getPlayerController().resetSurfaceView();
            }

            mPlayerView = viewBinding.albumDetailPlayer;
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
            // The top margin alternates between 0 and 1 on each call, so setLayoutParams always
            // carries a changed value and the reused view is laid out again.
            if (lp.topMargin == 0) {
                lp.topMargin = 1;
            } else {
                lp.topMargin = 0;
            }

            mPlayerView.setLayoutParams(lp);
            // Logs 1001 for the new session before the player is initialised.
            protobufAddLog(1001, 0);

            CameraInfo cameraInfo = DeviceListManager.getInstance().findCameraForMap(albumInfo.getCameraSrcId(), null);
            // init runs only for cloud items whose camera is known, choosing hardware decoding
            // from the camera; local files go straight to prepare.
            if (albumInfo.isCloud() && cameraInfo != null) {
                mPlayerView.init(false, CameraInfoExKt.useHardwareDecode(cameraInfo, false, false, false), cameraInfo, false);
            }
            // 设置内部数据源
            try {
                // getDeclaredMethod searches only the runtime class itself, not its superclasses;
                // if the method is missing or the call fails the exception is printed and playback
                // continues without the data source, which reports the cloud album request id and
                // a zoom of 0.
                Method method = mPlayerView.getClass().getDeclaredMethod("setInnerDataSource", CLXPlayerViewInnerDataSource.class);
                method.setAccessible(true);
                method.invoke(mPlayerView, new CLXPlayerViewInnerDataSource() {

                    @Override
                    public String getReqId() {
                        return CLGPCloudAlbumMessage.requestId;
                    }

                    @Override
                    public int getZoomValue() {
                        return 0;
                    }

                });
            } catch (Throwable e) {
                e.printStackTrace();
            }
            mPlayerView.setTouchEnabled(true);

            // The presenter becomes the state delegate before prepare, so state changes caused by
            // preparePlayer and start reach it.
            getPlayerController().setPlayerStateDelegate(mPresenter);
            Logger.debug(TAG, "AlbumDetailActivity#playItemIndex- prepare player and start");
            // Cloud items stream from the server URL, local items play from their file path; the
            // same choice is repeated wherever the player is prepared again.
            getPlayerController().preparePlayer(albumInfo.isCloud() ? albumInfo.getServerUrl() : albumInfo.getLocalUrl());
            getPlayerController().start();
            openNoiseReduction(albumInfo);
            showPlayerLoading();
            mStartTime = albumInfo.getFileTime();
            Logger.debug(TAG, "mStartTime is " + mStartTime);
            // getDuration is in seconds and mDuration in milliseconds: 60 becomes 60000, which the
            // refresh loop and seek bar use as the full length.
            mDuration = albumInfo.getDuration() * 1000L;
            viewBinding.albumDetailClpv.setDurationText(SystemUtils.formatEventTime(mDuration));
            viewBinding.albumDetailClpv.setPlayCheckBoxChecked(true);
            viewBinding.ivPlay.setVisibility(View.GONE);

            // 显示下方区域
            viewBinding.rlTitleArea.setVisibility(View.VISIBLE);
            viewBinding.albumDetailClpv.setVisibility(View.VISIBLE);
            viewBinding.tvAlbumDetailShare.setVisibility(isApMode ? View.GONE : View.VISIBLE);
            viewBinding.tvAlbumDetailDelete.setVisibility(View.VISIBLE);
            if (albumInfo.isCloud()) {
                viewBinding.tvAlbumDetailRename.setVisibility(View.VISIBLE);
            } else {
                viewBinding.tvAlbumDetailRename.setVisibility(View.GONE);
            }

            // Here the camera lookup passes Integer.MIN_VALUE as the second argument; for cloud
            // items the download button is hidden only for merged gunball or merged 3-channel
            // cameras.
            CameraInfo cameraInfo1 = DeviceListManager.getInstance().findCamera(albumInfo.getCameraSrcId(), Integer.MIN_VALUE);
            if (albumInfo.isCloud()) {
                if (cameraInfo1 == null) {//找不到就不管，还是给一次机会下载
                    viewBinding.tvAlbumDetailDownload.setVisibility(View.VISIBLE);
                } else {
                    if (CameraInfoUtils.isMergeGunball(cameraInfo1)
                            || CameraInfoUtils.isMerge3Channel(cameraInfo1)) {
                        viewBinding.tvAlbumDetailDownload.setVisibility(View.GONE);
                    } else {
                        viewBinding.tvAlbumDetailDownload.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                viewBinding.tvAlbumDetailDownload.setVisibility(View.GONE);
            }
            // An item already downloaded shows a disabled button with the downloaded icon;
            // otherwise the button is enabled with the normal icon.
            if (albumInfo.isDowned()) {
                viewBinding.tvAlbumDetailDownload.setEnabled(false);
                viewBinding.tvAlbumDetailDownload.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.photo_downloaded_d), null, null);
            } else {
                viewBinding.tvAlbumDetailDownload.setEnabled(true);
                viewBinding.tvAlbumDetailDownload.setCompoundDrawablesWithIntrinsicBounds(null,
                        getResources().getDrawable(R.drawable.btn_album_detail_download), null, null);
            }

            // 如果是全屏，就要计算隐藏时间
            if (isLand) {
                mHandler.removeMessages(HIDE_CONTROLLER_BAR);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_BAR, HIDE_DURATION);
            }
        } else {
            // Showing an image releases any player left from a video, logging 1002 after the
            // release.
            if (mPlayerView != null && getPlayerController() != null) {
                getPlayerController().releasePlayer();
                getPlayerController().resetSurfaceView();
                protobufAddLog(1002, 0);
            }
            // hidePlayerLoading also sets the wake lock to always, so an image view keeps the
            // screen on until it is cleared.
            hidePlayerLoading();
            viewBinding.ivPlay.setVisibility(View.GONE);

            // 下方区域
            viewBinding.albumDetailClpv.setVisibility(View.GONE);
            viewBinding.tvAlbumDetailShare.setVisibility(isApMode ? View.GONE : View.VISIBLE);
            viewBinding.tvAlbumDetailDelete.setVisibility(View.VISIBLE);
            viewBinding.tvAlbumDetailRename.setVisibility(View.GONE);
            viewBinding.tvAlbumDetailDownload.setVisibility(View.GONE);

            // 更新图片区域大小
            updateImageViewSize(albumInfo);
        }
        // Every new item starts with a blank, invisible timer; the refresh loop and playCompleted
        // write new text later.
        viewBinding.tvTimer.setText(" ");
        viewBinding.tvTimer.setVisibility(View.INVISIBLE);
        setTitle(albumInfo.getName());
    }

    /**
     * Only for image items: reads the local file's pixel size without decoding it and applies it
     * as the play area size.
     */
    private void updateImageViewSize(AlbumInfo albumInfo) {
        if (albumInfo != null && !albumInfo.isVideo()) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(albumInfo.getLocalUrl(), options);
            mPlayAreaWidth = options.outWidth;
            mPlayAreaHeight = options.outHeight;
            updatePlayAreaSize(mPlayAreaWidth, mPlayAreaHeight);
        }
    }

    /**
     * Collects playback status updates; created in onCreate with the arguments 1 and null and
     * destroyed in onDestroy.
     */
    private StaticPlayUtil staticsUtil;

    private String playerId;

    /**
     * Ignores calls when the current index is out of range; for cloud items it first updates the
     * source id, then sends the state and error code with this screen's playerId and extra info
     * read from the current player and view.
     */
    private void protobufAddLog(int state, int errCode) {
        if (staticsUtil != null) {
            if (mCurrentIndex < 0 || mCurrentIndex >= albumInfoList.size()) {
                return;
            }
            String srcId = null;
            if (getAlbumInfo(mCurrentIndex).isCloud()) {
                srcId = getAlbumInfo(mCurrentIndex).getCameraSrcId();
                staticsUtil.updateSrcId(srcId);
            }

            // Codes used in this class: 1001 when a video session starts, 1002 when it is
            // released, and presenter states passed through onPlayStateChanged.
            staticsUtil.updateStatus(state, errCode, playerId, false, SystemUtils.getPlayExtraInfo(getPlayerController(), mPlayerView, null), SystemUtils.getPlayMode(mPlayerView));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wake lock is released first, whatever state playback is in.
        mWakeLocker.clear();
        // The player is released and a final 1002 status sent only when a controller exists;
        // staticsUtil.onDestroy is also called only in that case.
        if (getPlayerController() != null) {
            getPlayerController().releasePlayer();
            if (staticsUtil != null) {
                staticsUtil.updateStatus(1002, 0, playerId, false, null, null);
                staticsUtil.onDestroy();
            }
        }
        if (mDownInfoHelper != null) {
            mDownInfoHelper.close();
        }
        // 停止刷新时间
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing on API 23 and below. The navigation bar height is capped at 50 px; landscape
     * makes the title area 62 dp, transparent and without its title text and adds the bar height
     * to the controller, while portrait restores the white 48 dp header and the controller's dimen
     * height.
     */
    private void updateHeaderHeight(Boolean land) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) return;
        int statusBarHeight = BarUtils.getStatusBarHeight();
        int navigationBarHeight = Math.min(BarUtils.getNavBarHeight(), 50);
        Logger.debug(TAG, "statusBarHeight is " + statusBarHeight);
        Logger.debug(TAG, "navigationBarHeight is " + navigationBarHeight);
        if (land) {
            viewBinding.rlTitleArea.getLayoutParams().height = (int) (SystemUtils.getDeviceDensity(this) * 62f);
            viewBinding.rlTitleArea.setPadding(0, 10, 0, 0);
            viewBinding.rlTitleArea.setBackgroundColor(getColor(R.color.transparent));
            viewBinding.tvTitle.setVisibility(View.GONE);

            // 更新区域
            viewBinding.albumDetailClpv.getLayoutParams().height += navigationBarHeight;
            viewBinding.albumDetailClpv.setPadding(0, 0, 0, navigationBarHeight);
        } else {
            viewBinding.rlTitleArea.getLayoutParams().height =
                    (int) (SystemUtils.getDeviceDensity(this) * 48f) + statusBarHeight;
            viewBinding.rlTitleArea.setPadding(0, statusBarHeight, 0, 0);
            viewBinding.rlTitleArea.setBackgroundColor(getColor(R.color.white));
            viewBinding.tvTitle.setVisibility(View.VISIBLE);

            // 更新区域
            viewBinding.albumDetailClpv.getLayoutParams().height = getResources().getDimensionPixelSize(R.dimen.message_detail_controller_height);
            viewBinding.albumDetailClpv.setPadding(0, 0, 0, 0);
        }

        // setHeaderHeight runs once after ivBack's next layout and again 500 ms later, so it reads
        // the button's position after the new window flags have been laid out.
        viewBinding.ivBack.post(new Runnable() {
            @Override
            public void run() {
                setHeaderHeight();
            }
        });
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                setHeaderHeight();
            }
        }, 500);
    }

    /**
     * In landscape, back returns to portrait and unchecks the full-screen box instead of leaving;
     * only in portrait does it close the screen.
     */
    @Override
    public void onBackPressed() {
        if (isLand) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            viewBinding.albumDetailClpv.setFullScreenChecked(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // isLand is derived only here, from the new configuration, and every layout and gesture
        // branch in the class reads it.
        isLand = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        if (isLand) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewBinding.albumDetailClpv.adjustLandView();
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            viewBinding.albumDetailClpv.adjustPortraitView();

        }
        // Landscape draws under the system bars with light status bar icons; portrait clears those
        // flags, forces a non-full-screen window and switches to dark status bar icons.
        if (isLand) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            BarUtils.setStatusBarLightMode(this, false);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            BarUtils.setStatusBarLightMode(this, true);
        }
        // Header sizing runs before the presenter is told, and both use the isLand value set
        // above.
        updateHeaderHeight(isLand);
        mPresenter.onConfigurationChanged(newConfig);
    }

    @Override
    public void initCommonView() {
        // 初始化播放器事件
        viewBinding.tclRoot.registerListener(ev -> {
            float x = ev.getRawX();
            float y = ev.getRawY();
            // Touches pass to the gesture detector unless albumDetailClpv.isTouchFullScreen claims
            // the raw coordinates, so presses on that control do not also toggle the bars.
            if (!viewBinding.albumDetailClpv.isTouchFullScreen(x, y)) {
                mGestureDetector.onTouchEvent(ev);
            }
        });
        // 返回按钮
        viewBinding.ivBack.setOnClickListener(v -> onBackPressed());
        // 播放按钮
        viewBinding.ivPlay.setOnClickListener(v -> {
            viewBinding.albumDetailClpv.setPlayCheckBoxChecked(true);
            hidePlayIconView();
            CLXPlayerController controller = getPlayerController();
            if (controller == null) {
                return;
            }
            // After playCompleted or a codec switch the player is released, so the current item is
            // prepared again from its URL before starting; otherwise start resumes the paused
            // player.
            if (mIsReleasing) {
                AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
                if (albumInfo != null) {
                    controller.preparePlayer(albumInfo.isCloud() ? albumInfo.getServerUrl() : albumInfo.getLocalUrl());
                    controller.start();
                    openNoiseReduction(albumInfo);
                    mIsReleasing = false;
                }
            } else {
                controller.start();
            }
        });

        viewBinding.albumDetailClpv.setCurrentText("00:00:00");
        // Checking the box starts or re-prepares playback in the same way as the play icon;
        // unchecking it pauses, and a null controller makes both a no-op.
        viewBinding.albumDetailClpv.setPlayCheckBoxListener((buttonView, isChecked) -> {
            CLXPlayerController controller = getPlayerController();
            if (controller == null) {
                return;
            }
            if (isChecked) {
                if (mIsReleasing) {
                    AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
                    if (albumInfo != null) {
                        controller.preparePlayer(albumInfo.isCloud() ? albumInfo.getServerUrl() : albumInfo.getLocalUrl());
                        controller.start();
                        openNoiseReduction(albumInfo);
                        mIsReleasing = false;
                    }
                } else {
                    controller.start();
                }
                hidePlayIconView();
            } else {
                controller.pause();
            }

        });

        // Only requests an orientation; the layout change itself arrives later through
        // onConfigurationChanged.
        viewBinding.albumDetailClpv.setFullScreenCheckBoxListener((buttonView, isChecked) -> {
            // 切换至全屏
            if (isChecked) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            } else {// 切换回竖屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
        });

        viewBinding.albumDetailClpv.setSeekBarListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Logger.info(TAG, "onStartTrackingTouch : progress = " + seekBar.getProgress());
                // While dragging in landscape the auto-hide is cancelled so the bar stays visible;
                // onStopTrackingTouch schedules it again.
                if (isLand) {
                    mHandler.removeMessages(HIDE_CONTROLLER_BAR);
                }
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Logger.info(TAG, "onStopTrackingTouch : progress = " + seekBar.getProgress());
                Logger.info(TAG, "mDuration : " + mDuration);
                // Inverse of the refresh mapping: progress 250 of a 60000 ms file gives 60000 *
                // 250 / 1000 = 15000 ms.
                int newPosition = (int) (mDuration * seekBar.getProgress() / 1000L);
                Logger.info(TAG, "onStopTrackingTouch : newPosition = " + newPosition);
                // A released player cannot seek, so it is prepared and started and the position
                // stored; prepareToStart seeks to it once the player is ready and resets it to -1.
                if (mIsReleasing) {
                    CLXPlayerController controller = getPlayerController();
                    AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
                    if (controller != null && albumInfo != null) {
                        controller.preparePlayer(albumInfo.isCloud() ? albumInfo.getServerUrl() : albumInfo.getLocalUrl());
                        controller.start();
                        openNoiseReduction(albumInfo);
                    }
                    mCompleteToSeekPosition = newPosition;
                    mIsReleasing = false;
                    viewBinding.albumDetailClpv.setPlayCheckBoxChecked(true);
                    viewBinding.ivPlay.setVisibility(View.GONE);
                } else {
                    // For any status other than 9 the seek also sets the play controls to playing,
                    // and status 10 is started before seeking; status 9 only seeks.
                    if (getPlayerController().getPlayStatus() != 9) {

                        if (getPlayerController().getPlayStatus() == 10) {
                            getPlayerController().start();
                        }

                        getPlayerController().seek(newPosition);
                        viewBinding.albumDetailClpv.setPlayCheckBoxChecked(true);
                        viewBinding.ivPlay.setVisibility(View.GONE);

                    } else {
                        getPlayerController().seek(newPosition);
                    }
                }


                viewBinding.albumDetailClpv.setCurrentText(SystemUtils.formatEventTime(newPosition));
                if (isLand) {
                    mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_BAR, HIDE_DURATION);
                }
            }
        });
        // Stays disabled until startUpdatingTime enables it, so dragging before playback starts
        // has no effect.
        viewBinding.albumDetailClpv.setSeekBarEnable(false);

        mFadeInAnim = AnimationUtils.loadAnimation(this, R.anim.message_detail_fade_in);
        // At the start of the fade-in the duration and current text are refreshed; at its end the
        // title is shown and the controller only when the current item is a video.
        mFadeInAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                viewBinding.albumDetailClpv.setDurationText(SystemUtils.formatEventTime(mDuration));
                viewBinding.albumDetailClpv.refreshCurrentText();
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getAlbumInfo(mCurrentIndex).isVideo()) {
                    viewBinding.albumDetailClpv.setVisibility(View.VISIBLE);
                }
                viewBinding.rlTitleArea.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        mFadeOutAnim = AnimationUtils.loadAnimation(this, R.anim.message_detail_fade_out);
        // The fade-out hides both areas only if still in landscape, so turning to portrait during
        // the animation leaves them visible.
        mFadeOutAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (isLand) {
                    viewBinding.albumDetailClpv.setVisibility(View.GONE);
                    viewBinding.rlTitleArea.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        viewBinding.tvAlbumDetailDownload.setOnClickListener(v -> {
            // Runs only for a valid current item and skips files the helper already reports as
            // downloaded; the button is only shown for cloud items, which is what the cast
            // expects.
            if (mCurrentIndex < albumInfoList.size() && mCurrentIndex >= 0 && getAlbumInfo(mCurrentIndex) != null) {
                CloudAlbumInfo albumInfo = (CloudAlbumInfo) getAlbumInfo(mCurrentIndex);
                if (mDownInfoHelper.isDownloaded(albumInfo.getDownUrl())) {
                    // 已下载
                    return;
                }

                // A file type of 100 is passed to the download as 1 and any other type as 0, along
                // with the name, play URL, thumbnail, source id and camera name.
                DownloadService.downItem(this,
                        albumInfo.getFile_type() == 100 ? 1 : 0,
                        albumInfo.getPureNameNoExt(), albumInfo.fileToPlayDownUrl, albumInfo.thumbnailUrl, albumInfo.srcId, albumInfo.macName);
            }
        });
        if (isApMode) { // Ap 模式下隐藏分享按钮
            viewBinding.tvAlbumDetailShare.setVisibility(View.GONE);
        }
        viewBinding.tvAlbumDetailShare.setOnClickListener(v -> {

            // Local items are shared from their file id, cloud items through the cloud share path.
            if (mCurrentIndex < albumInfoList.size() && mCurrentIndex >= 0 && getAlbumInfo(mCurrentIndex) != null) {
                AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
                if (!albumInfo.isCloud()) {
                    shareLocalFile(albumInfo);
                } else {
                    shareCloudFile(albumInfo);
                }
            }
        });

        // The rename button is visible only for cloud videos, as set in playItemIndex.
        viewBinding.tvAlbumDetailRename.setOnClickListener(v -> {
            if (mCurrentIndex < albumInfoList.size() && mCurrentIndex >= 0 && getAlbumInfo(mCurrentIndex) != null) {
                showRenameDialog(getAlbumInfo(mCurrentIndex));
            }
        });

        viewBinding.tvAlbumDetailDelete.setOnClickListener(v -> showDeleteConfirmDialog());
        viewBinding.rlAlbumDetailPlayerDownloadProgress.setVisibility(View.GONE);
    }

    @Override
    protected void onStop() {
        // Pauses playback and stops every pending message whenever the screen leaves view; a
        // refresh broadcast goes out if any download, rename or delete succeeded during the
        // session.
        super.onStop();
        if (null != getPlayerController()) {
            getPlayerController().pause();
        }

        // 停止刷新时间
        mHandler.removeCallbacksAndMessages(null);
        if (bChange) {
            sendRefreshBroadcast();
        }
    }

    /**
     * Sent through LocalBroadcastManager with the ".REFRESH_ALBUM" action, so only receivers in
     * this app process get it.
     */
    private void sendRefreshBroadcast() {
        Intent intent = new Intent(".REFRESH_ALBUM");
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    /**
     * True after playCompleted or while switchVCodec runs; every start path checks it and prepares
     * the player again before starting.
     */
    private boolean mIsReleasing = false;
    /**
     * -1 means no seek is pending; onStopTrackingTouch sets a position and prepareToStart consumes
     * it.
     */
    private int mCompleteToSeekPosition = -1;
    /**
     * Set by shareCloudFile and cleared in onResume; while true, checkNeedPaused pauses the
     * player.
     */
    private boolean toShare;
    private DownInfoHelper mDownInfoHelper;
    /**
     * Set on any finished download, successful rename or successful delete; onStop broadcasts a
     * refresh when it is true.
     */
    private boolean bChange;

    @Override
    public void playCompleted() {
        // 停止刷新时间
        mHandler.removeCallbacksAndMessages(null);
        viewBinding.ivPlay.setVisibility(View.VISIBLE);
        viewBinding.albumDetailClpv.setPlayCheckBoxChecked(false);
        viewBinding.albumDetailClpv.setProgress(0);
        viewBinding.albumDetailClpv.setCurrentText("00:00:00");

        if (mCurrentIndex < albumInfoList.size() && mCurrentIndex >= 0) {
            AlbumInfo albumInfo = getAlbumInfo(mCurrentIndex);
            if (albumInfo == null) {
                return;
            }
            if (staticsUtil != null) {
                protobufAddLog(1002, 0);
            }
            // The player is released at the end, not left paused, so mIsReleasing makes the next
            // play, check or seek prepare again; the timer shows the file's start time and the
            // wake lock is released.
            getPlayerController().releasePlayer();
            mIsReleasing = true;
            if (albumInfo.isCloud() && !getIntent().getBooleanExtra(".ALBUM_IS_OSD", false)) {
                viewBinding.tvTimer.setText(SystemUtils.formatEventCurrentTime(mStartTime, albumInfo.getCameraTimeZoneStr()));
            } else {
                viewBinding.tvTimer.setText(" ");
            }
            mWakeLocker.clear();
        }
    }

    @Override
    public void prepareToStart() {
        if (-1 != mCompleteToSeekPosition) {
            getPlayerController().seek(mCompleteToSeekPosition);
            mCompleteToSeekPosition = -1;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        toShare = false;
        // Closes the screen when the current index no longer resolves, such as a missing or
        // invalid index from the intent.
        if (getAlbumInfo(mCurrentIndex) == null) {
            finish();
        }
    }

    @Override
    public void showLoadingView() {
        SystemUtils.showProgressCircle(this, getString(R.string.common_connecting_msg));
    }

    @Override
    public void onPlayStateChanged(int state, int errorCode) {
        protobufAddLog(state, errorCode);
    }

    @Override
    public void checkNeedPaused() {
        // Only pauses when a cloud share started from this screen is in progress.
        if (toShare) {
            if (null != getPlayerController()) {
                getPlayerController().pause();
            }
        }
    }

    @Override
    public void initData(List<AlbumInfo> albumInfoList) {
        Logger.debug(TAG, "AlbumDetailActivity#initData- " + albumInfoList);

        // A null or empty list is ignored, so the previous list stays.
        if (albumInfoList != null && albumInfoList.size() > 0) {
            this.albumInfoList = albumInfoList;
        }
    }

    @Override
    public void initPlayAreaView(List<AlbumInfo> albumInfoList) {
        Logger.debug(TAG, "AlbumDetailActivity#initPlayAreaView- " + albumInfoList);

        // Replaces the list and shows the item at the current index; a null or empty list leaves
        // the screen as it is.
        if (albumInfoList != null && albumInfoList.size() > 0) {
            this.albumInfoList = albumInfoList;
            playItemIndex(mCurrentIndex);
        }
    }

    /**
     * On confirm, the loading view is shown; cloud items go to the presenter, while local items
     * are first deleted from the MediaStore video or images table and passed to the presenter only
     * if a row was removed.
     */
    private void showDeleteConfirmDialog() {
        ThemeAlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this);
        builder.setTopTitle(R.string.message_delete_dialog_title);
        builder.setMessage(R.string.live_delete_timeline_tip);
        builder.setNegativeButton(R.string.motion_region_cancel, (dialog, which) -> dialog.dismiss());
        builder.setPositiveButton(R.string.common_btn_ok, (dialog, which) -> {
            dialog.dismiss();
            if (mCurrentIndex < albumInfoList.size() && mCurrentIndex >= 0 && getAlbumInfo(mCurrentIndex) != null) {
                showLoadingView();
                AlbumInfo item = getAlbumInfo(mCurrentIndex);
                if (item.isCloud()) {
                    mPresenter.deleteData(mCurrentIndex, item);
                } else {
                    Uri file;
                    if (item.isVideo()) {
                        file = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else {
                        file = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    }
                    // The selection is built as "_id=<mediaStoreId>" with no selection arguments;
                    // a result of 0 rows shows the failure dialog.
                    if (getContentResolver().delete(file,
                            (item.isVideo() ? MediaStore.Video.Media._ID : MediaStore.Images.Media._ID)
                                    + "=" + item.getMediaStoreId(), null) > 0) {
                        // 成功后通知媒体库扫描该文件
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        intent.setData(Uri.fromFile(new File(item.getFileId())));
                        sendBroadcast(intent);
                        mPresenter.deleteData(mCurrentIndex, item);
                    } else {
                        deleteLocalAlbumFailed();
                    }
                }
            }
        });
        builder.create().show();
    }

    /**
     * Clears the loading view shown by the delete confirmation before showing the error dialog.
     */
    private void deleteLocalAlbumFailed() {
        hideLoadingView();
        ThemeAlertDialog.Builder builder = UIApiUtils.createAlertBuilder(this);
        builder.setTopTitle(R.string.common_uh_oh);
        builder.setMessage(R.string.delete_local_album_failed);
        builder.setPositiveButton(R.string.common_btn_ok, (dialog, whichButton) -> dialog.dismiss());
        builder.create().show();
    }

    /**
     * Reports the share start with the ".src" extra and sets toShare so checkNeedPaused pauses
     * playback while the share is in progress.
     */
    private void shareCloudFile(AlbumInfo item) {
        if (item == null) {
            return;
        }
        CloudAlbumInfo cloudInfo = (CloudAlbumInfo) item;
        SystemUtils.protoCloudShareStart(getIntent().getStringExtra(".src"));
        toShare = true;
        SystemUtils.shareCloudAlbum(this, cloudInfo.getPureNameNoExt(),
                cloudInfo.getThumbnailUrl(), cloudInfo.getFileId(), cloudInfo.getDownUrl(), item.getCameraSrcId());
    }

    private void shareLocalFile(AlbumInfo item) {
        if (item == null) {
            return;
        }
        SystemUtils.shareLocalMedia(this, item.getFileId(), item.isVideo());
    }

    /**
     * Trims the entered name; an empty name shows a toast and returns before the dialog is
     * dismissed, and a name equal to the current one closes the dialog without calling the
     * presenter.
     */
    private void showRenameDialog(@NonNull final AlbumInfo item) {

        final View rename = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.rename_dialog, null);
        final android.widget.EditText mInput = (android.widget.EditText) rename.findViewById(R.id.rename_dlg_input_new_name);
        mInput.setTypeface(Typeface.DEFAULT);
        mInput.setText(item.getName());

        // 旧版本系统上设置白色背景
        if (SystemUtils.getVersionNO() < 11) {
            rename.setBackgroundColor(getResources().getColor(R.color.clr_white));
        }

        final Dialog inputDialog = UIApiUtils.createAlertBuilder(this)
                .setTitle(getResources().getString(R.string.dl_rename))
                .setView(rename)
                .setNeedSoftInput(true)
                .setPositiveButton(
                        getResources().getString(R.string.dl_rename),
                        (dialog, which) -> {
                            // ShowDialogStaus is called with false before validation and with true
                            // only once the name passes, then the keyboard is hidden and the
                            // dialog dismissed.
                            UIApiUtils.ShowDialogStaus(dialog, false);
                            String newName = mInput.getText().toString().trim();

                            if (newName.trim().isEmpty()) {
                                SystemUtils.showShortToast(this,
                                        getResources().getString(R.string.dl_invalid_empty));
                                return;
                            }
                            UIApiUtils.ShowDialogStaus(dialog, true);
                            if (!newName.equals(item.getName())) {
                                showLoadingView();
                                mPresenter.renameData(item, newName);
                            }

                            SystemUtils.hideSoftKeyboard(this, rename);
                            dialog.dismiss();
                        })
                .setNegativeButton(
                        getResources().getString(R.string.motion_region_cancel),
                        (dialog, which) -> {
                            UIApiUtils.ShowDialogStaus(dialog, true);
                            SystemUtils.hideSoftKeyboard(this, rename);
                            dialog.dismiss();
                        }).create();

        inputDialog.setOnShowListener(dialog -> {
            // 弹出对话框后模拟点击输入框，并将光标移到文字末尾
            mInput.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, mInput.getLeft() + 5, mInput.getTop() + 5, 0));
            mInput.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(),
                    SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, mInput.getLeft() + 5, mInput.getTop() + 5, 0));

            mInput.setSelection(mInput.getText().toString().length());
        });

        // Not cancelable, so the dialog closes only through its two buttons.
        inputDialog.setCancelable(false);
        inputDialog.show();
    }

    @Override
    public void showRenameResult(final int res, final String newName) {
        // Any non-zero result shows a toast: 30001 uses the file-not-found message, every other
        // code the generic rename failure; success updates the title and sets bChange.
        Logger.info("", "onRenameFileCompleted: result=" + res);
        hideLoadingView();
        if (res != 0) {

            if (res == 30001) {
                SystemUtils.showShortToast(this, R.string.record_page_file_not_found_et);
            } else {
                SystemUtils.showShortToast(this, R.string.record_page_rename_failed_et);
            }
            return;
        }
        setTitle(newName);
        bChange = true;
    }

    @Override
    public void showDeleteResult(int res, int size) {
        hideLoadingView();
        if (res != 0) {
            Resources resource = getResources();
            String warn = resource.getString(R.string.ios_remove_failed);
            SystemUtils.showLongToast(this, warn);
            return;
        }

        if (size <= 0) {
            bChange = true;
            finish();
        } else {
            bChange = true;
        }
    }

    @Override
    public void setPresenter(AlbumDetailContract.Presenter presenter) {
        mPresenter = (AlbumDetailPresenter) presenter;
    }

    @Override
    public void showLandCommonUI() {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBinding.svAlbumDetailPlayerArea.getLayoutParams();
        lp.width = -1;
        lp.height = -1;
        lp.topMargin = 0;
        lp.bottomMargin = 0;
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        viewBinding.svAlbumDetailPlayerArea.setLayoutParams(lp);

        lp = (ConstraintLayout.LayoutParams) viewBinding.albumDetailClpv.getLayoutParams();
        lp.topToBottom = -1;
        lp.bottomToBottom = R.id.sv_album_detail_player_area;
        lp.bottomMargin = 0;
        lp.width = -1;
        lp.height = getResources().getDimensionPixelSize(R.dimen.message_detail_controller_height);
        viewBinding.albumDetailClpv.setBackgroundColor(getResources().getColor(R.color.controller_view_bg));
        viewBinding.albumDetailClpv.setLayoutParams(lp);

        // 重置隐藏
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROLLER_BAR, HIDE_DURATION);

        viewBinding.tvTimer.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.message_time_land_left_padding),
                getResources().getDimensionPixelSize(R.dimen.message_time_land_top_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.message_time_land_top_padding));
        viewBinding.tvTimer.setBackgroundResource(R.drawable.message_detail_land_top_bg);
        viewBinding.ivBack.setImageResource(R.drawable.ref_nav_back_black_style);

        // Video orientation is chosen by camera type in a fixed order: real 3-channel, then merged
        // 3-channel, then gunball; other cameras keep the current orientation.
        if (isRealChannel3Merged() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(CommonVideoView.ORIENTATION_MODE_M);
        } else if (isMerge3Channel() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(CommonVideoView.MODE_PIVOT_A);
        } else if (isMergeGunball() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(3);
        }
        // Reapplies the stored source size so the landscape layout uses the same dimensions as
        // before the rotation.
        updatePlayAreaSize(mPlayAreaWidth, mPlayAreaHeight);
    }

    @Override
    public void showPortraitCommonUI() {
        // 清除隐藏控制栏的消息
        mHandler.removeMessages(HIDE_CONTROLLER_BAR);

        // Stops any running fade so no half-finished animation changes visibility after the
        // portrait layout is set.
        viewBinding.rlTitleArea.clearAnimation();
        viewBinding.albumDetailClpv.clearAnimation();

        viewBinding.ivBack.setImageResource(R.drawable.ref_nav_back);
        viewBinding.rlTitleArea.setVisibility(View.VISIBLE);
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBinding.svAlbumDetailPlayerArea.getLayoutParams();
        lp.bottomToTop = R.id.album_detail_player_area_divider;
        lp.width = -1;
        // A height of 0 with the bottom bound to the divider lets the constraints size the area;
        // updatePlayAreaSize then sets an explicit height when a size is known.
        lp.height = 0;
        viewBinding.svAlbumDetailPlayerArea.setLayoutParams(lp);

        viewBinding.tvTimer.setBackgroundResource(R.drawable.message_detail_portrait_top_bg);

        lp = (ConstraintLayout.LayoutParams) viewBinding.albumDetailClpv.getLayoutParams();
        lp.bottomToBottom = R.id.album_detail_player_area_divider;
        viewBinding.albumDetailClpv.setBackgroundColor(getResources().getColor(R.color.transparent));
        viewBinding.albumDetailClpv.setLayoutParams(lp);
        viewBinding.albumDetailClpv.setAlpha(1);
        viewBinding.albumDetailClpv.setVisibility(View.VISIBLE);

        viewBinding.tvTimer.setPaddingRelative(getResources().getDimensionPixelSize(R.dimen.message_time_portrait_left_padding),
                getResources().getDimensionPixelSize(R.dimen.message_time_portrait_top_padding), 0,
                getResources().getDimensionPixelSize(R.dimen.message_time_portrait_top_padding));

        viewBinding.albumDetailClpv.setAlpha(1);

        Logger.debug(TAG, "AlbumDetailActivity#showPortraitCommonUI- playerController is " + getPlayerController());
        // Portrait uses the same camera-type order as landscape with portrait orientation modes.
        if (isRealChannel3Merged() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(CommonVideoView.LANDSCAPE_SCALE_Y);
        } else if (isMerge3Channel() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(CommonVideoView.MODE_THREE_ZONE);
        } else if (isMergeGunball() && getPlayerController() != null) {
            getPlayerController().setVideoOrientation(1);
        }
        updatePlayAreaSize(mPlayAreaWidth, mPlayAreaHeight);
    }

    @Override
    public void switchVCodec() {
        // Releases the player and switches codec, then flips the top margin as playItemIndex does.
        getPlayerController().releasePlayer();
        mIsReleasing = true;
        getPlayerController().switchVCODEC();
        // 切换 topMargin 以触发播放器重新布局
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mPlayerView.getLayoutParams();
        if (lp.topMargin == 0) {
            lp.topMargin = 1;
        } else {
            lp.topMargin = 0;
        }

        mPlayerView.setLayoutParams(lp);

        // mIsReleasing was set just above, so the current item is prepared again from its URL,
        // started and given noise reduction before the flag clears.
        if (mIsReleasing) {
            getPlayerController().preparePlayer(getAlbumInfo(mCurrentIndex).isCloud() ? getAlbumInfo(mCurrentIndex).getServerUrl() : getAlbumInfo(mCurrentIndex).getLocalUrl());
            getPlayerController().start();
            openNoiseReduction(getAlbumInfo(mCurrentIndex));
            mIsReleasing = false;
        } else {
            getPlayerController().seek(0);
        }
    }

    @Override
    public void updatePlayAreaSize(int w, int h) {
        Logger.info(TAG, String.format("updatePlayAreaSize isLand=[%s] w=[%s], h=[%s]", isLand, w, h));
        mPlayAreaWidth = w;
        mPlayAreaHeight = h;
        // 没有值，就不更新
        if (mPlayAreaWidth != 0 && mPlayAreaHeight != 0) {
            if (!isLand) {
                viewBinding.tvTimer.setBackgroundResource(R.drawable.message_detail_portrait_top_bg);

                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) viewBinding.svAlbumDetailPlayerArea.getLayoutParams();
                lp.bottomToTop = R.id.album_detail_player_area_divider;
                lp.width = SystemUtils.getDeviceWidth(getApplicationContext());
                // Height keeps the source aspect ratio at device width, capped at device height
                // minus 250 dp: on a 1080x2340 screen at density 3 the cap is 1590, so 1920x1080
                // gives 607 and 1080x1920 gives 1920, cut to 1590.
                lp.height = SystemUtils.getDeviceWidth(getApplicationContext()) * mPlayAreaHeight / mPlayAreaWidth;
                int mHeightMax = SystemUtils.getDeviceHeight(getApplicationContext()) - SystemUtils.dp2px(getBaseContext(), 250);
                if (lp.height > mHeightMax) {
                    lp.height = mHeightMax;
                }

                lp.dimensionRatio = null;
                viewBinding.svAlbumDetailPlayerArea.setLayoutParams(lp);
                // && binds tighter than ||, so this branch runs when the camera is not real
                // 3-channel and the source is not taller than wide, or when there is no
                // controller; the else branch sizes the player view to the same proportional
                // height.
                if (!isRealChannel3Merged()
                        && mPlayAreaHeight <= mPlayAreaWidth
                        || getPlayerController() == null) {
                    if (isMerge3Channel() && getPlayerController() != null) {
                        getPlayerController().setVideoOrientation(CommonVideoView.MODE_THREE_ZONE);
                    } else if (isMergeGunball() && getPlayerController() != null) {
                        getPlayerController().setVideoOrientation(1);
                    }
                } else {
                    ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    layoutParams.height = SystemUtils.getDeviceWidth(getApplicationContext()) * mPlayAreaHeight / mPlayAreaWidth;
                    lp.dimensionRatio = "16:27";
                    Logger.info(TAG, String.format("updatePlayAreaSize isLand=[%s] paramsP.width=[%s], paramsP.height=[%s]", isLand, layoutParams.width, layoutParams.height));
                    mPlayerView.setLayoutParams(layoutParams);
                    getPlayerController().setVideoOrientation(CommonVideoView.LANDSCAPE_SCALE_Y);
                }
            } else {
                ConstraintLayout.MarginLayoutParams lp = (ConstraintLayout.LayoutParams) viewBinding.svAlbumDetailPlayerArea.getLayoutParams();
                lp.width = -1;
                lp.height = -1;
                lp.topMargin = 0;
                lp.bottomMargin = 0;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
                viewBinding.svAlbumDetailPlayerArea.setLayoutParams(lp);
                // Integer division decides the match: 1600x2700 gives 100 == 100 and goes to the
                // else branch, while 1920x1080 gives 120 vs 40 and stays here unless the camera is
                // real 3-channel.
                if (!isRealChannel3Merged()
                        && mPlayAreaWidth / 16 != mPlayAreaHeight / 27
                        || getPlayerController() == null) {
                    if (isMerge3Channel() && getPlayerController() != null) {
                        getPlayerController().setVideoOrientation(CommonVideoView.MODE_PIVOT_A);
                    } else if (isMergeGunball() && getPlayerController() != null) {
                        getPlayerController().setVideoOrientation(3);
                    }
                } else {
                    // The player view is sized with device height as width and device width as
                    // height.
                    getPlayerController().setVideoOrientation(CommonVideoView.ORIENTATION_MODE_M);
                    ViewGroup.LayoutParams layoutParams = mPlayerView.getLayoutParams();
                    layoutParams.width = SystemUtils.getDeviceHeight(getApplicationContext());
                    layoutParams.height = SystemUtils.getDeviceWidth(getApplicationContext());
                    Logger.info(TAG, String.format("updatePlayAreaSize isLand=[%s] paramsP.width=[%s], paramsP.height=[%s]", isLand, layoutParams.width, layoutParams.height));
                    mPlayerView.setLayoutParams(layoutParams);

                }
            }
        }
        // The controller is shown only for video items, whatever branch ran above.
        if (getAlbumInfo(mCurrentIndex) != null && getAlbumInfo(mCurrentIndex).isVideo()) {
            viewBinding.albumDetailClpv.setVisibility(View.VISIBLE);
        } else {
            viewBinding.albumDetailClpv.setVisibility(View.GONE);
        }
    }

    @Override
    public void hideLoadingView() {
        SystemUtils.hideProgressCircle();
    }

    @Override
    public void showPlayerLoading() {
        viewBinding.pbLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void hidePlayerLoading() {
        viewBinding.pbLoading.setVisibility(View.GONE);
        // Once loading ends the wake lock keeps the screen on; showPausedView, playCompleted and
        // onDestroy release it.
        mWakeLocker.setAlways();
    }

    @Override
    public void showPausedView() {
        // Pausing releases the wake lock and shows the play icon and unchecked box.
        mWakeLocker.clear();
        viewBinding.ivPlay.setVisibility(View.VISIBLE);
        viewBinding.albumDetailClpv.setPlayCheckBoxChecked(false);
    }

    @Override
    public void hidePlayIconView() {
        viewBinding.ivPlay.setVisibility(View.GONE);
    }

    @Override
    public void startUpdatingTime() {
        Logger.debug(TAG, "AlbumDetailActivity#startUpdatingTime has message:" + mHandler.hasMessages(REFRESH_PLAYING_TIME));
        if (!mHandler.hasMessages(REFRESH_PLAYING_TIME)) {
            mHandler.sendEmptyMessage(REFRESH_PLAYING_TIME);
        }
        viewBinding.albumDetailClpv.setSeekBarEnable(true);
        mPlayerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showPlayErrorView() {
        // Skipped while finishing; otherwise a non-cancelable dialog appears whose OK button
        // closes the screen.
        if (isFinishing()) {
            return;
        }
        final Dialog dialog = UIApiUtils.createAlertBuilder(this)
                .setMessage(R.string.record_play_open_failed_et)
                .setPositiveButton(getResources().getString(R.string.common_btn_ok), (dialog1, which) -> {
                    dialog1.dismiss();
                    finish();
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }
}
