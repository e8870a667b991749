/*
 * Base for the album pages. Subclasses call initView with the list view and the bottom bar, feed
 * rows through setupData or refreshData, and override the bottom-bar actions, which do nothing
 * here. The page keeps its own copy of the rows in list, and the adapter draws it with day heads
 * as text rows. Edit mode, toggled by onEditClick, shows the bottom bar and lets taps pick rows;
 * outside it, a tap opens AlbumDetailActivity at the row's day and index. A local broadcast
 * reloads the rows from AlbumInfoManager.
 */
package com.arcsoft.closeli.cloudalbum.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloudalbum.AlbumDetailActivity;
import com.arcsoft.closeli.cloudalbum.AlbumInfoManager;
import com.arcsoft.closeli.cloudalbum.OnMenuEditListener;
import com.arcsoft.closeli.cloudalbum.bean.AlbumInfo;
import com.arcsoft.closeli.download.Request;
import com.bumptech.glide.Glide;
import com.privarex.devicecomponents.CameraInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * An album page (cloud or local): its rows by day, tap to open one, and the edit mode in which
 * rows are picked and downloaded, shared, renamed or deleted from the bottom bar.
 */
public abstract class AlbumFrag extends Fragment implements OnMenuEditListener {
    /**
     * The rows as shown, heads included; the adapter reads it by position, so each change needs a
     * notify call after it.
     */
    protected final List<AlbumInfo> list = new ArrayList<>();
    protected final AlbumAdapter adapter = new AlbumAdapter();
    protected boolean bInEditMode;
    /**
     * Last value given to updateEditEnable; isEnalbe reports it, and it is sent again each time
     * edit mode toggles.
     */
    private boolean mEnable;
    private View mBottom;
    private View mDownload;
    private ProgressDialog mProgress;

