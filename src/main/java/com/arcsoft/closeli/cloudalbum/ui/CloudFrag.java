/*
 * Shows the cloud recordings of one camera as an album page: a camera switcher, a storage bar, a
 * purchase banner and a swipe-to-refresh list with edit actions inherited from AlbumFrag. A load
 * starts from updateData, which picks mCurrentCamera and calls getData; getData refreshes the
 * storage bar through getClipStorage and fills the list through GetCloudAlbumTask. mCurrentCamera
 * is the shared state that every cloud call, purchase jump and service check reads, so it must be
 * set before any of them. Delete and rename send requests through mDeviceData and apply the
 * answers on the main thread. A DownInfoHelper opened in onCreateView and closed in onDestroy
 * tracks downloads and marks rows as downloaded.
 */
package com.arcsoft.closeli.cloudalbum.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.device.CameraInfoUtils;

import com.arcsoft.privarex.AppSetting;
import com.arcsoft.privarex.Privarex;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.GetTimelineClipStorageTask;
import com.arcsoft.closeli.cloudalbum.AlbumInfoManager;
import com.arcsoft.closeli.cloudalbum.GetCloudAlbumTask;
import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.cloudalbum.bean.CloudAlbumInfo;
import com.arcsoft.closeli.download.DownInfoHelper;
import com.arcsoft.closeli.download.DownloadService;
import com.arcsoft.closeli.download.Request;
import com.arcsoft.closeli.oneclickcall.v1.LifecycleManager;
import com.arcsoft.closeli.servicepackage.ServicePackageExKt;
import com.arcsoft.closeli.utils.Jump2PayUtil;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.closeli.utils.ex.CameraInfoExKt;
import com.arcsoft.closeli.widget.spinerpopwindow.ItemClickListener;
import com.arcsoft.closeli.widget.spinerpopwindow.StringListPopup;
import com.privarex.devicecomponents.CameraInfo;
import com.privarex.devicecomponents.DeviceListManager;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.interfaces.CLRunningCallback;
import com.v2.clhttpclient.api.model.ClipStorageResult;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clsdk.common.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import cloud.CloudManager;

/**
 * The first data load runs once, from whichever comes first with the fragment both added and
 * visible: onCreateView or setUserVisibleHint.
 */
public class CloudFrag extends AlbumFrag {

    /**
     * Cloud data client shared by album, delete and rename requests; onCreateView gives it the
     * current cloud token before any request is sent.
     */
    private IDeviceData mDeviceData = Privarex.getInstance().createDeviceData();

    private boolean needToBuy;
    /**
     * layStorage also uses its view tag as a flag: getClipStorage clears it before a request and
     * sets it once storage figures are shown, and the scroll listener acts only while it is set.
     */
    private View layoutEmptyData, layStorage, laySwitchCamera, layBuyTip, layEmptyDevice;
    private ProgressBar pgbStroge;
    private TextView txtStroge;
    private TextView mDeviceNameTextView;
    private StringListPopup mDeviceListPopupWindow;
    private CameraInfo mCurrentCamera;
    /**
     * Device id passed in the ".src" argument; while it is empty the user picks a camera from the
     * switcher, otherwise the page is tied to that one device.
     */
    private String mSrcId;
    /**
     * Created in onCreateView and closed in onDestroy; download, share and getDownRequest read it,
     * and getDownRequest returns null while it is absent.
     */
    private DownInfoHelper mDownInfoHelper;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Remembers whether the storage bar was visible when edit mode began, so leaving edit mode can
     * show it again.
     */
    private boolean hasShowStorage;

