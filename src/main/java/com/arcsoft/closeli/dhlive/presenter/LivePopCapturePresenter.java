/*
 * Shows a short-lived popup with snapshot or recording thumbnails next to an anchor view. init
 * inflates a one-thumbnail or multi-thumbnail layout once and collects its image views in order.
 * Each public show method calls init if needed, then showAsDrop to position and animate the popup,
 * then fills the thumbnails from URIs through Picasso or from bitmaps. showAsDrop arms a handler
 * that reveals the background and tip after 300 ms and dismisses the popup after 5000 ms, and
 * dismissal clears those pending messages. Tapping the content reports to the callback and closes
 * the popup.
 */
package com.arcsoft.closeli.dhlive.presenter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.arcsoft.closeli.R;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes;
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemResKt;
import com.arcsoft.closeli.utils.WeakHandler;
import com.privarex.devicecomponents.CameraInfo;
import com.squareup.picasso.Picasso;
import com.v2.clsdk.common.Logger;

import java.util.ArrayList;
import java.util.List;

public class LivePopCapturePresenter {
    private final String TAG = "LivePopCapturePresenter";

    private Context mContext;
    private CameraInfo mCameraInfo;

    private PopupWindow mPopCapture;

    /**
     * Message codes for the handler: one closes the popup on a timer, the other reveals the
     * background and tip after the popup has started to show.
     */
    private final int MSG_POP_DIS = 1;
    private final int MSG_BG_SHOW = 2;

    private ImageView imgThumbnail;
    private ImageView secImgThumbnail;
    private ImageView thirdImgThumbnail;
    private ImageView fourthImgThumbnail;
    private ImageView fifthImgThumbnail;

    private List<ImageView> thumbnailList = new ArrayList<>();

    private View viewBg;
    private View txtTip;

    private boolean isMulti = false;

    /**
     * One-shot animation style for the next showAsDrop; 0 means none, and showAsDrop resets it to
     * 0 after reading it.
     */
    private int mAnimStyleOverride = 0;

    /**
     * Where showAsDrop places the popup relative to the anchor: Up ends it at the anchor's bottom
     * edge, Down starts it at the anchor's top edge, and Non leaves it just below the anchor.
     */
    public enum PopLocation {
        Up, Down, Non
    }

    private OnItemClick mcCallback;

    public interface OnItemClick {
        void onSnapshotResultClick();
    }

    public LivePopCapturePresenter(Context context, CameraInfo cameraInfo,boolean isMulti, OnItemClick callback) {
        this.mContext = context;
        this.mCameraInfo = cameraInfo;
        mcCallback = callback;
        this.isMulti = isMulti;
    }