    /** The detail page renamed, deleted or saved rows (".REFRESH_ALBUM" as it closes): the page shows them as they now stand. */
    private final BroadcastReceiver mRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Null means this kind of album was never loaded, and the page then keeps what it
            // shows.
            List<AlbumInfo> rows = AlbumInfoManager.getInstance().get(isCloudFrag());
            if (rows != null) {
                refreshData(rows);
                updateEditVisibility();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy, so a destroyed page gets no refresh.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mRefreshReceiver, new IntentFilter(".REFRESH_ALBUM"));
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mRefreshReceiver);
        super.onDestroy();
    }

    /**
     * Picks which stored album the refresh reads and which one the detail page is told to open;
     * true means the cloud one unless a subclass overrides it.
     */
    protected boolean isCloudFrag() {
        return true;
    }

    protected boolean isOSD() {
        return false;
    }

    protected abstract boolean isApMode();

    protected abstract boolean isRefreshData();

    protected Request getDownRequest(AlbumInfo info) {
        return null;
    }

    protected String getDeviceId() {
        return null;
    }

    protected CameraInfo getCameraInfo() {
        return null;
    }

    public String getSrcId() {
        return null;
    }

    protected void initView(RecyclerView recyclerView, View bottom) {
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        mBottom = bottom;
        // The bar starts hidden; onEditClick is what shows it.
        mBottom.setVisibility(View.GONE);
        mDownload = bottom.findViewById(R.id.tv_album_download);
        mDownload.setOnClickListener(v -> download(selected()));
        bottom.findViewById(R.id.tv_album_delete).setOnClickListener(v -> delete(selected()));
        bottom.findViewById(R.id.tv_album_share).setOnClickListener(v -> {
            // Share and rename act only when exactly one row is picked; any other count makes the
            // tap do nothing.
            if (selected().size() == 1) {
                share(selected().get(0));
            }
        });
        bottom.findViewById(R.id.tv_album_rename).setOnClickListener(v -> {
            if (selected().size() == 1) {
                rename(selected().get(0));
            }
        });
    }

    /**
     * Rebuilt from isSelected on each tap, skipping heads, so picks follow the list's order.
     */
    private List<AlbumInfo> selected() {
        List<AlbumInfo> out = new ArrayList<>();
        for (AlbumInfo info : list) {
            if (info.isSelected && !info.isGroupHead) {
                out.add(info);
            }
        }
        return out;
    }

    protected void setupData(List<AlbumInfo> newList) {
        setupData(newList, true);
    }

    protected void setupData(List<AlbumInfo> newList, boolean full) {
        refreshData(newList);
    }

    protected void refreshData(List<AlbumInfo> newList) {
        // Clears first, so a null list empties the page.
        list.clear();
        if (newList != null) {
            list.addAll(newList);
        }
        adapter.notifyDataSetChanged();
    }

    /** Drops the rows of the given files and the heads of the given emptied groups. */
    protected void removeData(List<AlbumInfo> removed) {
        for (AlbumInfo gone : removed) {
            // Walks a copy because rows are removed from list inside the loop. A head matches only
            // a head of the same day and a file row only a row with the same file id, so removing
            // the head of day D never takes a file row of D with it.
            for (AlbumInfo row : new ArrayList<>(list)) {
                boolean same = gone.isGroupHead
                        ? row.isGroupHead && row.getGroup().equals(gone.getGroup())
                        : !row.isGroupHead && row.getFileId().equals(gone.getFileId());
                if (same) {
                    list.remove(row);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void updateEditVisibility() {
        updateEditVisibility(list);
    }

    protected void updateEditVisibility(List<AlbumInfo> shown) {
        // Hides the edit button when no rows show, keeping its space; this works only inside
        // CloudAlbumActivity.
        if (getActivity() instanceof CloudAlbumActivity) {
            ((CloudAlbumActivity) getActivity()).updateEditVisibility(shown == null || shown.isEmpty() ? View.INVISIBLE : View.VISIBLE);
        }
    }

    protected void updateEditEnable(boolean enable) {
        mEnable = enable;
        if (getActivity() instanceof CloudAlbumActivity) {
            ((CloudAlbumActivity) getActivity()).updateEditStatus(enable, bInEditMode);
        }
    }

    /** A download's state changed: the rows redraw their saved marks. */
    protected void updateLoad() {
        adapter.notifyDataSetChanged();
    }

    protected void updateBottomDownload(boolean enable) {
        if (mDownload != null) {
            mDownload.setEnabled(enable);
        }
    }

    @Override
    public void onEditClick() {
        // Leaving edit mode clears every pick, so the next edit starts with none.
        bInEditMode = !bInEditMode;
        if (!bInEditMode) {
            for (AlbumInfo info : list) {
                info.isSelected = false;
            }
        }
        if (mBottom != null) {
            mBottom.setVisibility(bInEditMode ? View.VISIBLE : View.GONE);
        }
        // Sends the stored enable flag again so the screen redraws its edit button for the new
        // mode.
        updateEditEnable(mEnable);
        adapter.notifyDataSetChanged();
    }

    protected void quitEditMode() {
        if (bInEditMode) {
            // Toggling back through onEditClick reuses its cleanup: picks clear and the bar hides.
            onEditClick();
        }
    }

    @Override
    public boolean isEnalbe() {
        return mEnable;
    }

    @Override
    public boolean isInEdit() {
        return bInEditMode;
    }

    public void delete(List<AlbumInfo> toDelete) {
    }

    public void rename(AlbumInfo info) {
    }

    public void share(AlbumInfo info) {
    }

    protected void download(List<AlbumInfo> toDown) {
    }

    public void removeDevice(String srcId, String name) {
    }

    protected void showProgressCircle(String title, String message, boolean cancelable) {
        // Dismisses any dialog already shown, so mProgress holds only one.
        hideProgressCircle();
        mProgress = ProgressDialog.show(getActivity(), title, message, true, cancelable);
    }

    protected void hideProgressCircle() {
        if (mProgress != null) {
            mProgress.dismiss();
            mProgress = null;
        }
    }

    /** Opens a row on the detail page, which finds the row by its day and place among the album's rows. */
    private void open(AlbumInfo info) {
        // Counts the day's file rows before the tapped one, so the detail page can find it among
        // rowsOf for that day. With head, a, b, c, tapping c gives 2; rows of other days and heads
        // do not count.
        int index = 0;
        for (AlbumInfo row : list) {
            // Compares identity, so the count stops at the tapped object itself.
            if (row == info) {
                break;
            }
            if (!row.isGroupHead && AlbumInfoManager.group(row).equals(AlbumInfoManager.group(info))) {
                index++;
            }
        }
        startActivity(new Intent(requireContext(), AlbumDetailActivity.class)
                .putExtra(".GROUP_DATE", AlbumInfoManager.group(info)).putExtra(".GROUP_INDEX", index)
                .putExtra(".GROUP_FROM_CLOUD", isCloudFrag()).putExtra(".IS_AP_MODE", isApMode())
                .putExtra(".ALBUM_IS_OSD", isOSD()).putExtra(".src", getSrcId()));
    }

    protected class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return list.size();
        }

        @Override
        public int getItemViewType(int position) {
            // Type 0 for heads and 1 for file rows; onCreateViewHolder picks the layout from it.
            return list.get(position).isGroupHead ? 0 : 1;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(viewType == 0 ? R.layout.item_album_head : R.layout.item_album, parent, false);
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            AlbumInfo info = list.get(position);
            if (info.isGroupHead) {
                ((TextView) holder.itemView).setText(info.getGroup());
                return;
            }
            ((TextView) holder.itemView.findViewById(R.id.tv_album_name)).setText(info.getName());
            // Picks are drawn only in edit mode.
            holder.itemView.setSelected(bInEditMode && info.isSelected);
            ImageView thumbnail = holder.itemView.findViewById(R.id.iv_album_thumbnail);
            Glide.with(thumbnail).load(info.getThumbnailUrl()).placeholder(R.mipmap.time_album_placeholder).into(thumbnail);
            holder.itemView.setOnClickListener(v -> {
                if (bInEditMode) {
                    info.isSelected = !info.isSelected;
                    // Uses the holder's current position, since the one passed to onBindViewHolder
                    // may be out of date after the list changes.
                    notifyItemChanged(holder.getBindingAdapterPosition());
                } else {
                    open(info);
                }
            });
        }
    }
}
