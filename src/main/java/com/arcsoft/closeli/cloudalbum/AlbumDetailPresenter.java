/*
 * Holds the page's rows in mList, which start() fills and removed() shrinks; each removal is also
 * passed to AlbumInfoManager. Answers to the delete and rename requests and most player callbacks
 * go through UIApiUtils.runOnMainThread before they touch mList or the view. Orientation changes
 * pick the landscape or portrait UI.
 */
package com.arcsoft.closeli.cloudalbum;

import android.content.res.Configuration;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.cloudalbum.bean.CloudAlbumInfo;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.privarex.Privarex;
import com.pelderex.MediaPlayer.CMMFMediaPlayer;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.interfaces.CLCallback;
import com.v2.clhttpclient.api.model.CloudRequestResult;
import com.v2.clsdk.player.CLXPlayerController;
import com.v2.clsdk.player.CLXPlayerDelegate;
import com.v2.clsdk.player.CLXPlayerInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The album detail page's presenter: the rows of the day the album opened the page on (from
 * AlbumInfoManager), a cloud clip's rename and delete on the cloud, and the player's states
 * handed to the page.
 */
public class AlbumDetailPresenter implements AlbumDetailContract.Presenter, CLXPlayerDelegate {
    private final AlbumDetailContract.View mView;
    private final String mGroupDate;
    private final boolean mIsFromCloud;
    /**
     * One device-data object per presenter, used for both the delete and the rename requests.
     */
    private final IDeviceData mDeviceData = Privarex.getInstance().createDeviceData();
    /**
     * The view receives this list object itself through initData and initPlayAreaView, so removals
     * here change the list it holds.
     */
    private final List<AlbumInfo> mList = new ArrayList<>();

    public AlbumDetailPresenter(AlbumDetailContract.View view, String groupDate, boolean isFromCloud) {
        mView = view;
        mGroupDate = groupDate;
        mIsFromCloud = isFromCloud;
        // Registers in the constructor, so the view has its presenter before start() can run.
        view.setPresenter(this);
    }

    @Override
    public void start() {
        mView.initCommonView();
        // Rows come from the album manager for the cloud or local side and the group date given to
        // the constructor; addAll appends to whatever mList already holds.
        mList.addAll(AlbumInfoManager.getInstance().rowsOf(mIsFromCloud, mGroupDate));
        mView.initData(mList);
        mView.initPlayAreaView(mList);
    }

    @Override
    public void deleteData(int index, AlbumInfo item) {
        // A local item needs no server call and is removed at once; only cloud items go through
        // deleteFile.
        if (!item.isCloud()) {
            removed(item);
            return;
        }
        mDeviceData.deleteFile(item.getCameraSrcId(), item.getFileId(), item.getVersion(), item.getFullRegion(),
                new CLCallback<CloudRequestResult>() {
                    @Override
                    public void onResponse(CloudRequestResult result) {
                        // Both branches touch mList and the view, so the answer is handled on the
                        // main thread.
                        UIApiUtils.runOnMainThread(() -> {
                            if (result != null && result.getCode() == 0) {
                                removed(item);
                            } else {
                                // On failure the list is unchanged; the view gets the server's
                                // code, or -1 when no answer came, with the current count, e.g.
                                // code 2 with 5 rows gives showDeleteResult(2, 5).
                                mView.showDeleteResult(result != null ? result.getCode() : -1, mList.size());
                            }
                        });
                    }
                });
    }

    /**
     * Shared success path for local deletes and for cloud deletes the server accepted.
     */
    private void removed(AlbumInfo item) {
        // List.remove matches by equals and drops only the first matching row.
        mList.remove(item);
        AlbumInfoManager.getInstance().delete(mIsFromCloud, Collections.singletonList(item));
        // When the last row goes, the play area is not rebuilt with an empty list; the view still
        // gets showDeleteResult(0, 0).
        if (!mList.isEmpty()) {
            mView.initPlayAreaView(mList);
        }
        mView.showDeleteResult(0, mList.size());
    }

    @Override
    public void renameData(AlbumInfo item, String newName) {
        mDeviceData.renameClip(item.getCameraSrcId(), item.getFileId(), newName, item.getFullRegion(),
                new CLCallback<CloudRequestResult>() {
                    @Override
                    public void onResponse(CloudRequestResult result) {
                        UIApiUtils.runOnMainThread(() -> {
                            int res = result != null ? result.getCode() : -1;
                            // Only a CloudAlbumInfo gets the new name stored locally; other item
                            // types get the success report with their stored name unchanged.
                            if (res == 0 && item instanceof CloudAlbumInfo) {
                                ((CloudAlbumInfo) item).setFile_name(newName);
                            }
                            // Reported for both outcomes, with -1 when no answer came.
                            mView.showRenameResult(res, newName);
                        });
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Any orientation other than landscape, including an undefined one, gets the portrait UI.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mView.showLandCommonUI();
        } else {
            mView.showPortraitCommonUI();
        }
    }

    @Override
    public void onPlayMessage(int code, int extra) {
    }

    @Override
    public void onPlayStateChanged(int playState, int code) {
        UIApiUtils.runOnMainThread(() -> {
            // The view always hears the raw state and code first; the switch then adds the
            // matching step for the five states handled, and any other state is only forwarded.
            mView.onPlayStateChanged(playState, code);
            switch (playState) {
                case CLXPlayerController.STATE_PREPARED:
                    mView.prepareToStart();
                    break;
                case CLXPlayerController.STATE_PLAYING:
                    // Reaching playing hides the loader and play icon, starts the time display and
                    // lets the view decide whether to pause at once.
                    mView.hidePlayerLoading();
                    mView.hidePlayIconView();
                    mView.startUpdatingTime();
                    mView.checkNeedPaused();
                    break;
                case CLXPlayerController.STATE_PAUSED:
                    mView.showPausedView();
                    break;
                case CLXPlayerController.STATE_COMPLETED:
                    mView.playCompleted();
                    break;
                case CLXPlayerController.STATE_ERROR:
                    // An error hides the loader before showing the error view.
                    mView.hidePlayerLoading();
                    mView.showPlayErrorView();
                    break;
                default:
                    break;
            }
        });
    }

    @Override
    public void onPlayerDataCollection(CMMFMediaPlayer player, String key, String value) {
    }

    @Override
    public void onPlayerVideoSize(CLXPlayerInterface player, int width, int height) {
        // The new video size is applied to the play area on the main thread.
        UIApiUtils.runOnMainThread(() -> mView.updatePlayAreaSize(width, height));
    }
}
