/*
 * Fragment listing locally stored album media, built on AlbumFrag's list and edit-mode handling.
 * getData checks for external storage permission, skipped in FileManager's FV mode, and then
 * startTask runs GetLocalAlbumTask. The task's result sets the empty view, the edit button state
 * and the list data. A local broadcast carrying a downloaded cloud file path triggers a reload for
 * that path. Deletion asks for confirmation and deletes MediaStore rows off the main thread. It
 * then removes the deleted items and any emptied group headers from AlbumInfoManager, the
 * displayed data and the load task, and reports failures in a dialog.
 */
package com.arcsoft.closeli.cloudalbum.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arcsoft.closeli.Permissions;
import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloudalbum.AlbumInfoManager;
import com.arcsoft.closeli.cloudalbum.GetCloudAlbumTask;
import com.arcsoft.closeli.cloudalbum.GetLocalAlbumTask;
import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.data.LocalMediaInfo;
import com.arcsoft.closeli.filepathadapter.FileManager;
import com.arcsoft.closeli.permission.RequestPermissionDialog;
import com.arcsoft.closeli.utils.SystemUtils;
import com.arcsoft.closeli.utils.ThemeAlertDialog;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.blankj.utilcode.util.BarUtils;
import com.v2.clsdk.common.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import tasks.ExecutorHolder;

public class LocalFrag extends AlbumFrag {
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private View layEmpty;
    private GetLocalAlbumTask mGetLocalAlbumTask;
    /**
     * Read from the .IS_AP_MODE argument in onCreateView and reported through isApMode().
     */
    private boolean isApMode = false;

    /**
     * Reload with no group name or path.
     */
    private void getData(boolean showProgressCircle) {
        getData(showProgressCircle, null);
    }