    /**
     * Restores the down arrow on the camera label whenever the switcher popup closes, including
     * closes the label click handler does not see, such as a tap on an item.
     */
    PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {

        @Override
        public void onDismiss() {
            mDeviceNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.news_down_arrow),
                    null);
        }
    };
    /**
     * True until the first updateData(0) has run; it stops onCreateView and setUserVisibleHint
     * from both loading.
     */
    private boolean bFirst = true;
    /**
     * Passed with mSrcId to findCamera; nothing in this class assigns it, so it keeps
     * Integer.MIN_VALUE.
     */
    private int channelNo = Integer.MIN_VALUE;
    /**
     * Read from the ".IS_AP_MODE" argument and reported through isApMode().
     */
    private boolean isApMode = false;

    /**
     * Builds the view and wires its listeners. It reopens the download helper and starts the first
     * load if the page is already visible, then sizes the bottom bar.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments are optional; without them mSrcId stays null and the camera switcher is used.
        if (getArguments() != null) {
            mSrcId = getArguments().getString(".src");
            isApMode = getArguments().getBoolean(".IS_AP_MODE", false);
        }
        // The token must be set before getData or any delete or rename call uses mDeviceData.
        mDeviceData.setDeviceDataParams("token", CloudManager.getInstance().getToken());

        View v = inflater.inflate(R.layout.frag_album_cloud, container, false);
        RecyclerView recyclerView = v.findViewById(R.id.recyclerView);
        initView(recyclerView, v.findViewById(R.id.layBottom));
        mDeviceNameTextView = (TextView) v.findViewById(R.id.tv_device_list);
        laySwitchCamera = v.findViewById(R.id.laySwitch);

        layoutEmptyData = v.findViewById(R.id.layoutEmptyData);
        layEmptyDevice = v.findViewById(R.id.layEmptyDevice);
        layBuyTip = v.findViewById(R.id.rl_expire_parent);
        swipeRefreshLayout = v.findViewById(R.id.swipeRefreshLayout);
        txtStroge = (TextView) v.findViewById(R.id.ll_cloud_storage_tv_percent);
        pgbStroge = (ProgressBar) v.findViewById(R.id.ll_cloud_storage_progress);
        layStorage = v.findViewById(R.id.layStorage);

        // The camera switcher only makes sense when no device was fixed by argument.
        laySwitchCamera.setVisibility(TextUtils.isEmpty(mSrcId) ? View.VISIBLE : View.GONE);

        TextView tv = (TextView) v.findViewById(R.id.tv_cloud_service_expired);
        tv.setText(getActivity().getResources().getString(R.string.cloud_service_has_expired_no_time));
        // Both purchase entries go through toPurchase, which does nothing until a camera is
        // selected.
        v.findViewById(R.id.tv_continue_use).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int launchIndex = LifecycleManager.getInstance().getCloudAblumBuyClickWebPage();
                toPurchase(launchIndex);

            }
        });
        v.findViewById(R.id.imgToBug).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toPurchase(4);

            }
        });

        // Hides the storage bar when the list scrolls down and shows it when it scrolls up; moves
        // within the system touch slop are ignored.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Edit mode owns the storage bar's visibility (see onEditClick), so scrolling must
                // not change it.
                if (bInEditMode) {
                    return;
                }

                // No tag means the storage figures are missing or still loading, so there is
                // nothing to show.
                if (layStorage.getTag() == null) {
                    return;
                }

                // For example, with a touch slop of 24 px, a dy of -10 changes nothing, while a dy
                // of -30 shows the bar if the cloud service is available.
                if (Math.abs(dy) > ViewConfiguration.get(getActivity()).getScaledTouchSlop()) {
                    if (dy < 0) {
                        // 显示
                        if (!serviceNotOpen()) {
                            layStorage.setVisibility(View.VISIBLE);
                        }
                    } else if (dy > 0) {
                        // 隐藏
                        layStorage.setVisibility(View.GONE);
                    }
                }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // isRefresh false skips the progress dialog, since the swipe spinner already shows
                // progress; checkDVRPlan false leaves the purchase banner as it is.
                getData(mCurrentCamera, false, false);
            }
        });

        // Builds the switcher from the device list and puts the first camera's name on the label.
        initDeviceListPopWindow(true);
        // Toggles the switcher popup and swaps the label arrow to match; it does nothing while no
        // popup exists, which happens when the user has no eligible camera.
        mDeviceNameTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mDeviceListPopupWindow == null) {
                    return;
                }

                if (mDeviceListPopupWindow.isShowing()) {
                    mDeviceListPopupWindow.dismiss();
                    mDeviceNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources()
                            .getDrawable(R.drawable.news_down_arrow), null);
                } else {
                    mDeviceListPopupWindow.showAsDropDown(v);
                    mDeviceNameTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(
                            R.drawable.news_down_p), null);
                }
            }
        });

        // onCreateView can run again for the same fragment instance, so a helper from an earlier
        // view is closed before a new one is opened.
        if (mDownInfoHelper != null) {
            mDownInfoHelper.close();
        }
        mDownInfoHelper = new DownInfoHelper(getActivity());
        // Events from the download helper: info changes redraw the download state through
        // updateLoad, and progress events only matter at 100 percent.
        mDownInfoHelper.addListener(new DownInfoHelper.IDownHelperListener() {
            @Override
            public void onDownHelperInfoChanged(String url) {
                Logger.log("DownloadService2", "onDownHelperInfoChanged:" + url);
                updateLoad();
            }

            @Override
            public void onDownLoading(String url, int currentPercent) {
                // When a download finishes, the first cloud item whose play URL matches is flagged
                // as downloaded and the list is redrawn; other percentages are ignored.
                if (!TextUtils.isEmpty(url) && 100 == currentPercent) {
                    for (AlbumInfo ai : list) {
                        if (!(ai instanceof CloudAlbumInfo)) {
                            continue;
                        }
                        CloudAlbumInfo cloudInfo = (CloudAlbumInfo) ai;
                        if (url.equals(cloudInfo.fileToPlayDownUrl)) {
                            cloudInfo.hasDowned = true;
                            adapter.notifyDataSetChanged();
                            break;
                        }
                    }
                }
            }
        });
        mDownInfoHelper.open();

        // If the page is not visible yet, setUserVisibleHint performs this first load later.
        if (bFirst && getUserVisibleHint()) {
            bFirst = false;
            updateData(0);
        }
        // The bottom bar is 55 dp plus the navigation bar height, capped at 50 px. For example, at
        // density 3 with a 126 px navigation bar: 165 + min(126, 50) = 215 px high, with 50 px of
        // bottom padding.
        int bottomHeight = com.blankj.utilcode.util.BarUtils.getNavBarHeight();
        int mAutoBottom = Math.min(bottomHeight, 50);
        int defaultHeigh = (int) (55 * SystemUtils.getDeviceDensity(getContext()));
        v.findViewById(R.id.layBottom).getLayoutParams().height = defaultHeigh + mAutoBottom;
        v.findViewById(R.id.layBottom).setPadding(0, 0, 0, mAutoBottom);
        return v;
    }

    /**
     * Rebuilds the camera switcher from the names of the user's own cameras; isInit also puts the
     * first name on the label. With no cameras it disables editing and shows the empty-device
     * layout.
     */
    private void initDeviceListPopWindow(boolean isInit) {
        // camera list
        List<String> itemList = getOwnSortName();
        // A popup made earlier is kept as it is when the list is now empty.
        if (itemList.size() > 0) {
            layEmptyDevice.setVisibility(View.GONE);

            if (isInit) {
                mDeviceNameTextView.setText(itemList.get(0));
            }

            // Item positions follow getOwnSortName, which applies the same filters in the same
            // order as getOwnDeviceListBySort, so a position is also the index updateData reads
            // while the device list is unchanged.
            mDeviceListPopupWindow = new StringListPopup(getActivity(), itemList, R.layout.item_popwindow_list);
            mDeviceListPopupWindow.setOnItemClickListener(new ItemClickListener() {
                @Override
                public void onItemClick(Object o, int position) {
                    // Positions outside the range of getNonPrivateDevices() only close the popup
                    // and load nothing.
                    if (position < DeviceListManager.getInstance().getNonPrivateDevices().size()) {
                        updateData(position);
                    }

                    mDeviceListPopupWindow.dismiss();
                }
            });
            mDeviceListPopupWindow.setOnDismissListener(dismissListener);
        } else {
            // With no cameras the edit action is disabled so no edit mode can start on an empty
            // page.
            updateEditEnable(false);
            layEmptyDevice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Updates the purchase banner only for cameras that allow purchase; for others its visibility
     * stays as it was. It is shown when the cloud service is unavailable and cloud is not hidden
     * by app settings, and for G4 IoT cameras only if the SIM company check passes.
     */
    private void checkDVRPlan() {
        if (mCurrentCamera != null && mCurrentCamera.allowPurchase()) {
            layBuyTip.setVisibility(ServicePackageExKt.isCloudServiceNotAvailable(mCurrentCamera)
                    && (!mCurrentCamera.isG4IOTCamera() || CameraInfoExKt.isJuhuiyanSIMCardCompanyInfo(mCurrentCamera))
                    && !AppSetting.INSTANCE.hideCloud() ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Entering edit mode records whether the storage bar was visible and hides it; leaving
     * restores it only if it had been visible and the cloud service is available.
     */
    @Override
    public void onEditClick() {
        super.onEditClick();
        if (layStorage == null) {
            return;
        }
        if (bInEditMode) {
            hasShowStorage = layStorage.getVisibility() == View.VISIBLE;
            layStorage.setVisibility(View.GONE);
        } else if (!bInEditMode && hasShowStorage) {
            if (!serviceNotOpen()) {
                layStorage.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sets mCurrentCamera, either by index into the user's own cameras or by looking up the fixed
     * mSrcId, then loads its album and storage and enables the bottom download action unless the
     * camera disables downloads.
     */
    private void updateData(int postion) {
        if (TextUtils.isEmpty(mSrcId)) {
            // The index must be valid for this filtered list; position 0 is used for the first
            // load and after a removal.
            List<CameraInfo> cameraList = getOwnDeviceListBySort();
            if (cameraList.isEmpty()) {
                mDeviceNameTextView.setEnabled(false);
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // An empty list returns before this step and stops the refresh spinner, so
            // get(postion) only runs on a non-empty list.
            mCurrentCamera = cameraList.get(postion);
        } else {
            // With a fixed mSrcId the lookup can return null; nothing loads then, but the bottom
            // download action is still enabled.
            mCurrentCamera = DeviceListManager.getInstance().findCamera(mSrcId, channelNo);
        }
        if (mCurrentCamera != null) {
            // needToBuy is true only when the DVR status is 0 and the camera allows purchase.
            needToBuy = mCurrentCamera.getDvrStatus() == 0 && mCurrentCamera.allowPurchase();
            mDeviceNameTextView.setText(mCurrentCamera.getName());
            getData(mCurrentCamera, true, true);
        }
        updateBottomDownload(mCurrentCamera == null || !CameraInfoUtils.isDownloadDisabled(mCurrentCamera));
    }

    /**
     * 获取当前用户拥有的摄像机列表
     */
    public List<String> getOwnSortName() {
        // Keeps only cameras that are neither private shares nor sub-devices, in device-list
        // order; returns an empty list when none match.
        List<CameraInfo> deviceList = DeviceListManager.getInstance().copyDevices();
        List<String> list = new ArrayList<>();
        for (CameraInfo camera : deviceList) {
            if (camera.isPrivateShare()) {
                continue;
            }
            if (camera.isSubDevice()) {
                continue;
            }
            list.add(camera.getName());
        }
        return list;
    }

    /**
     * Returns the same filtered cameras as getOwnSortName, in the same order, so both lists index
     * alike.
     */
    public List<CameraInfo> getOwnDeviceListBySort() {
        List<CameraInfo> deviceList = DeviceListManager.getInstance().copyDevices();
        List<CameraInfo> list = new ArrayList<CameraInfo>();
        for (CameraInfo camera : deviceList) {
            if (camera.isPrivateShare()) {
                continue;
            }
            if (camera.isSubDevice()) {
                continue;
            }
            list.add(camera);
        }
        return list;
    }

    /**
     * Asks for confirmation, showing the number of selected items; only the positive button sends
     * the delete and then leaves edit mode.
     */
    @Override
    public void delete(final List<AlbumInfo> list) {
        super.delete(list);

        UIApiUtils.createAlertBuilder(getActivity())
                .setMessage(
                        String.format(getActivity().getResources().getString(R.string.message_delete_dialog_message), String.valueOf(list.size())))
                .setPositiveButton(R.string.common_delete, new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        doDeleteTask(list);
                        quitEditMode();
                    }
                }).setNegativeButton(R.string.motion_region_cancel, null).create().show();
    }

    /**
     * Runs the empty check after the base class replaces the data, so the empty layout and edit
     * button follow every refresh.
     */
    @Override
    protected void refreshData(List<AlbumInfo> newCloudInfos) {
        super.refreshData(newCloudInfos);
        checkEmpty(newCloudInfos);
    }

    /**
     * Queues each selected cloud item that is neither already downloaded nor already in the
     * download queue; other album types are skipped.
     */
    @Override
    protected void download(List<AlbumInfo> toDown) {
        super.download(toDown);
        for (AlbumInfo info : toDown) {
            if (!(info instanceof CloudAlbumInfo)) {
                continue;
            }
            CloudAlbumInfo iInfo = (CloudAlbumInfo) info;
            if (mDownInfoHelper.isDownloaded(iInfo.fileToPlayDownUrl)) {
                continue;
            }
            // A non-null request means the helper already reports this URL as downloading, so it
            // is not queued twice.
            Request req = getDownRequest(info);
            if (req != null) {
                Logger.log("DownloadService2", "in download queue already:" + iInfo.fileToPlayDownUrl);
                continue;
            }
            // A file type of 100 passes 1 as the first argument to downItem; any other type passes
            // 0.
            DownloadService.downItem(getActivity(), iInfo.getFile_type() == 100 ? 1 : 0, iInfo.getPureNameNoExt(), iInfo.fileToPlayDownUrl, iInfo.thumbnailUrl, iInfo.srcId, iInfo.macName);
        }
    }

    /**
     * Gives the base class the selected camera, or null before one is picked.
     */
    @Override
    protected CameraInfo getCameraInfo() {
        return mCurrentCamera;
    }

    /**
     * Requests the used and maximum cloud storage time for mCurrentCamera and shows both as text
     * and a progress bar. The bar stays hidden and untagged until a usable answer arrives.
     * mCurrentCamera must be non-null, which getData checks first.
     */
    public void getClipStorage() {
        // Clearing the tag first stops the scroll listener from showing figures that belong to an
        // earlier camera.
        layStorage.setVisibility(View.GONE);
        layStorage.setTag(null);
        new GetTimelineClipStorageTask(mCurrentCamera.getSrcId(), new GetTimelineClipStorageTask.GetClipStorageCallback() {
            @Override
            public void onGetClipStorageCompleted(GetTimelineClipStorageTask task, ClipStorageResult result) {
                // The answer is ignored if it is null or if the fragment has left its activity by
                // then, since the texts and views come from the activity.
                if (result != null && (getActivity() != null && !getActivity().isFinishing()) && isAdded()) {
                    Logger.log("", "onGetClipStorageCompleted: Max=" + result.getMaxStorageTime() + ", userd=" + result.getUsedStorageTime()
                            + ", deviceId=" + result.getDeviceId());

                    // A maximum of 0 or less means there is nothing to show, so the bar stays
                    // hidden.
                    if (result.getMaxStorageTime() > 0) {
                        // 如果总空间>1h，使用过的空间按分钟取整，否则按秒
                        boolean isUsedRoundedToMinute = result.getMaxStorageTime() > 3600;
                        // Splits the used seconds into hours, minutes and seconds. For example,
                        // used 3725 s gives 1 h, 2 min, 5 s.
                        long usedStorageTimeHour = result.getUsedStorageTime() / 3600;
                        long usedStorageTimeMinute = (result.getUsedStorageTime() - usedStorageTimeHour * 3600) / 60;
                        long usedStorageTimeSecond = result.getUsedStorageTime() - usedStorageTimeHour * 3600 - usedStorageTimeMinute * 60;
                        // Rounding applies only when both the minute and second parts are nonzero.
                        // Continuing the example with max 7200 s, 1 h 2 min 5 s becomes 1 h 3 min
                        // 0 s.
                        if (isUsedRoundedToMinute && usedStorageTimeMinute > 0 && usedStorageTimeSecond > 0) {
                            usedStorageTimeMinute += 1;
                            usedStorageTimeSecond = 0;
                        }
                        // The remaining time is computed from this rounded figure, so the used and
                        // remaining texts add up to the maximum. In the example it is 3780 s.
                        long realUsedStammp = usedStorageTimeHour * 3600 + usedStorageTimeMinute * 60 + usedStorageTimeSecond;
                        String usedTime = "";
                        if (usedStorageTimeHour > 0) {
                            if (usedStorageTimeMinute > 0) {
                                usedTime = getActivity().getString(R.string.record_page_storage_hour_min, String.valueOf(usedStorageTimeHour),
                                        String.valueOf(usedStorageTimeMinute));
                            } else {
                                usedTime = getActivity().getString(R.string.setting_block_clip_image_time_hour, String.valueOf(usedStorageTimeHour));
                            }
                        } else {
                            if (usedStorageTimeMinute > 0) {
                                if (usedStorageTimeSecond > 0) {
                                    usedTime = getActivity().getString(R.string.record_page_storage_min_sec, String.valueOf(usedStorageTimeMinute),
                                            String.valueOf(usedStorageTimeSecond));
                                } else {
                                    usedTime = getActivity().getString(R.string.record_page_storage_min, String.valueOf(usedStorageTimeMinute));
                                }
                            } else {
                                usedTime = getActivity().getString(R.string.record_page_storage_second, String.valueOf(usedStorageTimeSecond));
                            }
                        }
                        // Remaining time is split the same way. In the example, 7200 - 3780 = 3420
                        // s gives 0 h, 57 min, 0 s, which selects the minutes-only string.
                        long residualStorageTimeHour = (result.getMaxStorageTime() - realUsedStammp) / 3600;
                        long residualStorageTimeMinute = (result.getMaxStorageTime() - realUsedStammp - residualStorageTimeHour * 3600) / 60;
                        long residualStorageTimeSecond = result.getMaxStorageTime() - realUsedStammp - residualStorageTimeHour * 3600
                                - residualStorageTimeMinute * 60;

                        // When the used time exceeds the maximum, the negative parts are clamped
                        // to 0, so the remaining text falls through to the seconds string with 0.
                        residualStorageTimeHour = residualStorageTimeHour > 0 ? residualStorageTimeHour : 0;
                        residualStorageTimeMinute = residualStorageTimeMinute > 0 ? residualStorageTimeMinute : 0;
                        residualStorageTimeSecond = residualStorageTimeSecond > 0 ? residualStorageTimeSecond : 0;
                        String residualTime = "";
                        if (residualStorageTimeHour > 0) {
                            if (residualStorageTimeMinute > 0) {
                                if (residualStorageTimeSecond > 0) {
                                    residualTime = getActivity().getString(R.string.record_page_storage_hour_min_sec,
                                            String.valueOf(residualStorageTimeHour), String.valueOf(residualStorageTimeMinute),
                                            String.valueOf(residualStorageTimeSecond));
                                } else {
                                    residualTime = getActivity().getString(R.string.record_page_storage_hour_min, String.valueOf(residualStorageTimeHour),
                                            String.valueOf(residualStorageTimeMinute));
                                }
                            } else {
                                residualTime = getActivity().getString(R.string.setting_block_clip_image_time_hour, String.valueOf(residualStorageTimeHour));
                            }
                        } else {
                            if (residualStorageTimeMinute > 0) {
                                if (residualStorageTimeSecond > 0) {
                                    residualTime = getActivity().getString(R.string.record_page_storage_min_sec, String.valueOf(residualStorageTimeMinute),
                                            String.valueOf(residualStorageTimeSecond));
                                } else {
                                    residualTime = getActivity().getString(R.string.record_page_storage_min, String.valueOf(residualStorageTimeMinute));
                                }
                            } else {
                                residualTime = getActivity().getString(R.string.record_page_storage_second, String.valueOf(residualStorageTimeSecond));
                            }
                        }
                        // The percentage uses the raw used time, not the rounded one, and keeps
                        // two decimals. In the example, 3725 * 100 / 7200 = 51.736… becomes 51.74.
                        double usedRatio = result.getUsedStorageTime() == 0 ? 0 : Math.round(((double) result.getUsedStorageTime() * 100 / result
                                .getMaxStorageTime()) * 100) / 100.0d;
                        // Truncated to an int and capped at 100 for the progress bar; 51.74 shows
                        // as 51.
                        int usedRatioInt = (int) usedRatio;
                        usedRatioInt = usedRatioInt > 100 ? 100 : usedRatioInt;
                        txtStroge.setText(getActivity().getString(R.string.record_page_storage_space_summary, usedTime, residualTime));
                        pgbStroge.setProgress(usedRatioInt);

                        // The tag marks that figures exist, so the scroll listener may show the
                        // bar later even if it stays hidden here while the service is unavailable.
                        layStorage.setTag("hasData");
                        if (!serviceNotOpen()) {
                            layStorage.setVisibility(View.VISIBLE);
                        }
                    } else {
                        layStorage.setVisibility(View.GONE);
                    }
                }

            }
        }).start();
    }

    /**
     * Loads one camera's storage figures and album list. With a null camera it only stops the
     * swipe spinner. isRefresh asks for a progress dialog when the page is visible; checkDVRPlan
     * also updates the purchase banner.
     */
    public void getData(CameraInfo camera, final boolean isRefresh, boolean checkDVRPlan) {
        Logger.log("DownloadService2", "getData:");
        if (camera == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        // Runs alongside the album request; the storage bar updates on its own schedule.
        getClipStorage();

        if (checkDVRPlan) {
            checkDVRPlan();
        }
        // isAdded guards getString, which needs the fragment to be attached.
        if (getUserVisibleHint() && isRefresh) {
            if (isAdded()) {
                showProgressCircle(null, getString(R.string.common_connecting_msg), false);
            }
        }

        // The album task gets the download helper so it can take existing downloads into account
        // when building items.
        final GetCloudAlbumTask task = new GetCloudAlbumTask(mDeviceData);
        task.start(mDownInfoHelper, camera.getSrcId(), new GetCloudAlbumTask.ICloudTaskListener() {
            @Override
            public void onComplete(List<AlbumInfo> list) {
                // The swipe spinner and progress dialog are both cleared, since either may be
                // showing depending on how the load began.
                swipeRefreshLayout.setRefreshing(false);
                hideProgressCircle();

                setupData(list);
                checkEmpty(list);
                updateEditVisibility(list);
            }
        });
    }

    /**
     * Returns the helper's in-progress request for the item's server URL, or null when none exists
     * or no helper has been created.
     */
    @Override
    protected Request getDownRequest(AlbumInfo out) {
        if (mDownInfoHelper == null) {
            return null;
        }
        return mDownInfoHelper.isDownloading(out.getServerUrl());
    }

    /**
     * Both ids come from the selected camera and are null before one is chosen.
     */
    @Override
    protected String getDeviceId() {
        return mCurrentCamera == null ? null : mCurrentCamera.getSrcId();
    }

    @Override
    public String getSrcId() {
        return mCurrentCamera == null ? null : mCurrentCamera.getSrcId();
    }

    /**
     * Opens the rename dialog after the base class handles the action; the request itself goes
     * through renameFile.
     */
    @Override
    public void rename(AlbumInfo info) {
        super.rename(info);
        showRenameDialog(info);
    }

    /**
     * Shares only cloud items, using the item's name, thumbnail, file id, download URL and camera
     * id; other album types are ignored.
     */
    @Override
    public void share(AlbumInfo out) {
        super.share(out);
        if (!(out instanceof CloudAlbumInfo)) {
            return;
        }
        CloudAlbumInfo info = (CloudAlbumInfo) out;
        mDownInfoHelper.getDownloadSavePath(info.getServerUrl());
        // A null camera id is passed when no camera is selected.
        SystemUtils.protoCloudShareStart(mCurrentCamera == null ? null : mCurrentCamera.getSrcId());
        SystemUtils.shareCloudAlbum(getActivity(), info.getPureNameNoExt(), info.getThumbnailUrl(), info.getFileId(), info.getDownUrl(),
                info.getCameraSrcId());
    }

    /**
     * Offers a purchase when the cloud service has expired. It does nothing while the activity is
     * gone, while the page is not visible, or when the selected camera disallows purchase. With no
     * camera selected the dialog still shows.
     */
    public void showExpiredAlertDlg() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (!getUserVisibleHint()) {
            return;
        }
        // The dialog cannot be cancelled from outside; the user must pick cancel or subscribe.
        if (mCurrentCamera != null && !mCurrentCamera.allowPurchase()) {
            return;
        }
        Dialog dialog = UIApiUtils.createAlertBuilder(getActivity()).setTitle(getActivity().getResources().getString(R.string.common_bummer))
                .setMessage(String.format(getActivity().getResources().getString(R.string.record_page_new_dvr_ed), SystemUtils.getAppName(getActivity())))
                .setNegativeButton(R.string.motion_region_cancel, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).setPositiveButton(R.string
                        .record_page_dvr_subscribe_ed, new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        toPurchase(9);

                    }
                }).create();
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * No camera selected counts as the service not being open, so the storage bar stays hidden.
     */
    public boolean serviceNotOpen() {
        if (mCurrentCamera == null) {
            return true;
        }
        return ServicePackageExKt.isCloudServiceNotAvailable(mCurrentCamera);
    }

    /**
     * The empty layout is never shown while app settings hide cloud features, whatever the check
     * result.
     */
    private void showEmpty(boolean bCheckResult) {
        layoutEmptyData.setVisibility(bCheckResult && !AppSetting.INSTANCE.hideCloud() ? View.VISIBLE : View.GONE);
    }

    /**
     * Reacts to a device being removed from the account. With no fixed mSrcId, removing the
     * selected camera closes the activity. With a fixed mSrcId, removing it raises a dialog, and
     * removing any other device only rebuilds the switcher.
     */
    @Override
    public void removeDevice(String srcid, String name_) {
        super.removeDevice(srcid, name_);
        if (mCurrentCamera == null) {
            return;
        }
        if (TextUtils.isEmpty(mSrcId)) {
            if (srcid.equals(mCurrentCamera.getSrcId())) {
                getActivity().finish();
            }
            return;
        }
        // srcid must be non-null here, since equals is called on it.
        if (srcid.equals(mCurrentCamera.getSrcId())) {
            Dialog dialog = UIApiUtils.createAlertBuilder(getActivity())
                    .setMessage(String.format(Locale.getDefault(), getString(R.string.message_device_deleted), name_))
                    .setPositiveButton(getResources().getString(R.string.common_btn_ok), new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // After confirmation the activity closes if no own cameras remain.
                            // Otherwise mSrcId is cleared so updateData picks by index from the
                            // list, and the first camera is loaded.
                            if (getOwnDeviceListBySort().size() == 0) {
                                getActivity().finish();
                            } else {
                                mSrcId = null;
                                updateData(0);
                                initDeviceListPopWindow(true);
                            }
                            dialog.dismiss();
                        }
                    }).create();
            dialog.setCancelable(false);
            dialog.show();
        } else {
            // The current camera stays selected; the popup is rebuilt without changing the label.
            initDeviceListPopWindow(false);

        }
    }

    /**
     * Null and empty lists are handled alike: the empty layout is shown and editing is disabled.
     * Otherwise the layout is hidden and editing is enabled.
     */
    private void checkEmpty(List<AlbumInfo> alist) {
        if (alist == null || alist.isEmpty()) {
            showEmpty(true);
            updateEditEnable(false);
        } else {
            showEmpty(false);
            updateEditEnable(true);
        }
    }

    /**
     * Applies a delete answer. A null answer or a nonzero code shows a toast and removes nothing.
     * Otherwise items whose file ids the server lists are removed from download records and from
     * AlbumInfoManager.
     */
    private void deleteFileResopnse(CloudRequestResult result, List<AlbumInfo> toDeletings) {
        if (result == null || result.getCode() != 0) {
            SystemUtils.showShortToast(getActivity(), R.string.schedule_clip_images_cant_delete_et);
            return;
        }
        List<AlbumInfo> toDeletedList_ = new ArrayList<AlbumInfo>();
        for (AlbumInfo i : toDeletings) {
            // A null id list means no item passes, though the rest of the method still runs.
            List<String> toDeletedId = result.getFileIdList();
            if (toDeletedId == null || !toDeletedId.contains(i.getFileId())) {
                continue;
            }

            // Local download records are cleared by server URL, so a deleted clip no longer counts
            // as downloaded.
            String ret = DownInfoHelper.delete(i.getServerUrl());
            Logger.log("test", "delete result:" + ret);

            toDeletedList_.add(i);
        }
        // AlbumInfoManager returns the dates of groups left empty by this delete.
        List<String> toDeletedGroup = AlbumInfoManager.getInstance().delete(isCloudFrag(), toDeletedList_);
        for (String group : toDeletedGroup) {
            // Each emptied group becomes a header placeholder with that date and an empty file id.
            // It is appended to toDeletings so removeData receives the headers together with the
            // items; this changes the caller's list.
            CloudAlbumInfo remind = new CloudAlbumInfo();
            remind.isGroupHead = true;
            remind.groupDate = group;
            remind.setFile_id("");
            toDeletings.add(remind);
        }
        removeData(toDeletings);

        // Checks the fragment's own list after removal, not the deleted items.
        if (list.isEmpty()) {
            showEmpty(true);// 列表清空,显示“空”
        }
        // Storage figures are fetched again because deleting frees cloud space.
        getClipStorage();
    }

    /**
     * Sends one delete request for the selected items, grouped by region. Items without a region
     * are left out of the request. The version of the first item is sent for all of them, so
     * toDeletings must not be empty.
     */
    private void doDeleteTask(final List<AlbumInfo> toDeletings) {
        // group file ids by region
        final HashMap<String, List<String>> tmp = new HashMap<>();
        for (AlbumInfo i : toDeletings) {
            if (TextUtils.isEmpty(i.getFullRegion())) {
                continue;
            }
            // For example, ids 1 and 2 in region A and id 3 in region B give {A: [1, 2], B: [3]}.
            List<String> l_ = tmp.get(i.getFullRegion());
            if (l_ != null) {
                l_.add(i.getFileId());
            } else {
                l_ = new ArrayList<String>();
                l_.add(i.getFileId());
                tmp.put(i.getFullRegion(), l_);
            }
        }

        // The dialog stays up until onComplete hides it on the main thread.
        showProgressCircle(null, getString(R.string.common_connecting_msg), false);
        mDeviceData.deleteFile(mCurrentCamera.getSrcId(), tmp, toDeletings.get(0).getVersion(), new CLRunningCallback<CloudRequestResult>() {
            @Override
            public void onComplete(CloudRequestResult result) {
                // the cloud answers on its worker thread; the list and toasts change on the main thread
                UIApiUtils.runOnMainThread(() -> {
                    hideProgressCircle();
                    deleteFileResopnse(result, toDeletings);
                });
            }

            @Override
            public void onResponse(CloudRequestResult result) {
                Logger.log("test", "" + result);
                UIApiUtils.runOnMainThread(() -> deleteFileResopnse(result, toDeletings));
            }
        });
    }

    /**
     * Renames one clip on the cloud. It does nothing while no camera is selected, and the request
     * is sent under the item's own camera id and region.
     */
    protected void renameFile(final AlbumInfo albumInfo, final String newName) {
        if (mCurrentCamera == null) {
            return;
        }

        mDeviceData.renameClip(albumInfo.getCameraSrcId(), albumInfo.getFileId(), newName, albumInfo.getFullRegion(),
                new CLCallback<CloudRequestResult>() {
                    @Override
                    public void onResponse(CloudRequestResult cloudRequestResult) {
                        // The local name only changes after a successful answer, so a failed
                        // rename leaves the row unchanged.
                        UIApiUtils.runOnMainThread(() -> {
                        if (cloudRequestResult != null && cloudRequestResult.getCode() == 0) {

                            if (albumInfo instanceof CloudAlbumInfo) {
                                ((CloudAlbumInfo) albumInfo).setFile_name(newName);
                                // the list left edit mode before the cloud answered: its row shows the new name
                                adapter.notifyDataSetChanged();
                            }

                        } else {
                            // A null answer is treated as code -1. Code 30001 selects the
                            // file-not-found toast; every other code selects the generic rename
                            // failure toast.
                            int retCode = cloudRequestResult != null ? cloudRequestResult.getCode() : -1;
                            if (retCode == 30001) {
                                SystemUtils.showShortToast(getActivity(), R.string.record_page_file_not_found_et);
                            } else {
                                SystemUtils.showShortToast(getActivity(), R.string.record_page_rename_failed_et);
                            }
                        }
                        });
                    }
                });
    }

    /**
     * Cloud album pages report false here.
     */
    @Override
    protected boolean isOSD() {
        return false;
    }

    @Override
    protected boolean isApMode() {
        return isApMode;
    }

    /**
     * Reports whether the swipe spinner is active, so the base class can tell that a refresh is in
     * progress.
     */
    @Override
    protected boolean isRefreshData() {
        return swipeRefreshLayout.isRefreshing();
    }

    /**
     * Shows a non-cancellable dialog prefilled with the current name. An empty or blank name is
     * rejected with a toast and the dialog stays open. An unchanged name closes it without a
     * request.
     */
    private void showRenameDialog(final AlbumInfo info) {
        LayoutInflater factory = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = factory.inflate(R.layout.rename_dialog, null);
        final EditText et_newName = (EditText) view.findViewById(R.id.rename_dlg_input_new_name);
        et_newName.setTypeface(Typeface.DEFAULT);
        et_newName.setText(info.getName());
        if (SystemUtils.getVersionNO() < 11) {
            view.setBackgroundColor(getActivity().getResources().getColor(R.color.clr_white));
        }

        Dialog dialog = UIApiUtils.createAlertBuilder(getActivity()).setTitle(getResources().getString(R.string.dl_rename)).setView(view)
                .setNeedSoftInput(true).setPositiveButton(getResources().getString(R.string.dl_rename), new OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The status is set to false before validation and to true only after it
                        // passes, so the empty-name return leaves it at false.
                        UIApiUtils.ShowDialogStaus(dialog, false);
                        String newName = et_newName.getText().toString().trim();
                        if (newName == null || newName.trim().equals("")) {
                            SystemUtils.showShortToast(getActivity(), getResources().getString(R.string.dl_invalid_empty));
                            return;
                        }

                        UIApiUtils.ShowDialogStaus(dialog, true);
                        // A changed name is sent and edit mode is left at once, before the cloud
                        // answers.
                        if (!newName.equals(info.getName())) {
                            renameFile(info, newName);
                            quitEditMode();
                        }
                        SystemUtils.hideSoftKeyboard(getActivity(), view);
                        dialog.dismiss();
                    }
                }).setNegativeButton(getResources().getString(R.string.motion_region_cancel), new OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        UIApiUtils.ShowDialogStaus(dialog, true);
                        SystemUtils.hideSoftKeyboard(getActivity(), view);
                        dialog.dismiss();
                    }
                }).create();

        // When the dialog appears, a synthetic touch down and up 5 px inside the field's left and
        // top edges focuses the field. The cursor is then moved to the end of the prefilled name.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                et_newName.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN,
                        (float) (et_newName.getLeft() + 5f), (float) (et_newName.getTop() + 5f), 0));
                et_newName.onTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP,
                        (float) (et_newName.getLeft() + 5f), (float) (et_newName.getTop() + 5f), 0));
                et_newName.setSelection(et_newName.getText().toString().length());
            }
        });

        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Covers the case where the view was created while the page was hidden: the first load runs
     * once the page becomes visible. isAdded keeps it from running before the fragment is
     * attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isAdded() && bFirst && isVisibleToUser) {
            bFirst = false;
            updateData(0);
        }
    }

    /**
     * Closes the helper opened in onCreateView.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mDownInfoHelper != null) {
            mDownInfoHelper.close();

        }
    }

    /**
     * Opens the purchase page for the selected camera's id and channel; launchIndex is passed
     * through unchanged. Without a selected camera nothing happens.
     */
    private void toPurchase(int launchIndex) {
        if (mCurrentCamera == null) {
            return;
        }
        startActivity(
                Jump2PayUtil.createIntent(
                        getActivity(),
                        mCurrentCamera.getSrcId(),
                        mCurrentCamera.getChannelNo(),
                        launchIndex));
    }

}
