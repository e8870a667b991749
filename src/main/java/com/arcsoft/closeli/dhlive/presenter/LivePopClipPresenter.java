/*
 * Runs a clip-editing popup pinned to the bottom of an anchor, showing the chosen start time and
 * duration with buttons to save, cancel or delete. init inflates the layout once and sets each
 * button's label and visibility from the constructor flag, the camera, and whether playback is
 * from the SD card. dismiss drops the popup so the next showAsBottom builds it again.
 * onSelectedTimeChanged stores the selection and archive record that the click handlers later
 * read. Taps open dialogs whose edits, along with save, delete and cancel actions, go back through
 * the callback.
 */
package com.arcsoft.closeli.dhlive.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.arcsoft.closeli.R;
import com.arcsoft.closeli.cloud.ASCManager;
import com.arcsoft.closeli.data.ArchiveRecord;
import com.arcsoft.closeli.dhmain.DHThumbnailManager;
import com.arcsoft.closeli.servicepackage.ServicePackageExKt;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemResKt;
import com.arcsoft.privarex.servicepackage.CameraInfoServicePackageExKt;
import com.arcsoft.privarex.utils.ClipDialog;
import com.arcsoft.closeli.utils.DateTimeHelper;
import com.arcsoft.closeli.utils.IotMinuteSecondDialog;
import com.arcsoft.closeli.utils.IotTimelineDateDialog;
import com.arcsoft.closeli.utils.UIApiUtils;
import com.arcsoft.closeli.utils.ZonePicker;
import com.arcsoft.closeli.widget.NewTimeline;
import com.privarex.devicecomponents.CameraInfo;
import com.squareup.picasso.Picasso;

import java.util.TimeZone;

public class LivePopClipPresenter implements View.OnClickListener {
    /**
     * These hold the record and drag selection last passed to onSelectedTimeChanged. The save,
     * delete and duration handlers read them, and info must be non-null before the save or
     * duration dialogs open.
     */
    private ArchiveRecord archiveRecord;
    private TextView btnCancel;
    private TextView btnDelete;
    private TextView btnSave;
    private NewTimeline.ClipDragInfo info;
    private View layContent;
    private Context mContext;
    private CameraInfo mCameraInfo;
    private OnClipCallback mcCallback;
    private PopupWindow mPopCapture;
    private TextView txtDuration;
    private TextView txtOverTip;
    private TextView txtStartTime;
    /**
     * When false, init hides save, cancel and delete from the start; the three-argument
     * constructor leaves it true.
     */
    private boolean needActionButtons = true;

    public LivePopClipPresenter(Context context, CameraInfo cameraInfo, OnClipCallback callback) {
        this.mContext = context;
        this.mCameraInfo = cameraInfo;
        this.mcCallback = callback;
    }

    public LivePopClipPresenter(Context context, CameraInfo cameraInfo, boolean needActionButtons, OnClipCallback callback) {
        this.mContext = context;
        this.mCameraInfo = cameraInfo;
        this.mcCallback = callback;
        this.needActionButtons = needActionButtons;
    }

    public interface OnClipCallback {
        boolean onIsPlayWithSDCard();

        void onSaveSdCardRaw(long StartTime, long endTime, String videoName);

        void onClipClick(boolean isSdCard);

        void onDeleteTimeline(long begin, long end);

        void onSaveToAlbumClick(long begin, long end, String shareTitle);

        void setSelectedEndTime(long newEndTime);

        void updateSelectedTimeByChoose(long start);
    }

    public NewTimeline.ClipDragInfo getInfo() {
        return this.info;
    }

    public ArchiveRecord getArchiveRecord() {
        return this.archiveRecord;
    }