    @Override
    protected boolean isCloudFrag() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy, so it stays active for
        // the fragment's whole lifetime, including while it has no view.
        IntentFilter filter = new IntentFilter();
        filter.addAction(".CLOUD_DOWNLOAD");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            isApMode = getArguments().getBoolean(".IS_AP_MODE", false);
        }
        View view = inflater.inflate(R.layout.frag_album_local, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        // Pull-to-refresh stays disabled until the first startTask call turns it on.
        mSwipeRefreshLayout.setEnabled(false);
        layEmpty = view.findViewById(R.id.layEmpty);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        View layBottom = view.findViewById(R.id.layBottom);
        initView(recyclerView, layBottom);
        getData(true);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mSwipeRefreshLayout.setRefreshing(true);
                getData(false);
            }
        });

        // The navigation bar inset is capped at 50 px. The bar's height is 55 dp plus that inset,
        // and the inset is also used as bottom padding. At density 3 with a 126 px navigation bar,
        // the height is 165 + 50 = 215 px.
        int bottomNavigationBottom = Math.min(BarUtils.getNavBarHeight(), 50);

        View bottomNavigationView = view.findViewById(R.id.layBottom);
        bottomNavigationView.getLayoutParams().height = (int) (SystemUtils.getDeviceDensity(getContext()) * 55) + bottomNavigationBottom;
        bottomNavigationView.setPadding(0, 0, 0 ,bottomNavigationBottom);
        return view;
    }

    private void startTask(final boolean showProgressCircle, String groupName) {
        mSwipeRefreshLayout.setEnabled(true);

        // The progress dialog appears only when requested and when the fragment is visible and
        // added. Pull-to-refresh passes false and relies on the swipe spinner instead.
        if (showProgressCircle && getUserVisibleHint() && isAdded()) {
            showProgressCircle(null, getString(R.string.common_connecting_msg), false);
        }

        // One task instance is kept for every load, so the removeItem call after a delete acts on
        // the same instance that produced the list.
        if (mGetLocalAlbumTask == null) {
            mGetLocalAlbumTask = new GetLocalAlbumTask();
        }
        // A detached fragment starts no load, and the swipe spinner or progress dialog is not
        // cleared here.
        if (getActivity() != null) {
            mGetLocalAlbumTask.start(getActivity(), groupName, new GetCloudAlbumTask.ICloudTaskListener() {
                @Override
                public void onComplete(List<AlbumInfo> list) {
                    Logger.log("localFrag", ">>>>" + list.size());
                    mSwipeRefreshLayout.setRefreshing(false);
                    hideProgressCircle();
                    boolean empty = list.isEmpty();
                    layEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
                    updateEditEnable(!empty);
                    // The second argument is true only for a load without a group name; a path
                    // from a download broadcast passes false.
                    setupData(list, TextUtils.isEmpty(groupName));
                    updateEditVisibility(list);
                }
            });
        }
    }

    @Override
    protected boolean isRefreshData() {
        // Tells AlbumFrag whether the swipe spinner is currently active.
        return mSwipeRefreshLayout.isRefreshing();
    }

    @Override
    protected void refreshData(List<AlbumInfo> list) {
        super.refreshData(list);
        // A null list is treated like an empty one for the empty view and the edit button.
        boolean empty = list == null || list.isEmpty();
        layEmpty.setVisibility(empty ? View.VISIBLE : View.GONE);
        updateEditEnable(!empty);
    }

    @Override
    public void share(AlbumInfo albumInfo) {
        super.share(albumInfo);
        if (albumInfo == null) {
            return;
        }
        // getFileId serves as the local file path here, as it does in doDeleteTask.
        SystemUtils.shareLocalMedia(getActivity(), albumInfo.getFileId(), albumInfo.isVideo());
    }


    @Override
    public void delete(List<AlbumInfo> list) {
        super.delete(list);
        if (list == null || list.isEmpty()) {
            return;
        }

        // Nothing is deleted until the positive button is pressed. Edit mode is left as soon as
        // the delete is started, before it finishes.
        UIApiUtils.createAlertBuilder(getActivity())
                .setMessage(R.string.common_delete_confirm_ed)
                .setPositiveButton(R.string.common_delete,  new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        doDeleteTask(list);
                        quitEditMode();
                    }
                }).setNegativeButton(R.string.motion_region_cancel, null)
                .create().show();
    }

    private void doDeleteTask(List<AlbumInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }

        // The two lists are filled by the background step and read by the second callback.
        showProgressCircle(null, getString(R.string.common_connecting_msg), false);
        final List<AlbumInfo> successList = new ArrayList<>();
        final List<AlbumInfo> failedList = new ArrayList<>();
        ExecutorHolder.getInstance().runAsync(()->{
            for (AlbumInfo info : list) {
                Context activity = getActivity();
                // If the fragment is detached, the loop stops, and the remaining items end up in
                // neither list.
                if (activity == null) {
                    return;
                }
                Uri uri = info.isVideo() ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI :
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                // Deletes by MediaStore row id from the video or image table, chosen by isVideo.
                // The result is the number of rows removed, so 0 marks a failure.
                int result = activity.getContentResolver().delete(uri,
                        (info.isVideo() ? MediaStore.Video.Media._ID : MediaStore.Images.Media._ID) + "=" + info.getMediaStoreId(),
                        null);
                if (result > 0) {
                    successList.add(info);
                    // A scan request for the file's path asks the media scanner to update its
                    // index for that file.
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File(info.getFileId());
                    Uri uri1 = Uri.fromFile(file);
                    intent.setData(uri1);
                    activity.sendBroadcast(intent);
                } else {
                    failedList.add(info);
                }
            }
        }, (v)->{
            // AlbumInfoManager.delete takes the local side (isCloudFrag is false) and the deleted
            // items, and returns group names that are turned into entries below.
            Iterator<String> iterator = AlbumInfoManager.getInstance().delete(isCloudFrag(), successList).iterator();

            // emptied groups are removed through their group headers
            while(iterator.hasNext()) {
                String groupName = iterator.next();
                // Each header entry carries only the group-head flag, the group name and an empty
                // path, and is added to successList so removeData drops it along with the items.
                LocalMediaInfo m = new LocalMediaInfo();
                m.isGroupHead = true;
                m.groupName = groupName;
                m.path = "";
                successList.add(m);
            }

            removeData(successList);
            mGetLocalAlbumTask.removeItem(successList);
            // this.list is the fragment's displayed data after removeData; when it is empty the
            // empty view is shown.
            if (this.list.isEmpty()) {
                layEmpty.setVisibility(View.VISIBLE);
            }
            hideProgressCircle();
            // The partial-failure message is used when successList has at least one entry, and the
            // full-failure message otherwise.
            if (failedList.size() > 0) {
                int messageRes;

                if (successList.size() > 0) {
                    messageRes = R.string.delete_mutiple_local_album_failed;
                } else {
                    messageRes = R.string.delete_local_album_failed;
                }
                ThemeAlertDialog.Builder builder = UIApiUtils.createAlertBuilder(getContext());
                builder.setTopTitle(R.string.common_uh_oh);
                builder.setMessage(messageRes);
                builder.setPositiveButton(R.string.common_btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                builder.create().show();
            }
        });
    }


    @Override
    protected boolean isApMode() {
        return isApMode;
    }

    /**
     * Reloads only for the .CLOUD_DOWNLOAD action with a non-empty path, passing that path as
     * startTask's group name and showing no progress dialog.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (action.equalsIgnoreCase(".CLOUD_DOWNLOAD")) {
                String path = intent.getStringExtra(".CLOUD_DOWNLOAD_PATH");
                if (!TextUtils.isEmpty(path)) {
                    getData(false, path);
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }


    private void getData(boolean showProgressCircle, String path) {
        // In FV mode loading starts without a permission check. Otherwise it starts only when
        // storage permission is granted, and a denial leaves the current list unchanged.
        if (FileManager.isFVMode()) {
            startTask(showProgressCircle, path);
        } else {
            Context context = getContext();
            if (context == null) {
                return;
            }
            RequestPermissionDialog.Companion.checkAndRequest(
                    context,
                    Permissions.ExternalStoragePermissionForCaptureOrRecord.getTitle().invoke(),
                    Permissions.ExternalStoragePermissionForCaptureOrRecord.getHint().invoke(),
                    Permissions.ExternalStoragePermissionForCaptureOrRecord.getPermission(),
                    (success, neverAsk) -> {
                        if (success) {
                            startTask(showProgressCircle, path);
                        }
                        // The Kotlin callback expects a Unit return, which Java code satisfies
                        // with null.
                        return null;
                    }
            );
        }
    }

}
