/*
 * Shows a network video recorder's channels as a paged grid of players, COUNT_IN_PAGE cells per
 * page, with one multi-channel timeline below for playing records from either the SD card or the
 * cloud. onCreate finds the recorder, and initView sorts its channels, binds them to the grid and
 * starts a CLTimelineWorkerNvr whose requests cover only the channels of the first page. Whenever
 * the grid's layout manager reports a new page, showPage swaps those requests. The fields oldPage,
 * COUNT_IN_PAGE and mSelectIndex together decide which adapter positions play. Lifecycle, network,
 * device status and timeline callbacks fan out through the onChildrenX loops to per-position
 * helpers that find the view holder and forward the call to its presenter. Teardown of the worker,
 * listeners and receivers happens in finish().
 */
package com.arcsoft.closeli.dhlive.nvr;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.adapter.OnViewHolderListener;
import com.arcsoft.closeli.adapter.RecyclerViewAdapter;
import com.arcsoft.closeli.adapter.RecyclerViewHolder;
import com.arcsoft.closeli.cloud.TimelineDataManager;
import com.arcsoft.closeli.cloudalbum.ui.CloudAlbumActivity;
import com.arcsoft.closeli.data.ArchiveRecord;
import com.arcsoft.closeli.dhlive.AbstractPlayerActivity;
import com.arcsoft.closeli.dhlive.presenter.NoneTimelinePresenter;
import com.arcsoft.closeli.dhmain.viewholder.DeviceStatusCommonViewBinder;
import com.arcsoft.closeli.dhmain2.multi.MultiGridLayoutManager;
import com.arcsoft.closeli.eventbus.DataChangedEvent;
import com.arcsoft.closeli.network.NetworkManager;
import com.arcsoft.closeli.servicepackage.CameraInfoServiceAvailableExKt;
import com.arcsoft.closeli.servicepackage.ServicePackageExKt;
import com.arcsoft.closeli.timeline.CLTimelineWorkerNvr;
import com.arcsoft.closeli.timeline.IOnPlayModeListener;
import com.arcsoft.closeli.timeline.ITimelineRequest;
import com.arcsoft.closeli.timeline.TimelineNvrRequestIml;
import com.arcsoft.closeli.utils.DateTimeHelper;
import com.arcsoft.closeli.utils.IotTimelineDateDialog;
import com.arcsoft.closeli.utils.Jump2PayUtil;
import com.arcsoft.closeli.utils.JumpUitl;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.closeli.utils.WeakHandler;
import com.arcsoft.closeli.utils.ZonePicker;
import com.arcsoft.closeli.video.PlayerUtils;
import com.arcsoft.closeli.widget.DividerItemDecorationCustom;
import com.arcsoft.closeli.widget.GuideViewPresenter;
import com.arcsoft.closeli.widget.MultiTimeline;
import com.arcsoft.closeli.widget.NewTimeline;
import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.Privarex;
import com.arcsoft.privarex.dhlive.LivePreviewActivity;
import com.arcsoft.privarex.servicepackage.CameraInfoServicePackageExKt;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.privarex.devicecomponents.model.CLXDeviceSession;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clsdk.common.Logger;
import com.v2.clsdk.elk.ProtoLogManager;

import cloud.CloudManager;

