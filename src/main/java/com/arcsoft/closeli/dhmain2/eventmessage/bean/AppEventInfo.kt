/*
 * Wraps a server event (EventInfoV7) for display and loads its thumbnail into a view with Glide.
 * Most fields read straight through to the wrapped event, with null, 0 or false when it is absent.
 * getEventThumbnail builds the image address, and loadEventThumbnail feeds it into one of three
 * Glide paths, chosen by the view's class and the camera's kind. A DevicePreviewImageView gets a
 * listener that sets its preview mode and bitmap once the image arrives. A plain ImageView shows
 * either the first part of a three-way split bitmap or the image as it is.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.bean

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.device.CameraInfoUtils
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.ui.DevicePreviewImageView
import com.arcsoft.closeli.ui.PreviewType
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import com.arcsoft.closeli.utils.SystemUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.EventInfoV7
import com.v2.clsdk.common.Logger

/**
 * As a data class, equality and hashing use only originalEvent, subEvent and isAIQueryEvent;
 * startTime and itemType, declared in the body, are left out.
 */
data class AppEventInfo(
    val originalEvent: EventInfoV7? = null,
    var subEvent: EventInfoV7? = null,
    var isAIQueryEvent: Boolean = false
) {
    companion object {
        private const val TAG = "AppEventInfo"
        const val CHANNEL_ID_GUN = "2"
        const val CHANNEL_ID_BALL = "6"
    }

    /**
     * Each getter below reads through to originalEvent, so changes to that object show up here;
     * with no originalEvent they give null, 0 or false.
     */
    val channelId: String? get() = originalEvent?.channelId
    val deviceId: String? get() = originalEvent?.deviceId
    val downloadServer: String? get() = originalEvent?.downloadServer
    val endTime: Long get() = originalEvent?.endTime ?: 0L
    val eventId: String? get() = originalEvent?.eventId
    fun getEventThumbnail(cameraInfo: CameraInfo?): String {
        // Fisheye cameras use the fisheye URL unless imageType is 1, and a null cameraInfo takes
        // the formatDownloadEventUrl path.
        var url = if (cameraInfo != null && cameraInfo.isFishEyeCamera && cameraInfo.imageType != 1) {
            SystemUtils.formatFishEyeEventUrl(downloadServer, eventId, cameraInfo?.srcId)!!
        } else {
            SystemUtils.formatDownloadEventUrl(downloadServer, eventId, cameraInfo?.srcId)!!
        }

        // A non-empty picUrl from the event replaces whichever formatted URL was built.
        picUrl?.let { if (it.isNotEmpty()) url = it }
        return url!!
    }

    val eventType: Int get() = originalEvent?.eventType ?: 0
    val extraField: String? get() = originalEvent?.extraField
    val feedback: String? get() = originalEvent?.feedback
    fun setFeedback(feedback: String) {
        originalEvent?.feedback = feedback
    }

    val picUrl: String? get() = originalEvent?.picUrl
    val isImageEvent: Boolean get() = originalEvent?.isImageEvent ?: false
    /**
     * Unlike the getters above, this is copied once at construction, so later changes to
     * originalEvent.startTime are not seen here; it can also be set on its own.
     */
    var startTime: Long = originalEvent?.startTime ?: 0L
    /**
     * Defaults to 5, the type that AIMessageAdapter.getSelfEventList keeps and getItemViewType
     * reports.
     */
    var itemType: Int = 5


    fun loadEventThumbnail(targetView: View, cameraInfo: CameraInfo?) {
        // These resources are the fallback when no camera is given. Only defaultImg is used, as
        // the Glide placeholder for plain ImageViews.
        var itemRes = DeviceItemRes.IPC
        if (cameraInfo != null) {
            itemRes = cameraInfo.getDeviceItemRes(true)
        }
        val eventThumbnail = getEventThumbnail(cameraInfo)
        if (targetView is DevicePreviewImageView) {
            Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into DevicePreviewImageView")
            Glide.with(targetView.context)
                .load(eventThumbnail)
                .listener(object : RequestListener<Drawable> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // Returning false lets Glide carry on with its normal failure handling on
                        // the target after the view is hidden.
                        targetView.visibility = View.GONE
                        return false
                    }

                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean

                    ): Boolean {
                        targetView.visibility = if (resource != null) View.VISIBLE else View.GONE

                        // The three-channel check comes before the gun-ball check, so a camera
                        // that meets both gets MergedThreeChannelMain.
                        if (cameraInfo != null && CameraInfoUtils.isMergedThreeChannelCamera(cameraInfo)) {
                            Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into DevicePreviewImageView MergedThreeChannelMain")
                            (targetView as DevicePreviewImageView).setPreviewType(PreviewType.MergedThreeChannelMain)
                        } else if (cameraInfo != null
                            && CameraInfoUtils.isMergedGunBallCamera(cameraInfo)) {
                            Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into DevicePreviewImageView MergedGunBallCenter")
                            (targetView as DevicePreviewImageView).setPreviewType(PreviewType.MergedGunBallCenter)
                        } else {
                            Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into DevicePreviewImageView Normal")
                            (targetView as DevicePreviewImageView).setPreviewType(PreviewType.Normal)
                        }

                        // The bitmap is also passed to the view directly; because false is
                        // returned, Glide still sets the drawable through into(targetView).
                        if (resource != null) {
                            (targetView as DevicePreviewImageView).setBitmap((resource as BitmapDrawable).bitmap)
                        }
                        return false
                    }
                })
                .into(targetView)
        } else if (targetView is ImageView) {
            // For these cameras PreviewBitmapUtils splits the loaded bitmap into three vertical
            // parts, and only the first part is shown.
            if (cameraInfo != null && CameraInfoUtils.isRealChannel3MergedCamera(cameraInfo)) {
                Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into ImageView RealChannel3MergedCamera")
                Glide.with(targetView.context).asBitmap().load(eventThumbnail)
                    .placeholder(itemRes.defaultImg)
                    .into(object : CustomViewTarget<ImageView, Bitmap>(targetView) {
                        // This target does not set drawables on the view itself, so the placeholder
                        // is put back by hand.
                        override fun onResourceCleared(placeholder: Drawable?) {
                            (targetView).setImageDrawable(placeholder)
                        }

                        override fun onLoadFailed(errorDrawable: Drawable?) {
                            (targetView).setImageDrawable(errorDrawable)
                        }

                        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                            val bitmaps: List<Bitmap> = PreviewBitmapUtils.splitBitmapVerticallyFor3(resource)
                            // An empty split result leaves whatever the view already shows, such
                            // as the placeholder.
                            if (bitmaps.isNotEmpty()) {
                                (targetView).setImageBitmap(bitmaps[0])
                            }
                        }
                    })
            } else {
                Logger.log(TAG, "AppEventInfo#loadEventThumbnail- into ImageView Normal")
                // Other cameras, or no camera, load the thumbnail as it is, with the device-type
                // placeholder.
                Glide.with(targetView.context).load(eventThumbnail)
                    .placeholder(itemRes.defaultImg)
                    .into(targetView)
            }
        }
    }
}