    /**
     * mContext must be an Activity, because both this handler and showAsDrop cast it to one. The
     * timed dismissal is skipped while the activity is finishing.
     */
    private Handler.Callback mHandlerCallBack = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_POP_DIS:
                    if (mPopCapture != null && mContext != null && !((Activity) mContext).isFinishing()) {
                        mPopCapture.dismiss();
                    }
                    break;
                case MSG_BG_SHOW:
                    viewBg.setVisibility(View.VISIBLE);
                    txtTip.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
            return false;
        }
    };

    private Handler mHandler = new WeakHandler(mHandlerCallBack);

    /**
     * Builds the popup only on the first call, and later calls do nothing, so the thumbnail list
     * is filled once. In multi mode the list holds imgThumbnail followed by up to four more views
     * in order. Otherwise it holds only imgThumbnail.
     */
    public void init() {

        if (null == mPopCapture) {
            mPopCapture = new PopupWindow(mContext);
            mPopCapture.setFocusable(true);
            // A background drawable, even one with no bitmap, is what lets the outside-touch
            // setting dismiss the popup.
            mPopCapture.setBackgroundDrawable(new BitmapDrawable(mContext.getResources(), (Bitmap) null));
            mPopCapture.setOutsideTouchable(true);
            mPopCapture.setWidth(LayoutParams.WRAP_CONTENT);
            mPopCapture.setHeight(LayoutParams.WRAP_CONTENT);

            View view;
            if(isMulti){
                view = LayoutInflater.from(mContext).inflate(R.layout.dh_ref_live_pop_capture_muli, null);
                secImgThumbnail = (ImageView) view.findViewById(R.id.secImgThumbnail);
                thirdImgThumbnail =(ImageView)view.findViewById(R.id.thirdImgThumbnail);
                fourthImgThumbnail =(ImageView)view.findViewById(R.id.fourthImgThumbnail);
                fifthImgThumbnail =(ImageView)view.findViewById(R.id.fifthImgThumbnail);
            }else {
                view = LayoutInflater.from(mContext).inflate(R.layout.dh_ref_live_pop_capture, null);
            }
            mPopCapture.setContentView(view);
            imgThumbnail = (ImageView) view.findViewById(R.id.imgThumbnail);
            thumbnailList.add(imgThumbnail);
            if(secImgThumbnail != null) thumbnailList.add(secImgThumbnail);
            if (thirdImgThumbnail != null) thumbnailList.add(thirdImgThumbnail);
            if (fourthImgThumbnail != null) thumbnailList.add(fourthImgThumbnail);
            if (fifthImgThumbnail != null) thumbnailList.add(fifthImgThumbnail);
            viewBg = view.findViewById(R.id.viewBg);
            txtTip = view.findViewById(R.id.txtTip);

            // A tap anywhere on the content reports to the callback before closing the popup.
            view.setOnClickListener(view1 -> {
                if (null != mcCallback) {
                    mcCallback.onSnapshotResultClick();
                }
                mPopCapture.dismiss();
            });

            // Clears pending timed messages, so a popup that is already dismissed is not dismissed
            // again and does not have its background revealed later.
            mPopCapture.setOnDismissListener(() -> {
                if (null != mHandler) {
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
        }
    }

    private void showAsDrop(View v, PopLocation location) {
        if (mContext != null && !((Activity) mContext).isFinishing()) {
            // Measuring with 0, 0 (unspecified specs) gives the content's natural height before it
            // is shown, which the Up offset needs.
            mPopCapture.getContentView().measure(0, 0);
            int popupHeight = mPopCapture.getContentView().getMeasuredHeight();
            try {
                int animStyle = R.style.MessagePopupWindowAnimRevert;
                int offsetY = 0;
                switch (location) {
                    case Up:
                        // Example: a 200 px popup gets offsetY -200, so its bottom edge meets the
                        // anchor's bottom edge.
                        offsetY = -popupHeight;
                        break;
                    case Down:
                        offsetY = -v.getMeasuredHeight();
                        animStyle = R.style.MessagePopupWindowAnim;
                        break;
                    // Non keeps offset 0, so the popup drops just below the anchor.
                    case Non:
                        animStyle = R.style.MessagePopupWindowAnim;
                    default:
                        break;
                }
                // A pending override from showAsTopCapture wins over the location's style. It is
                // cleared so that later shows fall back to the location's style.
                mPopCapture.setAnimationStyle(mAnimStyleOverride != 0 ? mAnimStyleOverride : animStyle);
                mAnimStyleOverride = 0;
                mPopCapture.showAsDropDown(v, 0, offsetY);
            } catch (WindowManager.BadTokenException e) {
                Logger.log(TAG, "WindowManager.BadTokenException: " + e.getMessage());
            } catch (NullPointerException e) {
                Logger.log(TAG, "NullPointerExceptionn: " + e.getMessage());
            }
            // Clearing first restarts the countdown on every show, so the popup closes 5000 ms
            // after the latest call.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(MSG_POP_DIS, 4000 + 1000);

            // The background and tip start hidden and appear 300 ms later through MSG_BG_SHOW.
            viewBg.setVisibility(View.INVISIBLE);
            txtTip.setVisibility(View.INVISIBLE);
            mHandler.sendEmptyMessageDelayed(MSG_BG_SHOW, 300);
        }
    }

    /**
     * Fish-eye cameras get their own one-shot animation. The image loads after the popup is shown,
     * with the device's default image as the placeholder.
     */
    public void showAsTopCapture(View v, Uri uri) {
        if (null == mPopCapture || null == imgThumbnail) {
            init();
        }
        mAnimStyleOverride = (mCameraInfo.isFishEyeCamera()
                ? R.style.CapturePopupWindowAnimFishEye : R.style.CapturePopupWindowAnim);
        showAsDrop(v, PopLocation.Up);

        DeviceItemRes res = DeviceItemResKt.getDeviceItemRes(mCameraInfo, false);
        Picasso.get()
                .load(uri)
                .placeholder(res.getDefaultImg())
                .into(imgThumbnail);
    }

    /**
     * A null bitmap shows the default video picture instead.
     */
    public void showAsTopRecord(View v, Bitmap bitmap) {
        if (null == mPopCapture || null == imgThumbnail) {
            init();
        }
        mPopCapture.setAnimationStyle(R.style.MessagePopupWindowAnimRevert);
        showAsDrop(v, PopLocation.Up);
        if (null == bitmap) {
            imgThumbnail.setImageResource(R.drawable.pic_video_normal);
        } else {
            imgThumbnail.setImageBitmap(bitmap);
        }
    }

    /**
     * Fills slots in order from the URI list and hides slots that have no URI; URIs beyond the
     * slot count are ignored. Example: three URIs with five slots show slots 0 to 2 and hide slots
     * 3 and 4.
     */
    public void showAsTopCapture(View v, List<Uri> uris, PopLocation location) {
        if (null == mPopCapture || thumbnailList.isEmpty()) {
            init();
        }
        mPopCapture.setAnimationStyle(R.style.MessagePopupWindowAnimRevert);
        showAsDrop(v, location);

        DeviceItemRes res = DeviceItemResKt.getDeviceItemRes(mCameraInfo, false);

        for (int i = 0; i < thumbnailList.size(); i++) {
            if (i >= uris.size()){
                thumbnailList.get(i).setVisibility(View.GONE);
                continue;
            }
            thumbnailList.get(i).setVisibility(View.VISIBLE);
            Picasso.get()
                    .load(uris.get(i))
                    .placeholder(res.getDefaultImg())
                    .into(thumbnailList.get(i));
        }

    }

    /**
     * Fills slots the same way as the URI version but uses the bitmaps directly. A null entry gets
     * the default video picture.
     */
    public void showAsTopRecord(View v, List<Bitmap> bitmaps, PopLocation location) {
        if (null == mPopCapture || null == imgThumbnail) {
            init();
        }
        showAsDrop(v, location);
        for (int i = 0; i < thumbnailList.size(); i++) {
            if(i >= bitmaps.size()){
                thumbnailList.get(i).setVisibility(View.GONE);
                continue;
            }
            thumbnailList.get(i).setVisibility(View.VISIBLE);
            Bitmap bitmap = bitmaps.get(i);
            if (null == bitmap) {
                thumbnailList.get(i).setImageResource(R.drawable.pic_video_normal);
            } else {
                thumbnailList.get(i).setImageBitmap(bitmap);
            }
        }
    }

}