    /**
     * Builds the popup only while none exists. After dismiss sets it to null, the next call
     * inflates a fresh layout and reruns the button rules below.
     */
    public void init() {
        if (null == this.mPopCapture) {
            this.mPopCapture = new PopupWindow(this.mContext);
            // The popup takes no focus and ignores outside touches, so it stays up until dismiss
            // is called.
            this.mPopCapture.setFocusable(false);
            this.mPopCapture.setBackgroundDrawable(new BitmapDrawable(this.mContext.getResources(), (Bitmap) null));
            this.mPopCapture.setBackgroundDrawable(new ColorDrawable(Color.RED));
            this.mPopCapture.setOutsideTouchable(false);
            this.mPopCapture.setAnimationStyle(R.style.MessagePopupWindowAnimRevert);
            // showAsBottom replaces both sizes before showing.
            this.mPopCapture.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            this.mPopCapture.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            View view = LayoutInflater.from(this.mContext).inflate(R.layout.dh_ref_live_pop_clip, null);
            this.mPopCapture.setContentView(view);
            this.layContent = view.findViewById(R.id.layContent);
            this.txtStartTime = view.findViewById(R.id.clip_begin_time_tv);
            this.txtDuration = view.findViewById(R.id.clip_duration_time_tv);
            this.txtOverTip = view.findViewById(R.id.tv_make_clip_over_ten_minutes);
            this.btnSave = view.findViewById(R.id.save_clip_button);
            this.btnCancel = view.findViewById(R.id.save_clip_cancel);
            this.btnDelete = view.findViewById(R.id.delete_button);
            // The rules below run in order, so a later rule can hide a button an earlier one made
            // visible.
            this.btnSave.setVisibility(this.needActionButtons ? View.VISIBLE : View.GONE);
            this.btnCancel.setOnClickListener(this);
            this.btnCancel.setVisibility(this.needActionButtons ? View.VISIBLE : View.GONE);
            this.btnDelete.setOnClickListener(this);
            this.btnDelete.setVisibility(this.needActionButtons ? View.VISIBLE : View.GONE);
            this.txtStartTime.setOnClickListener(this);
            this.txtDuration.setOnClickListener(this);
            this.btnSave.setOnClickListener(this);
            // SD-card playback or AP mode labels save as a local save; otherwise save targets the
            // cloud album.
            if (this.mcCallback.onIsPlayWithSDCard() || this.mCameraInfo.isApMode()) {
                this.btnSave.setText(R.string.clip_save_to_local);
                this.btnSave.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.replay_icn__local, 0, 0);
            } else {
                this.btnSave.setText(R.string.message_saveto_cloudalbum);
                this.btnSave.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.replay_icn_cloudalbum, 0, 0);
            }
            // Cloud playback with no usable cloud service hides save entirely.
            if (!this.mcCallback.onIsPlayWithSDCard() && ServicePackageExKt.isCloudServiceNotAvailable(this.mCameraInfo)) {
                this.btnSave.setVisibility(View.GONE);
            }
            // When isGunBall is true for the camera, all three action buttons are hidden.
            if (app.device.CameraInfoExKt2Kt.isGunBall(this.mCameraInfo)) {
                this.btnCancel.setVisibility(View.GONE);
                this.btnDelete.setVisibility(View.GONE);
                this.btnSave.setVisibility(View.GONE);
            }
            // Delete is never offered during SD-card playback.
            if (this.mcCallback.onIsPlayWithSDCard()) {
                this.btnDelete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Setting the field to null makes isShowing return false and forces a rebuild on the next
     * show.
     */
    public void dismiss() {
        if (this.mPopCapture != null) {
            this.mPopCapture.dismiss();
            this.mPopCapture = null;
        }
    }

    public boolean isShowing() {
        return this.mPopCapture != null && this.mPopCapture.isShowing();
    }

    /**
     * init builds only when the popup is null, so an existing popup keeps its views. The height
     * and width are set again on every call.
     */
    public void showAsBottom(View v, int popUpWindowHeight) {
        if (this.mPopCapture == null || !this.mPopCapture.isShowing()) {
            init();
        }
        this.mPopCapture.setHeight(popUpWindowHeight);
        this.mPopCapture.setWidth(v.getMeasuredWidth());
        // The content's minimum height matches the window height so that the layout fills the
        // popup.
        this.layContent.setMinimumHeight(popUpWindowHeight);
        // The popup sits at the bottom of the anchor's window, sized to the anchor's width.
        this.mPopCapture.showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Requires init to have run, since it writes to the text views. The start time is shown in the
     * camera's time zone, and the duration is shown as minutes and seconds from the seconds count.
     */
    public void onSelectedTimeChanged(NewTimeline.ClipDragInfo newInfo, ArchiveRecord archiveRecordNew) {
        this.info = newInfo;
        this.archiveRecord = archiveRecordNew;
        boolean saveEnabled = false;
        this.txtStartTime.setText(DateTimeHelper.formatTimeYYMMDDHHMMSSstamp(newInfo.startTime, TimeZone.getTimeZone(ZonePicker.getTimezoneID(this.mCameraInfo.getTimezone()))));
        this.txtDuration.setText(DateTimeHelper.SecondToMS(newInfo.during));
        // during counts seconds, so over 600 means longer than ten minutes: the tip shows and save
        // is disabled. Example: 601 keeps save off; 600 passes the check, and save turns on only
        // if a record was given.
        if (newInfo.during > 600) {
            this.txtOverTip.setVisibility(View.VISIBLE);
            this.btnSave.setEnabled(false);
            return;
        }
        this.txtOverTip.setVisibility(View.GONE);
        if (archiveRecordNew != null) {
            saveEnabled = true;
        }
        this.btnSave.setEnabled(saveEnabled);
    }

    public void setOverTipShow(boolean show) {
        this.txtOverTip.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns an empty string before init has created the view.
     */
    public String getDurationString() {
        return this.txtDuration == null ? "" : this.txtDuration.getText().toString();
    }

    /**
     * Converts the duration in seconds into a millisecond end time; for example, during 90 gives
     * timeEnd = timeStart + 90000. SD-card playback skips the dialog and sends the range and
     * generated name straight to the callback.
     */
    private void showConfirmClipDialog() {
        long timeStart = this.info.startTime;
        long timeEnd = timeStart + (this.info.during * 1000);
        String videoName = DateTimeHelper.formatDateTimeForEventsName(timeStart, TimeZone.getTimeZone(ZonePicker.getTimezoneID(this.mCameraInfo.getTimezone())));
        if (this.mcCallback.onIsPlayWithSDCard()) {
            this.mcCallback.onSaveSdCardRaw(timeStart, timeEnd, videoName);
            return;
        }
        DeviceItemRes res = DeviceItemResKt.getDeviceItemRes(this.mCameraInfo, false);
        ClipDialog.Builder builder = new ClipDialog.Builder(this.mContext);
        // On confirm, the callback gets the range and whatever name the user typed in the dialog.
        builder.setVideoName(videoName).setDuration(this.txtDuration.getText().toString()).setOnPisiviteClickListener((di, id) ->
                LivePopClipPresenter.this.mcCallback.onSaveToAlbumClick(timeStart, timeEnd, builder.getEditContent())
        ).setDefaultImageRes(res.getDefaultImg()).create().show();
        if (this.archiveRecord != null) {
            // Both branches yield the record's start time, so the thumbnail is fetched for the
            // record start, with the default image shown on error.
            long thumbnailTime = this.archiveRecord.startsAt() != timeStart ? this.archiveRecord.startsAt() : timeStart;
            Picasso.get()
                    .load(ASCManager.formatDownloadSectionUrl(this.archiveRecord.getDownloadServer(), thumbnailTime, this.mCameraInfo.getSrcId(), ""))
                    .error(res.getDefaultImg())
                    .into(builder.getImageView());
        } else {
            // Without a record, the thumbnail comes from the cached bitmap for this camera and
            // channel.
            ImageView imageView = builder.getImageView();
            Bitmap bitmapFromLruCache = DHThumbnailManager.getInstace().getBitmapFromLruCache(this.mCameraInfo.getSrcId(), this.mCameraInfo.getChannelNo());
            imageView.setImageBitmap(bitmapFromLruCache);
        }
    }

    /**
     * Deletion runs only after confirmation, and only if a callback and a selection exist. The end
     * time converts during from seconds to milliseconds.
     */
    private void showDeleteConfirmDialog() {
        UIApiUtils.createAlertBuilder(this.mContext).setTopTitle(R.string.message_delete_dialog_title).setMessage(R.string.live_delete_timeline_tip).setNegativeButton(R.string.motion_region_cancel, (dialog, which) -> {
            dialog.dismiss();
        }).setPositiveButton(R.string.dl_confirm, (dialog, which) -> {
            dialog.dismiss();
            if (LivePopClipPresenter.this.mcCallback != null && LivePopClipPresenter.this.info != null) {
                LivePopClipPresenter.this.mcCallback.onDeleteTimeline(LivePopClipPresenter.this.info.startTime, LivePopClipPresenter.this.info.startTime + LivePopClipPresenter.this.info.during * 1000);
            }
        }).create().show();
    }

    /**
     * The dialog starts from the time currently shown, parsed back in the camera's time zone, and
     * is given the camera's DVR day count.
     */
    private void showSelectStartTimeDialog() {
        IotTimelineDateDialog dialog = new IotTimelineDateDialog(this.mContext, 0, CameraInfoServicePackageExKt.getDvrDays(this.mCameraInfo), DateTimeHelper.parseyyMMddHHmmssDateTime(this.txtStartTime.getText().toString(), TimeZone.getTimeZone(ZonePicker.getTimezoneID(this.mCameraInfo.getTimezone()))), TimeZone.getTimeZone(ZonePicker.getTimezoneID(this.mCameraInfo.getTimezone())), (date, timestamp) -> {
            // The chosen timestamp arrives as milliseconds in a string; an empty one leaves the
            // start time unchanged.
            if (!TextUtils.isEmpty(timestamp)) {
                LivePopClipPresenter.this.txtStartTime.setText(DateTimeHelper.formatTimeYYMMDDHHMMSSstamp(Long.parseLong(timestamp), TimeZone.getTimeZone(ZonePicker.getTimezoneID(LivePopClipPresenter.this.mCameraInfo.getTimezone()))));
                if (LivePopClipPresenter.this.mcCallback != null) {
                    LivePopClipPresenter.this.mcCallback.updateSelectedTimeByChoose(Long.parseLong(timestamp));
                }
            }
        });
        dialog.show();
    }

    /**
     * Splits the current duration for the picker; for example, 135 seconds gives 2 minutes and 15
     * seconds.
     */
    private void showSelectDurationDialog() {
        int duration = (int) this.info.during;
        int min = duration / 60;
        int sec = duration % 60;
        int maxSeconds;
        // The picker's maximum is the time from the clip start until now, capped at 600 seconds.
        // Example: a start 90000 ms ago gives 90.
        long time = System.currentTimeMillis() - this.info.startTime;
        if (time > 600000) {
            maxSeconds = 600;
        } else {
            maxSeconds = (int) time / 1000;
        }
        new IotMinuteSecondDialog(this.mContext, min, sec, maxSeconds, (currentValue, durationText) -> {
            if (!TextUtils.isEmpty(durationText)) {
                LivePopClipPresenter.this.txtDuration.setText(durationText);
            }
            if (!TextUtils.isEmpty(currentValue)) {
                // currentValue is in milliseconds here. An end time later than now is pulled back
                // to 30 seconds before now, and during is recomputed in seconds from the final
                // end. Example: start 100000 ms ago with a value of 120000 gives an end at now
                // minus 30000, so during becomes 70.
                long endTime = LivePopClipPresenter.this.info.startTime + Integer.valueOf(currentValue).intValue();
                if (endTime > System.currentTimeMillis()) {
                    endTime = System.currentTimeMillis() - 30000;
                }
                LivePopClipPresenter.this.info.during = ((int) (endTime - LivePopClipPresenter.this.info.startTime)) / 1000;
                if (LivePopClipPresenter.this.mcCallback != null) {
                    LivePopClipPresenter.this.mcCallback.setSelectedEndTime(endTime);
                }
            }
            // An empty picker value leaves the tip and save state unchanged, although the duration
            // text may already have been updated.
            if (TextUtils.isEmpty(currentValue)) {
                return;
            }
            // The ten-minute check uses the picked value, not the clamped end: a value over 600000
            // ms shows the tip and disables save.
            if (Integer.valueOf(currentValue).intValue() > 600000) {
                LivePopClipPresenter.this.txtOverTip.setVisibility(View.VISIBLE);
                LivePopClipPresenter.this.btnSave.setEnabled(false);
                return;
            }
            LivePopClipPresenter.this.txtOverTip.setVisibility(View.GONE);
            LivePopClipPresenter.this.btnSave.setEnabled(true);
        }).show();
    }

    /**
     * Routes taps from the five listened views by id. Cancel reports false to the callback and
     * does nothing when there is no callback.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clip_begin_time_tv:
                showSelectStartTimeDialog();
                return;
            case R.id.clip_duration_time_tv:
                showSelectDurationDialog();
                return;
            case R.id.delete_button:
                showDeleteConfirmDialog();
                return;
            case R.id.save_clip_button:
                showConfirmClipDialog();
                return;
            case R.id.save_clip_cancel:
                if (this.mcCallback != null) {
                    this.mcCallback.onClipClick(false);
                    return;
                }
                return;
            default:
                return;
        }
    }
}
