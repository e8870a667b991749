/*
 * Fetches one camera's cloud clip list through the device-data layer and turns each clip into a
 * cloud album row. Each page that arrives in onDataChanged adds its rows to one list. When the
 * layer reports completion, onDataComplete sorts and groups the rows by day under heads and stores
 * the result as the cloud album in AlbumInfoManager. It then hands the result to the listener on
 * the main thread.
 */
package com.arcsoft.closeli.cloudalbum;

import android.os.Handler;
import android.os.Looper;

import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.cloudalbum.bean.CloudAlbumInfo;
import com.arcsoft.closeli.download.DownInfoHelper;
import com.v2.cldevicedata.protocol.IDeviceData;
import com.v2.clhttpclient.api.model.GetClipFileList;
import com.v2.clhttpclient.api.model.GetClipFileListResult;

import java.util.ArrayList;
import java.util.List;

import timeline.DataCallback;

/** Lists a camera's cloud clips, page by page, into album rows grouped by day. */
public class GetCloudAlbumTask {
    /**
     * Receives the finished album, newest first with a head before each day's rows, on the main
     * thread.
     */
    public interface ICloudTaskListener {
        void onComplete(List<AlbumInfo> list);
    }

    private final IDeviceData mDeviceData;

    public GetCloudAlbumTask(IDeviceData deviceData) {
        mDeviceData = deviceData;
    }

    public void start(final DownInfoHelper downInfoHelper, final String srcId, final ICloudTaskListener listener) {
        // Every page callback fills this list, and each start call makes its own, so two fetches
        // keep their rows apart.
        final List<AlbumInfo> rows = new ArrayList<>();
        mDeviceData.getClipList(srcId, 0, new DataCallback<GetClipFileListResult>() {
            @Override
            public int getPageSize() {
                // Asks the layer for 50 clips per page.
                return 50;
            }

            @Override
            public boolean isContinue() {
                return true;
            }

            @Override
            public void onDataChanged(GetClipFileListResult result) {
                // A null result, a non-zero code or a missing list skips just this page, and rows
                // from earlier pages stay.
                if (result == null || result.getCode() != 0 || result.getData() == null || result.getData().getData_list() == null) {
                    return;
                }
                for (GetClipFileList.ClipFileInfo clip : result.getData().getData_list()) {
                    CloudAlbumInfo info = new CloudAlbumInfo();
                    info.setFile_id(clip.getFile_id());
                    info.setFile_name(clip.getFile_name());
                    info.setFile_type(clip.getFile_type());
                    info.setFile_time(clip.getFile_time());
                    info.region = clip.getRegion();
                    info.duration = clip.getDuration();
                    info.srcId = srcId;
                    info.thumbnailUrl = clip.getThumbnailUrl(srcId);
                    info.fileToPlayDownUrl = clip.getPlayingUrl(srcId);
                    // Checks the play URL with the download helper so the row can show as saved;
                    // with no helper, no clip counts as saved.
                    info.hasDowned = downInfoHelper != null && downInfoHelper.isDownloaded(info.fileToPlayDownUrl);
                    rows.add(info);
                }
            }

            @Override
            public void onDataComplete(long startTime, long endTime) {
                // Makes each day's head: a cloud row flagged as a group head, carrying the day
                // string that the page shows and matches heads on.
                final List<AlbumInfo> list = AlbumInfoManager.grouped(rows, day -> {
                    CloudAlbumInfo head = new CloudAlbumInfo();
                    head.isGroupHead = true;
                    head.groupDate = day;
                    head.setFile_id("");
                    return head;
                });
                // Stores the album so the refresh broadcast and the detail page read the same
                // rows.
                AlbumInfoManager.getInstance().set(true, list);
                // Posts to the main looper so the listener runs on the UI thread and can touch
                // views.
                new Handler(Looper.getMainLooper()).post(() -> listener.onComplete(list));
            }

            @Override
            public void onDataError(int errorCode) {
            }
        });
    }
}