import device.CameraListener;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DHNVRPlayerActivity extends AbstractPlayerActivity {

    private final String TAG = "DHNVRPlayerActivity";
    /**
     * Milliseconds the page indicator stays up after a touch ends, a page change or a rotation
     * before MSG_PAGE_TIP_HIDE hides it (5 seconds).
     */
    private final int TIME_PAGE_TIP_SHOW = 5000;
    /**
     * Period of the play-time refresh loop: each MSG_UPDATE_PLAY_TIME reposts itself after this
     * many milliseconds, so presenters refresh once per second while the loop runs.
     */
    private final int TIME_UPDATE_PLAY_TIME = 1000;

    /**
     * Message codes handled by mCallback; the show and hide codes have an effect only when there
     * is more than one page.
     */
    private final int MSG_PAGE_TIP_SHOW = 0x1;
    private final int MSG_PAGE_TIP_HIDE = 0x2;
    private final int MSG_UPDATE_PLAY_TIME = 0x3;

    private TextView txtTitleTime, btnDate, btnChange;
    /**
     * Created at field initialisation and shared by every TimelineNvrRequestIml built in initView
     * and showPage; each request gets its own CLXDeviceSession.
     */
    protected IDeviceData mDeviceData = Privarex.getInstance().createDeviceData();
    protected CLXDeviceSession mDeviceSession;
    private Animation mFadeoutAnimation;
    private Group groupTimeline;
    private MultiTimeline layTimeline;
    private TouchRecyclerView recyclerView;
    private CLTimelineWorkerNvr mTimelineWorker;
    private CameraInfo mCameraInfo;
    private RecyclerViewAdapter mAdapter;
    private MultiGridLayoutManager layoutManager;
    private TextView txtPopTimelineTime;
    private List<CameraInfo> subCameraList;
    private DeviceStatusCommonViewBinder statusViewBinder;
    private TextView txtTitleName;
    private TextView txtPageTip;
    /**
     * Cells per page. All paging math takes page * COUNT_IN_PAGE as the first adapter position of
     * a page, so with 10 channels the pages hold positions 0-3, 4-7 and 8-9.
     */
    private int COUNT_IN_PAGE = 4;
    /**
     * -1 means every cell on the visible page plays. A value of 0 or more is the one adapter
     * position that plays while the other visible cells only check status. onCreate sets it from
     * PlayerUtils.isSupportNVRMulti(), and showPage moves it.
     */
    private int mSelectIndex = -1;
    /**
     * Page currently shown. It stays -1 until the layout manager first reports a page, and every
     * onChildrenX loop does nothing while it is -1.
     */
    private int oldPage = -1;
    private View btnTitleRight;
    /**
     * Record source written into mCameraInfo on create and on resume, and flipped between 2 and 1
     * by mCheckListener. Later decisions read mCameraInfo.isPlayRecordWithSDCard() rather than
     * this field.
     */
    private int mPlayRecordMode = 2;
    /**
     * Whether mobile data was active when the screen was created. onNetworkStatusChanged warns
     * only when the connection turns mobile after starting on something else.
     */
    private boolean isCreateByMobileNetwork;
    /**
     * Read from the launching intent and passed unchanged to the NoneTimelinePresenter tips.
     */
    private boolean isCloudFree;
    /**
     * Runs the handler messages. The play-time message refreshes the played cells and schedules
     * itself again, forming a loop that onChildrenResume starts and that onChildrenStop and
     * onChildrenPause end by removing the pending message. Page tip messages are ignored on a
     * single-page recorder. It returns false, so the message is not reported as consumed.
     */
    private Handler.Callback mCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == MSG_UPDATE_PLAY_TIME) {
                updateChildrenPlayTime();
                mHandler.sendEmptyMessageDelayed(MSG_UPDATE_PLAY_TIME, TIME_UPDATE_PLAY_TIME);
            } else if (getPageCount() > 1) {
                if (MSG_PAGE_TIP_HIDE == msg.what) {
                    txtPageTip.setVisibility(View.GONE);
                } else if (MSG_PAGE_TIP_SHOW == msg.what) {
                    txtPageTip.setVisibility(View.VISIBLE);
                }
            }
            return false;
        }
    };
    /**
     * Every handler message in this class goes through mCallback.
     */
    private WeakHandler mHandler = new WeakHandler(mCallback);
    /**
     * Closes the screen when a local broadcast reports that the shown recorder was deleted or is
     * updating firmware. Both actions compare the ".src" extra with getSrcId() without regard to
     * case.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            // finish() is overridden to tear down the worker, listeners and receivers, so
            // broadcasts that arrive while the screen is already closing are dropped instead of
            // running that teardown again.
            if (isFinishing())
                return;
            String action = intent.getAction();
            if (".DeleteCamera".equalsIgnoreCase(action)) {
                String src = intent.getStringExtra(".src");
                // getSrcId() is not null here, because the receiver is registered only after
                // onCreate has found the camera, and mCameraInfo is never cleared afterwards.
                if (getSrcId().equalsIgnoreCase(src)) {
                    finish();
                }
            } else if (".UpdateCameraFirmware".equalsIgnoreCase(action)) {
                String src = intent.getStringExtra(".src");
                if (getSrcId().equalsIgnoreCase(src)) {
                    finish();
                }
            }
        }
    };
    private NoneTimelinePresenter mNoneTimelinePresenter;
    /**
     * Registered in initView and removed in finish(). It redraws the timeline when section data
     * for any channel changes or completes, and extends the timeline to the right when the data
     * manager triggers a forward request. Event-level callbacks are ignored.
     */
    TimelineDataManager.ITimelineDataListener mTimelineDataListener = new TimelineDataManager.ITimelineDataListener() {
        @Override
        public void timelineEventDataChanged(int channelNo) {
        }

        @Override
        public void timelineEventDataCompleted(long startTime, long endTime, int channelNo) {
        }

        @Override
        public void timelineSectionDataChanged(int channelNo) {
            if (layTimeline != null) {
                layTimeline.postInvalidate();
            }
        }

        @Override
        public void timelineSectionDataCompleted(long startTime, long endTime, int channelNo, boolean isEnd) {
            Logger.info(TAG, String.format("TimelineSectionDataCompleted:channelNo=[%s],[%s]-[%s]", channelNo, SystemUtils.formatEventCurrentTime(startTime), SystemUtils.formatEventCurrentTime(endTime)));
            if (layTimeline != null) {
                layTimeline.postInvalidate();
            }
        }

        @Override
        public void doForwardRequestTrigger() {
            if (layTimeline != null) {
                layTimeline.appendRightArea();
            }
        }
    };
    /**
     * Ignores checkedId and flips the source read back from mCameraInfo, so each call toggles:
     * with 2 stored, isSD is true and the new mode becomes 1. For that reason initView detaches
     * this listener while it sets the initial check.
     */
    private RadioGroup.OnCheckedChangeListener mCheckListener = (group, checkedId) -> {
        // mode 2 plays records from the SD card, mode 1 from the cloud
        boolean isSD = mCameraInfo.getPlayRecordMode() == 2;
        mPlayRecordMode = isSD ? 1 : 2;
        mCameraInfo.setPlayRecordMode(mPlayRecordMode);
        // isSD describes the old source, so the timeline's SD flag is set to the opposite, which
        // matches the new mode.
        layTimeline.setSDCard(!isSD);
        // Persists the new mode to the shared device list, then reloads history for the new source
        // from 30 seconds before now.
        DeviceListManager.getInstance().updateDevice(mCameraInfo);
        long currentTime = System.currentTimeMillis() - 30 * 1000;
        mTimelineWorker.reloadHistory(currentTime);
        layTimeline.stopScrolling();
        // Precedence groups this as (usable && not live && not scrolling) || (was SD && not live),
        // so after leaving SD the records are chosen again even while scrolling. isUseFullStatus
        // runs first and has side effects: it updates the status overlay and may pause the cells.
        if (isUseFullStatus() && !layTimeline.isbLiveMode() && !layTimeline.isScrolling() || isSD && !layTimeline.isbLiveMode()) {
            if (oldPage >= 0) {
                for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                    NvrPlayerSubViewHolder viewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    long centerTime = layTimeline.getCenterTime();
                    // Finds the record under the timeline centre for this cell's channel,
                    // preferring an event part and falling back to a whole section. The lookup
                    // already uses the flipped source flag.
                    ArchiveRecord record = TimelineDataManager.INSTANCE.findRecEventPartByTime(centerTime, viewHolder.getChannelNo(), mCameraInfo.isPlayRecordWithSDCard());
                    if (record == null) {
                        record = TimelineDataManager.INSTANCE.findRecSectionByTime(centerTime, viewHolder.getChannelNo(), mCameraInfo.isPlayRecordWithSDCard());
                    }
                    // In single-play mode only the selected position receives the record; in multi
                    // mode every visible cell does.
                    if (mSelectIndex >= 0) {
                        if (mSelectIndex == i)
                            viewHolder.onRecordSelected(record, centerTime, viewHolder.getChannelNo());
                    } else
                        viewHolder.onRecordSelected(record, centerTime, viewHolder.getChannelNo());
                }
            }
        }

        // The source changed, so the SD card and cloud tips and the date button state are worked
        // out again.
        setTimelineUnusableTip();
        layTimeline.postInvalidate();
    };

    /**
     * Number of cells on a page: COUNT_IN_PAGE, except on the last page, which holds the
     * remainder. For example, 10 channels on page 2 gives 10 - 2 * 4 = 2. Returns 0 before the
     * channel list is loaded.
     */
    private int getCountInPage(int page) {
        if (subCameraList == null) return 0;
        if (page == getPageCount() - 1) {
            return subCameraList.size() - page * COUNT_IN_PAGE;
        }
        return COUNT_IN_PAGE;
    }

    /**
     * Returns null until onCreate has found the camera; the base class and the receiver rely on
     * this id.
     */
    @Override
    public String getSrcId() {
        return mCameraInfo == null ? null : mCameraInfo.getSrcId();

    }


    /**
     * Needs a ".src" extra naming a recorder in DeviceListManager. Without one the screen finishes
     * at once, before any view or listener is set up.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFirstEnter(false);
        setContentView(R.layout.dh_ref_player_nvr);
        // When multiple NVR players are supported, all visible cells play (-1). Otherwise position
        // 0 starts as the only player.
        mSelectIndex = PlayerUtils.isSupportNVRMulti() ? -1 : 0;

        String src = getIntent().getStringExtra(".src");
        isCloudFree = getIntent().getBooleanExtra(".IS_CLOUD_FREE", false);
        // Channel -1 selects the recorder itself. offLineDevice and onLineDevice likewise treat
        // channel -1 as the whole device.
        mCameraInfo = DeviceListManager.getInstance().findCamera(src, -1);
        if (mCameraInfo == null) {
            finish();
            return;
        }
        // Forces SD card support and the initial mode onto the shared camera object, then binds
        // the timeline data manager to this recorder and channel before persisting the camera.
        mCameraInfo.setSupportSdcard(true);
        mCameraInfo.setPlayRecordMode(mPlayRecordMode);
        TimelineDataManager.INSTANCE.bindCamera(mCameraInfo.getSrcId(), mCameraInfo.getChannelNo());
        DeviceListManager.getInstance().updateDevice(mCameraInfo);

        if (mCameraInfo == null) {
            finish();
            return;
        }
        // Snapshot taken once; it is compared later in onNetworkStatusChanged.
        isCreateByMobileNetwork = NetworkManager.isMobileActive(this);

        initView();
        // initView calls finish() when the recorder has no channels. finish() has then already
        // done its teardown, so returning here keeps the receiver and the EventBus subscriber from
        // being registered on a closing screen.
        if (isFinishing()) {
            return;
        }

        // Both actions are handled by receiver. finish() unregisters it and the EventBus
        // subscription, which onEventMainThread needs.
        IntentFilter filter = new IntentFilter();
        filter.addAction(".DeleteCamera");
        filter.addAction(".UpdateCameraFirmware");
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);

        EventBus.getDefault().register(this);
    }

    /**
     * Pauses the worker and stops the visible cells without forcing. onResume undoes this.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mTimelineWorker != null)
            mTimelineWorker.onPause();
        onChildrenStop(false);
    }

    /**
     * Applies SD support and this screen's mode to the shared camera each time the screen comes
     * back, then resumes the worker, recomputes the tips and resumes the cells. The cells resume
     * only if isUseFullStatus passes.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCameraInfo != null) {
            txtTitleName.setText(mCameraInfo.getName());
            mCameraInfo.setSupportSdcard(true);
            mCameraInfo.setPlayRecordMode(mPlayRecordMode);
        }
        if (mTimelineWorker != null)
            mTimelineWorker.onResume();

        setTimelineUnusableTip();
        onChildrenResume(false);
    }


    /**
     * Returns while the presenter does not exist yet. Otherwise it first re-enables the date
     * button and hides every tip. Then, only in timeline view (btnChange selected), it shows the
     * SD card tip when the SD source is chosen but the card is not usable, or the cloud tip when
     * the cloud source has no service. Either tip also disables date picking.
     */
    public void setTimelineUnusableTip() {
        if (mNoneTimelinePresenter == null) {
            return;
        }
        btnDate.setEnabled(true);
        mNoneTimelinePresenter.hide();
        if (!btnChange.isSelected()) {
            return;
        }
        Logger.info(TAG, String.format("setTimelineUnusableTip:isPlayRecordWithSDCard=[%s], isSDCardUsable=[%s], hasService=[%s]",
                mCameraInfo.isPlayRecordWithSDCard(), isSDCardUsable(mCameraInfo), hasService()));
        if (mCameraInfo.isPlayRecordWithSDCard()) {
            if (!isSDCardUsable(mCameraInfo)) {
                mNoneTimelinePresenter.showSDCardTip(true, isCloudFree);
                btnDate.setEnabled(false);
            }
        } else {
            if (!hasService()) {
                mNoneTimelinePresenter.showCloudTip(isCloudFree);
                btnDate.setEnabled(false);
            }
        }
    }

    /**
     * Requires both the support flag, which this screen always sets, and an SD card status of
     * exactly 3.
     */
    private boolean isSDCardUsable(CameraInfo cameraInfo) {
        return cameraInfo != null && cameraInfo.isSupportSdcard() && 3 == cameraInfo.getSdCardStatus();
    }

    private boolean hasService() {
        return CameraInfoServiceAvailableExKt.hasAvailableCloudService(mCameraInfo);
    }

    /**
     * Looks up the views and wires the grid, the adapter and the timeline, then builds and starts
     * the timeline worker. If the recorder has no channels, it calls finish() and returns partway,
     * leaving the worker, the presenter and the timeline delegate unset.
     */
    private void initView() {
        txtTitleTime = (TextView) findViewById(R.id.txtTitleTime);
        txtTitleName = (TextView) findViewById(R.id.txtTitleName);
        btnDate = (TextView) findViewById(R.id.btnDate);
        txtPopTimelineTime = (TextView) findViewById(R.id.txtPopTimelineTime);
        btnChange = (TextView) findViewById(R.id.btnChange);
        groupTimeline = (Group) findViewById(R.id.groupTimeline);
        layTimeline = (MultiTimeline) findViewById(R.id.timelineView);
        recyclerView = (TouchRecyclerView) findViewById(R.id.recyclerView);
        txtPageTip = (TextView) findViewById(R.id.txtPageTip);
        btnTitleRight = findViewById(R.id.btnTitleRight);

        recyclerView.addItemDecoration(new DividerItemDecorationCustom(DHNVRPlayerActivity.this,
                1, 200, getResources().getColor(R.color.clr_white)));

        RadioGroup rb = (RadioGroup) findViewById(R.id.btnTimelineChange);
        // The listener is detached while the initial button is checked, because mCheckListener
        // would otherwise flip the mode. Child 1 is checked for the SD source and child 0 for the
        // cloud.
        rb.setOnCheckedChangeListener(null);
        ((RadioButton) rb.getChildAt(mCameraInfo.isPlayRecordWithSDCard() ? 1 : 0)).setChecked(true);
        rb.setOnCheckedChangeListener(mCheckListener);

        statusViewBinder = new DeviceStatusCommonViewBinder(findViewById(R.id.cl_device_list_item_status_container));
        layoutManager = new MultiGridLayoutManager(this);
        // showPage is the only place that sets oldPage, so no cell plays until this callback
        // reports the first page.
        layoutManager.setOnPageChangeListener(new MultiGridLayoutManager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int finalPage) {
                Logger.info(TAG, "onPageSelected:" + finalPage);
                showPage(finalPage);
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Every cell is a NvrPlayerSubViewHolder. Its play-mode listener reads mSelectIndex and
        // the recorder's source at call time, so later changes reach the cells. Holders are marked
        // non-recyclable, so a holder and its presenter are not rebound to another channel.
        mAdapter = new RecyclerViewAdapter<>(this, new OnViewHolderListener() {
            @Override
            public RecyclerViewHolder onCreate(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.dh_fragment_player_nvr, parent, false);
                NvrPlayerSubViewHolder holder = new NvrPlayerSubViewHolder(item);
                holder.setOnPlayModeListener(new IOnPlayModeListener() {

                    @Override
                    public int getSelectIndex() {
                        return mSelectIndex;
                    }

                    @Override
                    public boolean isPlayWithSDCard(CameraInfo cameraInfo) {
                        return mCameraInfo.isPlayRecordWithSDCard();
                    }

                    @Override
                    public void startPlayTimeLine() {

                    }
                });
                holder.setIsRecyclable(false);
                return holder;
            }

        });
        // Down and move show the page indicator and cancel any pending hide. Up and cancel
        // schedule the hide 5 seconds later. The listener returns false, so the grid still
        // scrolls.
        recyclerView.addTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == event.getAction()) {
                    mHandler.removeMessages(MSG_PAGE_TIP_HIDE);
                    mHandler.sendEmptyMessage(MSG_PAGE_TIP_SHOW);
                } else if (MotionEvent.ACTION_CANCEL == event.getAction() || MotionEvent.ACTION_UP == event.getAction()) {
                    mHandler.sendEmptyMessageDelayed(MSG_PAGE_TIP_HIDE, TIME_PAGE_TIP_SHOW);
                }
                return false;
            }
        });
        recyclerView.setAdapter(mAdapter);
        TimelineDataManager.INSTANCE.addListener(mTimelineDataListener);
        layTimeline.initScaleDays(30);
        layTimeline.setSDCard(true);
        // Channels are sorted by ascending channel number, so adapter positions follow channel
        // order. Every position-based loop below depends on that order.
        subCameraList = DeviceListManager.getInstance().getChannelsOf(mCameraInfo.getSrcId());
        if (subCameraList == null || subCameraList.isEmpty()) {
            Logger.info(TAG, "finish Activity by subCameraList is empty!!!");
            finish();
            return;

        }
        Collections.sort(subCameraList, new Comparator<CameraInfo>() {
            @Override
            public int compare(CameraInfo camera1, CameraInfo camera2) {
                return camera1.getChannelNo() - camera2.getChannelNo();
            }
        });
        mAdapter.setDatas(subCameraList, true);

        // The paging guide appears only when the channels fill more than one page.
        if (getPageCount() > 1) {
            GuideViewPresenter.getInstance().showNvrPageGuide(findViewById(R.id.layPageGuide));
        }
        // In single-play mode, a tap on another cell moves playback there: the old cell is stopped
        // with force, the new one resumes, and the selection moves. A tap on the selected cell, or
        // any tap in multi mode, opens the full preview for that channel. The preview receives the
        // current timeline play time (-1 when the cell has no presenter), whether timeline view is
        // on, the source and the screen orientation.
        mAdapter.setOnItemClickListener(new RecyclerViewAdapter.OnItemClickListener<CameraInfo>() {

            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, int position, CameraInfo model) {
                if (mSelectIndex >= 0 && position != mSelectIndex) {
                    //在能看到的页选中其他,将当前打开的停止,选中的打开
                    stopAt(mSelectIndex, true);
                    resumeAt(position, false);
                    mSelectIndex = position;
                    return;
                }

                if (model == null) return;
                Intent intent = new Intent();
                intent.putExtra(".src", model.getSrcId());
                intent.putExtra(".CHANNEL_NO", model.getChannelNo());
                ILivePresenterNvr.ILivePresenter livePresenter = ((NvrPlayerSubViewHolder) viewHolder).getLivePresenter();
                intent.putExtra(".EventStartTime", livePresenter == null ? -1L : livePresenter.getTimelinePlayTime());
                intent.putExtra(".FROM_NVR", true);
                intent.putExtra(".PlayUI", btnChange.isSelected());
                // The source is passed as 2 for SD and 1 for cloud, the same values mCheckListener
                // stores in the camera.
                intent.putExtra(".PlayMode", mCameraInfo.isPlayRecordWithSDCard() ? 2 : 1);
                intent.putExtra(".devicename", mCameraInfo.getName());
                intent.putExtra(".SCREEN_LANDSCAPE_FROMNVR", getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
                intent.setClass(DHNVRPlayerActivity.this, LivePreviewActivity.class);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(RecyclerView.ViewHolder viewHolder, int position, CameraInfo model) {
            }
        });


        mNoneTimelinePresenter = new NoneTimelinePresenter(findViewById(R.id.layTimelineStatusContainer));
        // The purchase button opens payment for the recorder's own source id and channel.
        mNoneTimelinePresenter.setOnPurchaseClickListener(v -> {
            Intent intent = Jump2PayUtil.createIntent(this, mCameraInfo.getSrcId(), mCameraInfo.getChannelNo(), 0);
            startActivity(intent);
        });

        // The date button starts at today.
        updateTimelineDateTip(System.currentTimeMillis());
        // srcCameraMap holds every channel, but requests are built only for the first page's
        // cells. showPage later replaces the request map when the page changes.
        Map<Integer, CameraInfo> srcCameraMap = new HashMap<>();
        Map<Integer, ITimelineRequest> timelineRequestMap = new HashMap<>();
        for (CameraInfo cameraInfo : subCameraList) {
            srcCameraMap.put(cameraInfo.getChannelNo(), cameraInfo);
        }
        for (int i = 0; i < getCountInPage(0); i++) {
            CameraInfo cameraInfo = subCameraList.get(i);
            ITimelineRequest request = new TimelineNvrRequestIml(mDeviceData, new CLXDeviceSession(cameraInfo), cameraInfo);
            timelineRequestMap.put(cameraInfo.getChannelNo(), request);
        }
        mDeviceSession = new CLXDeviceSession(mCameraInfo);
        mTimelineWorker = new CLTimelineWorkerNvr(mCameraInfo, srcCameraMap, timelineRequestMap, 30);
        mTimelineWorker.setOnPlayModeListener(new IOnPlayModeListener() {

            @Override
            public int getSelectIndex() {
                return mSelectIndex;
            }

            @Override
            public boolean isPlayWithSDCard(CameraInfo cameraInfo) {
                return mCameraInfo.isPlayRecordWithSDCard();
            }

            @Override
            public void startPlayTimeLine() {

            }
        });
        // The worker gets a fresh request id, starts, and then fetches history from 30 seconds
        // before now.
        mTimelineWorker.setRequestId(ProtoLogManager.generateRequestId(), mCameraInfo.getChannelNo());
        mTimelineWorker.start();
        long currentTime = System.currentTimeMillis() - 30 * 1000;
        mTimelineWorker.fetchHistory(currentTime);

        // The timeline and the static DateTimeHelper both get the camera's time zone. The zone's
        // display name is also passed when the app setting supports time zones.
        layTimeline.setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.getTimezone())));
        layTimeline.setIs24Hour(SystemUtils.is24HourFormat(this));
        if (AppSetting.INSTANCE.getSUPPORTTIMEZONE()) {
            DateTimeHelper.setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.getTimezone())),
                    ZonePicker.getZoneName(this, ZonePicker.getTimezoneID(mCameraInfo.getTimezone())),
                    SystemUtils.is24HourFormat(this));
        } else {
            DateTimeHelper.setTimeZone(TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.getTimezone())), SystemUtils.is24HourFormat(this));
        }

        layTimeline.setDelegate(new MultiTimeline.TimelineDelegate() {
            @Override
            public void onRecordSelected(ArchiveRecord record, long leftTime, int channelNo) {
                // Forwards a timeline selection to the selected visible cell in single-play mode,
                // or to every visible cell in multi mode, but only while not in live mode and
                // isUseFullStatus passes.
                if (isUseFullStatus() && !layTimeline.isbLiveMode()) {
                    if (oldPage >= 0) {
                        for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                            if (mSelectIndex >= 0) {
                                if (mSelectIndex == i)
                                    ((NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).onRecordSelected(record, leftTime, channelNo);
                            } else
                                ((NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i)).onRecordSelected(record, leftTime, channelNo);
                        }
                    }
                }
            }

            @Override
            public void onReset() {
            }

            // Updates both the floating time label and the date button, then asks the worker for
            // history around the new time.
            @Override
            public void onDateChanged(long time, boolean isBorder) {
                String sDates = DateTimeHelper.formatScrollDate(time);
                updateTimelineDateTip(time);
                Logger.debug(TAG, "onDateChanged dates" + sDates + ",isCurrentTime:" + isBorder);
                txtPopTimelineTime.setText(sDates);
                mTimelineWorker.fetchHistory(time);
            }

            // Reaching the right end of the timeline sends the played cells back to live.
            @Override
            public void onScrollToEnd(boolean isEnd) {
                if (isEnd) {
                    onChildren2Live();
                }
            }

            // State 2 (start) shows the floating time label. State 1 (scrolling) cancels any fade
            // and shows it. State 3 (end) fades it out. States 4 and 5 are only logged.
            @Override
            public void onScrollStateChanged(int state) {
                switch (state) {
                    case 2:
                        Logger.debug(TAG, "NewTimeline.SCROLL_STATE_START");
                        txtPopTimelineTime.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        Logger.debug(TAG, "NewTimeline.SCROLL_STATE_SCROLLING");
                        txtPopTimelineTime.clearAnimation();
                        Logger.debug(TAG, "NewTimeline.SCROLL_STATE_SCROLLING " + txtPopTimelineTime.getVisibility());
                        txtPopTimelineTime.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        Logger.debug(TAG, "NewTimeline.SCROLL_STATE_END");
                        txtPopTimelineTime.clearAnimation();
                        txtPopTimelineTime.startAnimation(getFadeOutAnim());
                        break;
                    case 4:
                        Logger.debug(TAG, "timeline onScroll onScrollStateChanged receive SCROLL_TO_END");
                        break;
                    case 5:
                        Logger.debug(TAG, "timeline onScroll onScrollStateChanged receive SCROLL_TO_NOT_END");
                        break;
                }
            }

        });
    }

    /**
     * Formats the day of the given millisecond time onto the date button.
     */
    private void updateTimelineDateTip(long timeInMillis) {
        String sDates = DateTimeHelper.formatScrollDateDay(timeInMillis);
        btnDate.setText(sDates);
    }

    /**
     * Built once and reused, with a one-second start delay. Fill-after keeps the end state after
     * the animation runs, which is why the scrolling case clears the animation before showing the
     * label again.
     */
    private Animation getFadeOutAnim() {
        if (mFadeoutAnimation == null) {
            mFadeoutAnimation = AnimationUtils.loadAnimation(this, R.anim.fade_out);
            mFadeoutAnimation.setStartOffset(1000);
            mFadeoutAnimation.setFillAfter(true);
        }

        return mFadeoutAnimation;
    }

    /**
     * Dispatches on the clicked view's id. Ids not listed here are ignored.
     */
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_back) {
            onBackPressed();
        } else if (i == R.id.btnTitleRight) {
            Intent intent = JumpUitl.createSettingIntentNvr(this, mCameraInfo.getSrcId(), CloudManager.getInstance().getToken());
            startActivity(intent);
        } else if (i == R.id.btnChange) {
            // Selected means timeline view and not selected means live view. The button text, the
            // timeline group and the tips follow the new state.
            btnChange.setSelected(!btnChange.isSelected());
            btnChange.setText(getResources().getString(btnChange.isSelected() ? R.string.live_turn_real_time : R.string.tip_change_to_timeline));
            groupTimeline.setVisibility(btnChange.isSelected() ? View.VISIBLE : View.GONE);
            setTimelineUnusableTip();
            // When isUseFullStatus passes, entering timeline view jumps to the timeline's right
            // edge. The cells then resume, with force only when returning to live view.
            if (isUseFullStatus()) {
                if (btnChange.isSelected())
                    layTimeline.gotoRightEdge();
                onChildrenResume(!btnChange.isSelected());
            }
        } else if (i == R.id.btnFull) {
            // Only requests landscape. onConfigurationChanged does the layout change.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } else if (i == R.id.btnCloudAlbum) {
            Intent intent = new Intent();
            intent.putExtra(".src", mCameraInfo.getSrcId());
            intent.putExtra(".ALBUM_TYPE", 901);
            intent.setClass(this, CloudAlbumActivity.class);
            startActivity(intent);
        } else if (i == R.id.btnDate) {
            showDateSelectedDlg();
        }
    }

    /**
     * Offers DAY_MAX_COUNT - 1 days when cloud service is unavailable or the SD source is chosen,
     * and otherwise the package's recording days from getDvrDays. The picker returns the chosen
     * day as a millisecond string. The callback parses it for the button text and scrolls the
     * timeline there; an empty result changes nothing.
     */
    private void showDateSelectedDlg() {
        int days = ServicePackageExKt.isCloudServiceNotAvailable(mCameraInfo) || mCameraInfo.isPlayRecordWithSDCard() ? (NewTimeline.DAY_MAX_COUNT - 1) : CameraInfoServicePackageExKt.getDvrDays(mCameraInfo);
        IotTimelineDateDialog datePickerDialog = new IotTimelineDateDialog(this, layTimeline.getMeasuredWidth(), days, layTimeline.getCenterTime(), TimeZone.getTimeZone(ZonePicker.getTimezoneID(mCameraInfo.getTimezone())), (text1, dates) -> {
            if (!TextUtils.isEmpty(dates)) {
                String formatDate = DateTimeHelper.formatScrollDateDay(Long.parseLong(dates));
                btnDate.setText(formatDate);
                layTimeline.scrollToDay(Long.parseLong(dates), true);

            }
        });
        datePickerDialog.show();
    }

    /**
     * True when the value lies in the current page's adapter position range. With oldPage 1 and 4
     * cells per page that range is 4 to 7, or fewer on a short last page.
     */
    private boolean isInPage(int channelNo) {
        return channelNo >= oldPage * COUNT_IN_PAGE && channelNo < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage);
    }

    /**
     * 不同页,需要停止订阅流,加载新的订阅流
     */
    private void showPage(int page) {
        // Ignores a report of the page already shown, so repeated callbacks do not restart
        // streams. For a new page it builds requests for that page's channels and hands them to
        // the worker, which fetches from 30 seconds before now.
        if (page == oldPage)
            return;
        Map<Integer, ITimelineRequest> tempTimelineRequestMap = new HashMap<>();
        for (int i = (page) * COUNT_IN_PAGE; i < (page) * COUNT_IN_PAGE + getCountInPage(page); i++) {
            CameraInfo cameraInfo = subCameraList.get(i);
            ITimelineRequest request = new TimelineNvrRequestIml(mDeviceData, new CLXDeviceSession(cameraInfo), cameraInfo);
            tempTimelineRequestMap.put(cameraInfo.getChannelNo(), request);
        }
        long time = System.currentTimeMillis() - 30 * 1000;
        mTimelineWorker.changeReguestMap(tempTimelineRequestMap, time);
        // With several pages the indicator shows the 1-based page, for example "2/3" for page 1 of
        // 3 pages, and hides after 5 seconds.
        txtPageTip.setVisibility(View.GONE);
        if (getPageCount() > 1) {
            txtPageTip.setVisibility(View.VISIBLE);
            txtPageTip.setText(String.format("%s/%s", page + 1, getPageCount()));
            mHandler.removeMessages(MSG_PAGE_TIP_HIDE);
            mHandler.sendEmptyMessageDelayed(MSG_PAGE_TIP_HIDE, TIME_PAGE_TIP_SHOW);
        }
        // Order matters here: the loops read oldPage, so the old page's cells must be stopped,
        // with force, before oldPage changes. Only after that are the new page's cells resumed.
        onChildrenStop(true);
        oldPage = page;
        if (mSelectIndex >= 0) {
            mSelectIndex = page * COUNT_IN_PAGE;//滑动以后 随便获取一个index?
        }
        // The array is sized COUNT_IN_PAGE. On a short last page the unused slots stay 0; for
        // example, page 2 of 10 channels fills only slots 0 and 1, from positions 8 and 9.
        int[] channels = new int[COUNT_IN_PAGE];
        for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
            channels[i % COUNT_IN_PAGE] = subCameraList.get(i).getChannelNo();
        }
        onChildrenResume(false);
        layTimeline.setCurrentChannels(channels);
        layTimeline.postInvalidate();
    }

    /**
     * Rounds up: 10 channels give ceil(2.5) = 3 pages and 8 give 2. Needs subCameraList to be
     * loaded.
     */
    private int getPageCount() {
        return (int) Math.ceil((float) subCameraList.size() / COUNT_IN_PAGE);
    }

    /**
     * Delivered on the main thread. Type 7, logged as an SD card format, clears the data with the
     * flag true for every channel. Type 13 clears it with the flag false. Both then clear the
     * cells' record selections and redraw the timeline.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DataChangedEvent ev) {
        switch (ev.getEventType()) {
            case 7:
                Logger.info(TAG, "receive eventbus: format sd card success");
                for (CameraInfo cameraInfo : subCameraList) {
                    TimelineDataManager.INSTANCE.clearData(true, cameraInfo.getChannelNo());
                }
                clearAllRecordSelected();
                layTimeline.postInvalidate();
                break;
            case 13:
                for (CameraInfo cameraInfo : subCameraList) {
                    TimelineDataManager.INSTANCE.clearData(false, cameraInfo.getChannelNo());
                }
                clearAllRecordSelected();
                layTimeline.postInvalidate();
                break;
        }
    }

    /**
     * Covers every adapter position, not just the visible page, and skips positions that have no
     * laid-out holder or no presenter.
     */
    private void clearAllRecordSelected() {
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            NvrPlayerSubViewHolder viewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null || viewHolder.getLivePresenter() == null) continue;
            viewHolder.getLivePresenter().clearRecordSelected();
        }
    }

    /**
     * Called from finish() and destroys every presenter it can reach. Holders that are not laid
     * out are skipped.
     */
    private void destroyAll() {
        if (mAdapter == null) return;
        for (int i = 0; i < mAdapter.getItemCount(); i++) {
            NvrPlayerSubViewHolder viewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
            if (viewHolder == null || viewHolder.getLivePresenter() == null) continue;
            viewHolder.getLivePresenter().onDestroy();
        }
    }

    /**
     * Gates playback and updates the status overlay as a side effect. With no network it shows the
     * network error and returns false. An offline recorder pauses the cells and returns false,
     * except in timeline view with the cloud source, where cloud records stay playable. Otherwise
     * it hides the overlay and returns true.
     */
    private boolean isUseFullStatus() {
        if (!NetworkManager.isNetworkConnected()) {
            statusViewBinder.show(DeviceStatusCommonViewBinder.PlayerStatusViewType.PLAYER_NETWORK_ERROR, mCameraInfo, -1, false);
            return false;
        }
        if (!mCameraInfo.isOnline() && (!btnChange.isSelected() || mCameraInfo.isPlayRecordWithSDCard())) {
            onChildrenPause(false);
            statusViewBinder.show(DeviceStatusCommonViewBinder.DeviceStatusViewType.DEVICE_OFFLINE, mCameraInfo);
            return false;
        } else {
            statusViewBinder.hide();
            return true;
        }
    }

    /**
     * Uses the same loop as the other onChildrenX methods: every cell of oldPage in multi mode,
     * only mSelectIndex in single mode, and nothing before the first page is shown.
     */
    private void onChildrenOffline() {
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i)
                        offlineAt(i);
                } else {
                    offlineAt(i);
                }
            }
        }
    }

    private void onChildrenOnline() {
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i)
                        onlineAt(i);
                } else {
                    onlineAt(i);
                }
            }
        }
    }

    /**
     * Does nothing unless isUseFullStatus passes. In single-play mode the selected cell resumes
     * and the other visible cells only check status; in multi mode every visible cell resumes.
     */
    private void onChildrenResume(boolean isForce) {
        if (!isUseFullStatus())
            return;
        // The hasMessages check keeps a single refresh loop running even though resume is called
        // from several paths.
        if (!mHandler.hasMessages(MSG_UPDATE_PLAY_TIME)) {
            mHandler.sendEmptyMessage(MSG_UPDATE_PLAY_TIME);
        }
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i) {
                        resumeAt(i, isForce);
                    } else
                        checkStatusOnlyAt(i, isForce);
                } else {
                    resumeAt(i, isForce);
                }
            }
        }
    }

    /**
     * Ends the play-time loop first, so no refresh reaches a cell that is being stopped.
     */
    private void onChildrenStop(boolean isForce) {
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i)
                        stopAt(i, isForce);
                } else {
                    stopAt(i, isForce);
                }
            }
        }
    }

    /**
     * Same selection rules as onChildrenStop, but the cells are paused instead of stopped.
     */
    private void onChildrenPause(boolean isForce) {
        mHandler.removeMessages(MSG_UPDATE_PLAY_TIME);
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i)
                        pauseAt(i, isForce);
                } else {
                    pauseAt(i, isForce);
                }
            }
        }
    }

    /**
     * A position whose holder is not laid out, or that has no presenter, is skipped with continue
     * rather than ending the loop.
     */
    private void updateChildrenPlayTime() {
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i) {
                        NvrPlayerSubViewHolder viewHolder2 = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder2 == null || viewHolder2.getLivePresenter() == null) continue;
                        viewHolder2.getLivePresenter().updatePlayTime();
                    }
                } else {
                    NvrPlayerSubViewHolder viewHolder2 = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder2 == null || viewHolder2.getLivePresenter() == null) continue;
                    viewHolder2.getLivePresenter().updatePlayTime();
                }
            }
        }
    }

    /**
     * Padding is turned on only here and only in single-play mode. The stop, pause, online,
     * offline and max-count helpers all turn it off.
     */
    private void resumeAt(int index, boolean isForce) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        if (mSelectIndex >= 0)
            subViewHolder.showPadding(true);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onResume(isForce);
    }

    /**
     * Sends the played cells to live when the timeline reports it has reached its end.
     */
    private void onChildren2Live() {
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i) {
                        NvrPlayerSubViewHolder viewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                        if (viewHolder.getLivePresenter() != null)
                            viewHolder.getLivePresenter().onGotoLivePressed();
                    }
                } else {
                    NvrPlayerSubViewHolder viewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(i);
                    if (viewHolder.getLivePresenter() != null)
                        viewHolder.getLivePresenter().onGotoLivePressed();
                }
            }
        }
    }

    /**
     * Used for visible cells that are not the selected player in single-play mode, so they refresh
     * their status without starting a stream.
     */
    private void checkStatusOnlyAt(int index, boolean isForce) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().checkStatusOnly(isForce);
    }

    private void pauseAt(int index, boolean isForce) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        subViewHolder.showPadding(false);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onPause(isForce);
    }

    private void stopAt(int index, boolean isForce) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        subViewHolder.showPadding(false);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onStop(isForce);
    }

    private void onlineAt(int index) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        subViewHolder.showPadding(false);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onOnline();
    }

    private void offlineAt(int index) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        subViewHolder.showPadding(false);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onOffline();
    }

    /**
     * Calls super first and acts only when isSelfMessage() holds. Channel -1 refreshes the overlay
     * and marks all played cells offline. Any other channel marks one cell, with the channel
     * number used as the adapter position.
     */
    @Override
    public void offLineDevice(CameraInfo camera, boolean isSelf) {
        super.offLineDevice(camera, isSelf);
        if (isSelfMessage()) {
            if (-1 == camera.getChannelNo()) {
                isUseFullStatus();
                onChildrenOffline();
            } else if (isInPage(camera.getChannelNo())) {
                offlineAt(camera.getChannelNo());
            }
        }
    }

    /**
     * Channel -1 only hides the overlay, while another channel in range marks its cell online. For
     * any message aimed at this screen, the worker then fetches new data and resets its per-camera
     * state.
     */
    @Override
    public void onLineDevice(CameraInfo camera, Object data) {
        super.onLineDevice(camera, data);
        if (isSelfMessage()) {
            if (-1 == camera.getChannelNo()) {
                statusViewBinder.hide();
            } else if (isInPage(camera.getChannelNo())) {
                onlineAt(camera.getChannelNo());
            }
            if (mTimelineWorker != null) {
                mTimelineWorker.fetchIncrement(true);
                mTimelineWorker.resetPreHoleCameraInfos();
            }
        }
    }

    /**
     * Only NVRPlaybackOffline is handled, by telling the played cells they hit the playback
     * maximum. Other events are ignored, and super is not called.
     */
    @Override
    public void onCameraMessage(CameraListener.CameraEvent event, Object obj, Map<String, String> args) {
        if (CameraListener.CameraEvent.NVRPlaybackOffline == event) {
            onPlaybackMaxCount();
        }
    }

    private void playbackMaxCountAt(int index) {
        NvrPlayerSubViewHolder subViewHolder = (NvrPlayerSubViewHolder) recyclerView.findViewHolderForAdapterPosition(index);
        if (subViewHolder == null) return;
        subViewHolder.showPadding(false);
        if (subViewHolder.getLivePresenter() == null) return;
        subViewHolder.getLivePresenter().onPlaybackMaxCount();
    }

    private void onPlaybackMaxCount() {
        if (oldPage >= 0) {
            for (int i = oldPage * COUNT_IN_PAGE; i < oldPage * COUNT_IN_PAGE + getCountInPage(oldPage); i++) {
                if (mSelectIndex >= 0) {
                    if (mSelectIndex == i)
                        playbackMaxCountAt(i);
                } else {
                    playbackMaxCountAt(i);
                }
            }
        }
    }

    /**
     * In landscape, Back first returns to portrait. Only a second Back leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            super.onBackPressed();
        }
    }


    /**
     * Teardown order: destroy the presenters, stop the worker, remove the data listener,
     * unregister the receiver and EventBus, then finish. destroyAll and the worker null check let
     * this run from onCreate before initView has built anything.
     */
    @Override
    public void finish() {
        destroyAll();
        if (mTimelineWorker != null) {
            mTimelineWorker.stop();
        }
        TimelineDataManager.INSTANCE.removeListener(mTimelineDataListener);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        EventBus.getDefault().unregister(this);
        super.finish();
    }

    /**
     * When the network returns, the user is warned if the connection has become mobile data after
     * starting on something else; otherwise the cells resume if usable. When the network is lost,
     * the cells stop and the network error is shown.
     */
    @Override
    public void onNetworkStatusChanged(boolean isAvailable) {
        super.onNetworkStatusChanged(isAvailable);
        if (isAvailable) {
            boolean isMobile = NetworkManager.isMobileActive(this);
            if (!isCreateByMobileNetwork && isMobile) {
                showChangeToMobileNetWarningDialog();
            } else
                if (isUseFullStatus()) {
                    onChildrenResume(false);
                }
        } else {
            onChildrenStop(false);
            statusViewBinder.show(DeviceStatusCommonViewBinder.PlayerStatusViewType.PLAYER_NETWORK_ERROR, mCameraInfo, -1, false);
        }
    }

    /**
     * Holds the mobile-network warning so a new warning can dismiss one that is still showing.
     */
    private android.app.Dialog alertDialog = null;

    /**
     * The dialog cannot be cancelled, so the cells resume only after the user presses OK, and only
     * if isUseFullStatus still passes then.
     */
    private void showChangeToMobileNetWarningDialog() {
        if (isFinishing()) return;
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
            alertDialog = null;
        }
        View customLayout = LayoutInflater.from(this).inflate(R.layout.warnning_change_to_3g_network_dialog, null);
        alertDialog = UIApiUtils.createAlertBuilder(this)
                .setView(customLayout)
                .setTitle(getString(R.string.change_wifi_3g_title_ed))
                .setPositiveButton(getString(R.string.common_btn_ok),
                        new android.content.DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                if (isUseFullStatus()) {
                                    onChildrenResume(false);
                                }
                                dialog.dismiss();
                            }
                        }
                ).create();

        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * Relies on handling rotation itself and reshapes the grid for the new orientation.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) recyclerView.getLayoutParams();
        // Without layout params nothing is changed, not even the page indicator.
        if (lp == null) return;

        // Shows the page indicator for 5 seconds after rotation; mCallback ignores this on a
        // single-page recorder.
        mHandler.removeMessages(MSG_PAGE_TIP_HIDE);
        mHandler.sendEmptyMessage(MSG_PAGE_TIP_SHOW);
        mHandler.sendEmptyMessageDelayed(MSG_PAGE_TIP_HIDE, TIME_PAGE_TIP_SHOW);

        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Landscape enters full screen and stretches the grid between the parent's top and bottom
        // with no aspect ratio. The timeline and the settings button are hidden.
        if (isLandscape) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            lp.topToBottom = ConstraintLayout.LayoutParams.UNSET;
            lp.topToTop = 0;
            lp.bottomToBottom = 0;
            lp.dimensionRatio = "";
            recyclerView.setLayoutParams(lp);

            findViewById(R.id.layTopTitleBg).setBackgroundResource(R.drawable.bg_live_landscape_title_bar);
            groupTimeline.setVisibility(View.GONE);//隐藏时间轴
            btnTitleRight.setVisibility(View.GONE);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

            // Portrait puts the grid back below the title bar and restores the aspect-ratio
            // constraint. The timeline is shown again only in timeline view.
            lp.topToBottom = R.id.layTopTitleBg;
            lp.topToTop = ConstraintLayout.LayoutParams.UNSET;
            lp.bottomToBottom = ConstraintLayout.LayoutParams.UNSET;
            lp.dimensionRatio = "w,18:32";
            recyclerView.setLayoutParams(lp);

            findViewById(R.id.layTopTitleBg).setBackgroundColor(getResources().getColor(R.color.clr_white));//竖屏背景
            groupTimeline.setVisibility(btnChange.isSelected() ? View.VISIBLE : View.GONE);//显示时间轴
            btnTitleRight.setVisibility(View.VISIBLE);
        }
        // Title text colours, the back icon, the bottom bar and the full-screen button are swapped
        // to match the orientation.
        txtTitleTime.setTextColor(getResources().getColor(isLandscape ? R.color.clr_white : R.color.theme_txt_standard));
        txtTitleName.setTextColor(getResources().getColor(!isLandscape ? R.color.theme_txt_standard : R.color.clr_white));
        ((ImageView) findViewById(R.id.iv_back)).setImageResource(isLandscape ? R.drawable.ref_nav_back_black_style : R.drawable.ref_nav_back);
        findViewById(R.id.layBottomNvr).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
        findViewById(R.id.btnFull).setVisibility(isLandscape ? View.GONE : View.VISIBLE);
    }

}
