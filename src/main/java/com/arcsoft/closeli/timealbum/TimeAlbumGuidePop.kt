/*
 * Shows an image popup near the bottom of a view, at most once per calendar day, whose click opens
 * a purchase screen built from an ad config's redirect URL. The usual entry is bindToShow, which
 * watches a RecyclerView's scrolling and calls tryToShow once the list has scrolled at least its
 * own height. tryToShow checks the daily limit, the camera's service state and the ad config, then
 * builds the popup and calls show. show loads the image with Glide, sizes and places the popup,
 * records the show time in the shared preference, and starts an auto-dismiss timer. The recorded
 * time is what later tryToShow calls read for the daily check.
 */
package com.arcsoft.closeli.timealbum

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.debug.DebugConfig
import com.arcsoft.closeli.dhmain2.ads.AdsManager
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.closeli.timeline.DateUtil
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.globalMainScope
import com.arcsoft.closeli.utils.ex.getField
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.closeli.widget.spinerpopwindow.BasePopupWindow
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.ScreenUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.privarex.devicecomponents.CameraInfo
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Guide ： 提示用户买套餐用的
 */
class TimeAlbumGuidePop(
    private val activity: Activity,
    private val rootView: View,
    private val cameraInfo: CameraInfo,
    private val biConfig: GetBootStrapAdvertResult.AdsBean,
) : BasePopupWindow(activity) {

    /**
     * The ImageView is the popup's whole content, and it stays empty until Glide delivers the
     * bitmap in show.
     */
    private val content = ImageView(activity)

    init {
        // The popup takes neither focus nor outside touches, so it does not block the screen
        // underneath.
        isFocusable = false
        isOutsideTouchable = false
        content.onClick {
            // Each click builds a fresh purchase intent from the ad's redirect URL and the
            // camera's srcId and channelNo.
            val jump2PayIntent =
                Jump2PayUtil.createIntentWithPurchaseByUrl(
                    activity,
                    biConfig.redirectUrl,
                    cameraInfo.srcId,
                    cameraInfo.channelNo,
                    0
                )
            // Failures from startActivity are caught and logged, so a click cannot crash the
            // screen, and the click event is logged only after the activity starts.
            try {
                activity.startActivity(jump2PayIntent)
                TimeAlbumCLGPLogger.logTimeAlbumEvent(cameraInfo.srcId, "MessageActClick")
            } catch (e: Throwable) {
                Logger.error(TAG, "TimeAlbumGuidePop#init error", e)
            }
        }
        contentView = content
    }

    private fun scheduledClose() {
        // Runs on the global main scope; the detach listener below cancels the timer and closes
        // the popup when the root view leaves its window.
        val job = globalMainScope.launch {
            // The config duration is in seconds and becomes milliseconds here; a duration of 8
            // waits 8000 ms, and 0 or a negative value falls back to 5000 ms.
            var delayMill = biConfig.duration * 1000L
            if (delayMill <= 0) {
                delayMill = 5000L
            }
            delay(delayMill)
            dismiss()
        }
        // The listener covers the case where the root view leaves its window before the timer
        // fires.
        val detachListener = object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            override fun onViewDetachedFromWindow(v: View) {
                job.cancel()
                if (isShowing) {
                    dismiss()
                }
            }
        }
        rootView.addOnAttachStateChangeListener(detachListener)
        // invokeOnCompletion runs after both a normal finish and a cancel, so the listener is
        // removed either way.
        job.invokeOnCompletion { rootView.removeOnAttachStateChangeListener(detachListener) }
    }

    private fun show() {
        Logger.info(TAG, "TimeAlbumGuidePop#show")
        // The image is loaded as a Bitmap into a custom target, so the sizing and showing below
        // wait for a successful load; a failed load shows nothing.
        Glide.with(content).asBitmap().load(biConfig.imageUrl)
            .into(object : CustomTarget<Bitmap>() {
                override fun onLoadCleared(placeholder: Drawable?) {
                }

                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    Logger.info(
                        TAG, "TimeAlbumGuidePop#onResourceReady- " +
                                "" + resource.height + "-" + resource.width
                    )
                    // When the activity is finishing, nothing is shown, logged or recorded, and no
                    // timer starts.
                    if (!this@TimeAlbumGuidePop.activity.isFinishing) {
                        // The width is 92% of the screen width, and the height keeps the image's
                        // aspect ratio with integer division; a 1080 px screen gives 993, and a
                        // 1200×600 image then gives 993*600/1200 = 496.
                        this@TimeAlbumGuidePop.width = (ScreenUtils.getScreenWidth() * 0.92f).toInt()
                        this@TimeAlbumGuidePop.height =
                            (this@TimeAlbumGuidePop.width * resource.height) / resource.width
                        content.setImageBitmap(resource)
                        val loc = IntArray(2)
                        // The y value is the root view's top on screen plus its height, minus 100
                        // dp; with a top of 200, a height of 1500 and 100 dp = 300 px, it is 1400,
                        // used as an offset under Gravity.TOP.
                        rootView.getLocationOnScreen(loc)
                        // 显示在rootView底部往上100dp的位置
                        val position =
                            loc[1] + rootView.height - SystemUtils.dp2px(
                                rootView.context,
                                100f
                            )
                        Logger.info(
                            TAG,
                            "TimeAlbumGuidePop#onResourceReady- " +
                                    "show at 0-" + position + ", ScreenHeight=" + ScreenUtils.getScreenHeight()
                        )
                        this@TimeAlbumGuidePop.showAtLocation(
                            this@TimeAlbumGuidePop.rootView,
                            Gravity.TOP,
                            0,
                            position
                        )
                        TimeAlbumCLGPLogger.logTimeAlbumEvent(cameraInfo.srcId, "MessageActCount")
                        // The timestamp is written only when the popup really shows, and commit
                        // writes it synchronously, so the next tryToShow on the same day returns
                        // early.
                        preference.putLong(KEY_LAST_SHOW_TS, System.currentTimeMillis()).commit()
                        // The auto-dismiss timer starts only after the popup is showing.
                        scheduledClose()
                    }
                }

            })
    }


    companion object {
        private const val TAG = "TimeAlbumGuidePop"

        private const val KEY_LAST_SHOW_TS = "LastShow"

        /**
         * The preference is created on first use and shared by all popups and both entry points.
         */
        private val preference by lazy {
            EncryptPreference.getInstance(IPCamApplication.getContext(), "TimeAlbumGuide")
        }

        fun tryToShow(rootView: View, cameraInfo: CameraInfo) {
            Logger.info(TAG, "TimeAlbumGuidePop#tryToShow")
            // When the popup has never been shown, the default of -1 is passed to the same-day
            // check.
            val lastShowTs = preference.getLong(KEY_LAST_SHOW_TS, -1L)
            // The debug flag skips the once-per-day limit.
            if (!DebugConfig.timeAlbumGuideAlwaysShow) { // easy to debug
                if (DateUtil.isSameDay(lastShowTs, System.currentTimeMillis())) {
                    Logger.info(TAG, "TimeAlbumGuidePop#tryToShow- 今天已经显示过了，不显示了")
                    return
                }
            }
            // The popup shows only when the camera has cloud service available and has no time
            // album service.
            if (cameraInfo.hasAvailableTimeAlbumService() || !cameraInfo.hasAvailableCloudService()) {
                Logger.info(TAG, "TimeAlbumGuidePop#tryToShow- 有时光相册或没有云存，不显示了")
                return
            }
            // Ad content with a null or empty imageUrl counts as no config.
            val biConfig = AdsManager.getAdsContent("109")?.let {
                it.takeIf { !it.imageUrl.isNullOrEmpty() }
            }
            if (biConfig == null) {
                Logger.info(TAG, "TimeAlbumGuidePop#tryToShow- 没有配置，不显示了")
            } else {
                // A popup needs an Activity, which is found from the root view's context.
                val act = ActivityUtils.getActivityByContext(rootView.context)
                if (act == null) {
                    Logger.info(TAG, "TimeAlbumGuidePop#tryToShow- 没有activity，不显示了")
                } else {
                    TimeAlbumGuidePop(act, rootView, cameraInfo, biConfig).show()
                }
            }
        }

        /**
         * 绑定到RecyclerView滑动，滑动距离超过列表高度时，展示一下，展示完成了，就可以不监听了
         */
        fun bindToShow(recyclerView: RecyclerView, cameraInfo: CameraInfo) {
            Logger.info(TAG, "TimeAlbumGuidePop#bindToShow")
            if (cameraInfo.isPrivateShare) {
                Logger.info(TAG, "TimeAlbumGuidePop#bindToShow- 来自分享的设备不显示")
                return
            }
            // While bound, the view's tag holds the listener, so repeat calls are ignored until
            // the listener fires and clears the tag.
            if (recyclerView.tag is RecyclerView.OnScrollListener) {
                Logger.info(TAG, "TimeAlbumGuidePop#bindToShow- 已经绑过了，不再绑定")
                return
            }
            val onScrolledListener = object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    // Layout managers other than LinearLayoutManager never trigger the popup.
                    val layoutManager = recyclerView.layoutManager ?: return
                    if (layoutManager is LinearLayoutManager) {
                        val fIndex = layoutManager.findFirstCompletelyVisibleItemPosition()
                        if (fIndex == 0) {
                            // 说明已经在最上面了
                            return
                        }
                        // The scroll state is read through getField on "mState"; if it comes back
                        // null, the offset is 0 and nothing fires.
                        val mState = recyclerView.getField("mState") as RecyclerView.State?
                        val offset = mState?.let { layoutManager.computeVerticalScrollOffset(it) } ?: 0
                        Logger.info(
                            TAG,
                            "TimeAlbumGuidePop#bindToShow - onScrolled- $dx-$dy" +
                                    ", offset=$offset, height=${recyclerView.height}"
                        )
                        // With a list 1800 px tall, an offset of 1800 or more fires the check.
                        if (offset >= recyclerView.height) {
                            tryToShow(recyclerView, cameraInfo)
                            // The listener is removed right after the first attempt, even when
                            // tryToShow decides not to show, so each binding gets one attempt.
                            recyclerView.removeOnScrollListener(this)
                            recyclerView.tag = null
                        }
                    }
                }
            }
            recyclerView.tag = onScrolledListener
            recyclerView.addOnScrollListener(onScrolledListener)
        }
    }


}
