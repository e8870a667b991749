/*
 * Binds the image area of one device-list row. bind sets the device state and draws default
 * artwork, then reads cached thumbnails from DHThumbnailManager and lays them out according to the
 * model that DeviceCapabilities reports for the camera. bind must come first, because it fills the
 * lateinit deviceItem, cameraInfo and deviceRes fields that every other method reads. After the
 * first draw, bind adds a lifecycle observer and several flow collectors on the holder's lifecycle
 * scope. Online, turn-on and successful preview-update events redraw on the main dispatcher, while
 * offline, turn-off and onStop stop the refresh for the device's srcId. The four small thumbnail
 * slots are shared through smallThumbs, and each redraw resets them before a model-specific layout
 * shows the ones it needs.
 */
package com.arcsoft.closeli.dhmain.viewholder

import com.arcsoft.privarex.dhmain.viewholder.DeviceItem
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType

import com.drake.brv.BindingAdapter
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutDeviceListItemImageBinding
import com.arcsoft.privarex.device.DeviceEventDispatcher
import com.arcsoft.closeli.dhlive.common.FakeThreeChannelCameraConfig
import com.arcsoft.privarex.dhlive.common.MultiPlayerConfig
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.operation.GetDevicePreviewManager
import com.arcsoft.closeli.ui.PreviewType
import com.arcsoft.privarex.utils.PreviewBitmapUtils
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.SizeUtils
import com.privarex.constant.PtzUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import app.device.CameraInfoUtils
import app.device.DeviceModel
import app.device.DeviceCapabilities
import app.device.supportsPetFeederMultiTmrg
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch

/**
 * The holder supplies both the lifecycle and the coroutine scope that every observer and collector
 * here uses. rootView must be the root of the item-image layout, because it is bound with
 * LayoutDeviceListItemImageBinding. showSubPreviewImage is the only open member, so it is the one
 * behaviour a subclass can change.
 */
open class DeviceCommonImageViewBinder(val holder: BindingAdapter.BindingViewHolder, rootView: ViewGroup) {
    companion object {
        private const val TAG = "DeviceCommonImageViewBinder"
    }

    /**
     * Collectors started in bind and bindRefreshPreview run in this scope, so they stop only when
     * the holder's lifecycle scope is cancelled, not when another device is bound.
     */
    private val lifecycleCoroutineScope: LifecycleCoroutineScope

    private val viewBinding: LayoutDeviceListItemImageBinding

    /**
     * Set only by bind. showSubPreviewImage reads its item view type, and the offline and turn-off
     * handlers read its cameraInfo; reading it before bind throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var deviceItem: DeviceItem

    /**
     * Resource set derived from cameraInfo in bind, giving the default image, big icon, sub-icons
     * and optional thumbnail background used while drawing.
     */
    internal lateinit var deviceRes: DeviceItemRes
    internal lateinit var cameraInfo: CameraInfo

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so this block must
     * stay above smallThumbs, whose initializer reads viewBinding.
     */
    init {
        lifecycleCoroutineScope = holder.lifecycleCoroutineScope
        viewBinding = LayoutDeviceListItemImageBinding.bind(rootView)
    }

    /**
     * Each pair is a preview image and its placeholder icon, ordered Sub, Third, Fourth, Fifth.
     * Index i lines up with deviceRes.subIcons[i] and with the i-th sorted sub-player config in
     * the multi-channel layouts.
     */
    private val smallThumbs = arrayOf(
        viewBinding.ivPreviewSub to viewBinding.ivDeviceBigIconSub,
        viewBinding.ivPreviewThird to viewBinding.ivDeviceBigIconThird,
        viewBinding.ivPreviewFourth to viewBinding.ivDeviceBigIconFourth,
        viewBinding.ivPreviewFifth to viewBinding.ivDeviceBigIconFifth
    )

    /**
     * Every call adds one more lifecycle observer and four more event collectors, each filtered to
     * the bound device's srcId. Start events begin a refresh and redraw; stop events halt the
     * refresh.
     */
    private fun bindRefreshPreview() {

        // onResume starts a refresh for the bound camera. onStop hides the merged panel, stops the
        // refresh and removes this observer, so after one stop it no longer restarts refreshes on
        // later resumes.
        holder.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)
                val start = GetDevicePreviewManager.startRefresh(cameraInfo)
                Logger.log(
                    TAG,
                    "DeviceCommonImageViewBinder#lifecycle-onResume- " + cameraInfo.name + " startRefreshPreview for " + viewBinding.ivPreviewMain.hashCode() + " $start"
                )
            }

            override fun onStop(owner: LifecycleOwner) {
                super.onStop(owner)
                Logger.log(
                    TAG,
                    "DeviceCommonImageViewBinder#lifecycle-onStop- " + cameraInfo.name + " clear " + viewBinding.ivPreviewMain.hashCode()
                )
                viewBinding.mergedGunballPreview.isVisible = false
                GetDevicePreviewManager.stop(cameraInfo.srcId)
                holder.lifecycle.removeObserver(this)
            }
        })

        // The filter destructures the event pair and compares its first part, the camera info,
        // against the bound srcId, so events for other rows are dropped.
        DeviceEventDispatcher.onLineEvent
            .filter { (info, _) -> info.srcId == cameraInfo.srcId }
            .collect(lifecycleCoroutineScope) {
                val start = GetDevicePreviewManager.startRefresh(cameraInfo)
                Logger.log(
                    TAG,
                    "DeviceCommonImageViewBinder#onLineEvent - startRefreshPreview " + cameraInfo.name + " $start"
                )
                // The redraw touches views, so it is posted to the main dispatcher. It shows
                // whatever the thumbnail cache holds at that moment; frames arriving later are
                // drawn by the preview-update collector set up in bind.
                lifecycleCoroutineScope.launch(Dispatchers.Main) { reloadPreviewImage() }
            }

        DeviceEventDispatcher.offLineEvent
            .filter { (info, _) -> info.srcId == cameraInfo.srcId }
            .collect(lifecycleCoroutineScope) {
                Logger.log(TAG, "DeviceCommonImageViewBinder#offLineEvent- stopRefreshPreview")
                // deviceItem.cameraInfo is the same object bind stored in cameraInfo, so this
                // stops the same srcId the filter matched.
                GetDevicePreviewManager.stop(deviceItem.cameraInfo.srcId)
            }

        DeviceEventDispatcher.turnOnEvent
            .filter { it.srcId == cameraInfo.srcId }
            .collect(lifecycleCoroutineScope) {
                val start = GetDevicePreviewManager.startRefresh(cameraInfo)
                Logger.log(
                    TAG,
                    "DeviceCommonImageViewBinder#turnOnEvent - startRefreshPreview " + cameraInfo.name + " $start"
                )
                lifecycleCoroutineScope.launch(Dispatchers.Main) { reloadPreviewImage() }
            }

        DeviceEventDispatcher.turnOffEvent
            .filter { it.srcId == cameraInfo.srcId }
            .collect(lifecycleCoroutineScope) {
                Logger.log(TAG, "DeviceCommonImageViewBinder#turnOffEvent- stopRefreshPreview")
                GetDevicePreviewManager.stop(deviceItem.cameraInfo.srcId)
            }

    }

    /**
     * Puts the placeholder image into the main slot and all four small slots, and sets the big
     * icons, before any cached thumbnail is drawn over them.
     */
    private fun initDefaultImageAndIcon() {
        viewBinding.ivDeviceImageMain.setImageResource(deviceRes.defaultImg)
        viewBinding.ivPreviewSub.setImageResource(deviceRes.defaultImg)
        viewBinding.ivPreviewThird.setImageResource(deviceRes.defaultImg)
        viewBinding.ivPreviewFourth.setImageResource(deviceRes.defaultImg)
        viewBinding.ivPreviewFifth.setImageResource(deviceRes.defaultImg)
        viewBinding.ivDeviceBigIconMain.setImageResource(deviceRes.bigIcon)
        // A slot gets a sub-icon only when subIcons has an entry at its index and that entry is
        // not 0. For example, with two sub-icons only Sub and Third are set, and Fourth and Fifth
        // keep their earlier icons. The call is launched on Dispatchers.Main, so it runs after
        // this method returns.
        smallThumbs.forEachIndexed { i, (_, icon) ->
            if (deviceRes.subIcons.size <= i) return@forEachIndexed
            if (deviceRes.subIcons[i] == 0) return@forEachIndexed
            CoroutineScope(Dispatchers.Main).launch {
                icon.setImageResource(deviceRes.subIcons[i])
            }
        }

        // With four or more sub-icons the flow wraps after 2, giving a 2×2 grid, and the main big
        // icon moves below ivPreviewFourth. Otherwise all sub-icons share one row and the big icon
        // aligns to the top of ivPreviewMain.
        if (deviceRes.subIcons.size > 3) {
            viewBinding.flowSmallThumb.setMaxElementsWrap(2)
            viewBinding.ivDeviceBigIconMain.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = ConstraintLayout.LayoutParams.UNSET
                topToBottom = viewBinding.ivPreviewFourth.id
            }
        } else {
            viewBinding.flowSmallThumb.setMaxElementsWrap(deviceRes.subIcons.size)
            viewBinding.ivDeviceBigIconMain.updateLayoutParams<ConstraintLayout.LayoutParams> {
                topToTop = viewBinding.ivPreviewMain.id
                topToBottom = ConstraintLayout.LayoutParams.UNSET
            }
        }
    }

    /**
     * Resets the slots, picks the channel, draws the main preview, and then lets the device model
     * choose which layout fills the merged panel and small slots.
     */
    internal fun reloadPreviewImage() {
        resetImages()

        val showSubPreviewImage = showSubPreviewImage()
        val name = cameraInfo.name
        Logger.log(
            "DeviceCommonImageViewBinder",
            "DeviceCommonImageViewBinder#$this reloadPreviewImage- device $name showSubPreviewImage=$showSubPreviewImage"
        )

        // NVR devices look up thumbnails by their lowest online channel and other devices by their
        // own channel. This number is passed as cameraChannelNum to every layout below.
        val orDefault =
            (if (cameraInfo.isNVRDevice) cameraInfo.minOnlineChannelNo else cameraInfo.channelNo)

        // The main slot is drawn for every model before the branch. Its bitmap, which is null on a
        // cache miss, feeds the merged-panel layouts.
        val mainPreviewBitmap = showMainPreview(orDefault)
        when (DeviceCapabilities.getDeviceModel(cameraInfo)) {
            is DeviceModel.RealChannel3MergedModel -> showRealChannel3MergedCameraPreview(
                orDefault,
                mainPreviewBitmap
            )

            is DeviceModel.ThreeChannelCamera2MergedModel -> showMergedThreeChannelCameraPreview(
                orDefault,
                mainPreviewBitmap
            )

            is DeviceModel.ThreeChannelCamera2Model -> showFakeThreeChannelCameraPreview(
                orDefault,
                mainPreviewBitmap
            )

            is DeviceModel.FourChannelLpcCamModel -> showMerged4To2ChannelLPCCameraPreview(orDefault)

            is DeviceModel.FiveChannelCameraModel, is DeviceModel.FourChannelCameraModel, is DeviceModel.ThreeChannelCameraModel ->
                showMultiChannelCameraPreview(orDefault)

            is DeviceModel.FiveChannelCamera2Model -> showMergedFiveChannelCameraPreview(
                orDefault,
                mainPreviewBitmap
            )

            else -> showNormalPreview(orDefault, showSubPreviewImage(), mainPreviewBitmap)
        }
    }

    /**
     * Restores the first gun-ball icon and hides the merged panel. It also returns every small
     * slot to Normal type, hidden, at 67dp, so that a recycled row does not keep slots shown for a
     * previous device's layout.
     */
    private fun resetImages() {
        viewBinding.ivDeviceBigBall.setImageResource(R.mipmap.preview_ico_gunball1)
        viewBinding.mergedGunballPreview.isVisible = false
        smallThumbs.forEach { (image, icon) ->
            image.setPreviewType(PreviewType.Normal)
            image.isVisible = false
            icon.isVisible = false
            image.updateLayoutParams { height = SizeUtils.dp2px(67f) }
        }
    }

    /**
     * Draws the main bitmap in the merged panel and shows only ivPreviewSub. That slot is filled
     * from the cache key made of srcId plus the Ball thumbKey, or shows its placeholder icon on a
     * miss.
     */
    private fun showFakeThreeChannelCameraPreview(cameraChannelNum: Int, mainPreviewBitmap: Bitmap?) {
        viewBinding.mergedGunballPreview.isVisible = true
        viewBinding.mergedGunball.isVisible = mainPreviewBitmap != null
        viewBinding.mergedGunball.setPreviewType(PreviewType.FakeThreeChannelMain)
        if (mainPreviewBitmap != null) viewBinding.mergedGunball.setBitmap(mainPreviewBitmap)
        smallThumbs.forEach { (image, icon) ->
            image.isVisible = false
            icon.isVisible = false
        }
        viewBinding.ivPreviewSub.isVisible = true
        val key = cameraInfo.srcId + FakeThreeChannelCameraConfig.Ball.thumbKey
        val previewBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(key, cameraChannelNum)
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showFakeThreeChannelCameraPreview- previewBitmap=$previewBitmap"
        )
        if (previewBitmap != null) {
            viewBinding.ivPreviewSub.setImageBitmap(previewBitmap)
            viewBinding.ivDeviceBigIconSub.isVisible = false
        } else {
            viewBinding.ivDeviceBigIconSub.isVisible = true
        }
    }

    /**
     * Uses the first player config flagged as the device-list main preview. Its key is srcId
     * followed by that config's thumbKey; with no flagged config the key is srcId alone.
     */
    private fun showMainPreview(cameraChannelNum: Int): Bitmap? {
        val mainPlayerConfig = MultiPlayerConfig.getConfig(cameraInfo).configs.find { it.isMainPreviewInDeviceList }
        val key = mainPlayerConfig?.let { cameraInfo.srcId + it.thumbKey } ?: cameraInfo.srcId
        val previewBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(key, cameraChannelNum)
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showMainPreview- ${cameraInfo.name}-${cameraInfo.srcId}-${hashCode()} find mainPreviewBitmap=${previewBitmap?.hashCode() ?: 0} into ${viewBinding.ivPreviewMain.hashCode()}"
        )
        when (DeviceCapabilities.getDeviceModel(cameraInfo)) {
            is DeviceModel.PortraitDoorbellModel -> {
                viewBinding.ivPreviewMain.scaleType = ImageView.ScaleType.FIT_CENTER
            }

            else -> viewBinding.ivPreviewMain.scaleType = ImageView.ScaleType.FIT_CENTER

        }

        // On a hit the play icon shows and the device image hides. RealChannel3Merged and
        // FourChannelLpc models skip drawing here because their own layouts split a bitmap into
        // ivPreviewMain. Other models get thumbBackground if one is set, otherwise black for
        // PTZ-capable cameras and transparent for the rest.
        if (previewBitmap != null) {
            viewBinding.ivIconPlay.visibility = View.VISIBLE
            when (DeviceCapabilities.getDeviceModel(cameraInfo)) {
                is DeviceModel.RealChannel3MergedModel -> {}
                is DeviceModel.FourChannelLpcCamModel -> {}
                else -> {
                    deviceRes.thumbBackground?.let {
                        viewBinding.ivPreviewMain.setBackgroundResource(it)
                    } ?: viewBinding.ivPreviewMain.setBackgroundColor(
                        if (PtzUtils.isSupported(cameraInfo.ptzFeature)) {
                            Color.BLACK
                        } else {
                            Color.TRANSPARENT
                        }
                    )
                    viewBinding.ivPreviewMain.setImageBitmap(previewBitmap)
                }
            }
            viewBinding.ivDeviceImageMain.isVisible = false
        } else {
            // On a miss the main slot is cleared and the device placeholder image is shown
            // instead.
            viewBinding.ivIconPlay.visibility = View.GONE
            viewBinding.ivPreviewMain.setImageBitmap(null)
            viewBinding.ivDeviceImageMain.isVisible = true
        }
        return previewBitmap
    }

    /**
     * Splits two cached frames vertically in half. The frame under srcId fills main and sub, and
     * the frame under srcId plus the QVGA suffix fills third and fourth. Both lookups use
     * cameraInfo.channelNo.
     */
    private fun showMerged4To2ChannelLPCCameraPreview(cameraChannelNum: Int) {
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showMerged4To2ChannelLPCCameraPreview"
        )
        val subPlayer = MultiPlayerConfig.getConfig(cameraInfo).configs.filterNot { it.isMainPreviewInDeviceList }
        val subs = subPlayer.sortedBy { it.thumbKey }
        // Slot height depends on the number of non-main player configs: for example, 3 or more
        // gives 46dp and 2 gives 67dp.
        val lp = SizeUtils.dp2px(if (subs.size >= 3) 46f else 67f)
        smallThumbs.forEach { (image, _) ->
            image.updateLayoutParams { height = lp }
        }

        val lruCacheInst = DHThumbnailManager.getInstace()
        val hdKey = cameraInfo.srcId
        val hdBitmap = lruCacheInst.getBitmapFromLruCache(hdKey, cameraInfo.channelNo)
        // A missing frame leaves its slots as resetImages left them, which is hidden for the small
        // slots.
        if (hdBitmap != null) {
            val list = PreviewBitmapUtils.splitBitmapVerticallyFor2(hdBitmap)
            viewBinding.ivPreviewMain.isVisible = true
            viewBinding.ivPreviewMain.setImageBitmap(list[0])
            viewBinding.ivPreviewSub.isVisible = true
            viewBinding.ivPreviewSub.setImageBitmap(list[1])
        }
        // 找 QVGA 预览
        val key = cameraInfo.srcId + DHThumbnailManager.getQvgaSuffix()
        val bitmap = lruCacheInst.getBitmapFromLruCache(key, cameraInfo.channelNo)
        if (bitmap != null) {
            val list = PreviewBitmapUtils.splitBitmapVerticallyFor2(bitmap)
            viewBinding.ivPreviewThird.isVisible = true
            viewBinding.ivPreviewThird.setImageBitmap(list[0])

            viewBinding.ivPreviewFourth.isVisible = true
            viewBinding.ivPreviewFourth.setImageBitmap(list[1])
        }
    }

    /**
     * Shows the main bitmap in the merged panel with the second gun-ball icon. The non-main
     * configs, sorted by thumbKey, are mapped onto the small slots in order.
     */
    private fun showMergedFiveChannelCameraPreview(cameraChannelNum: Int, mainPreviewBitmap: Bitmap?) {
        viewBinding.mergedGunballPreview.isVisible = true
        viewBinding.ivDeviceBigBall.setImageResource(R.mipmap.preview_ico_gunball2)
        viewBinding.mergedGunball.isVisible = mainPreviewBitmap != null
        viewBinding.mergedGunball.setPreviewType(PreviewType.FakeThreeChannelMain)
        if (mainPreviewBitmap != null) viewBinding.mergedGunball.setBitmap(mainPreviewBitmap)
        smallThumbs.forEach { (image, icon) ->
            image.isVisible = false
            icon.isVisible = false
        }

        val configs = MultiPlayerConfig.getConfig(cameraInfo).configs
            .filterNot { it.isMainPreviewInDeviceList }
            .sortedBy { it.thumbKey }
        val lp = SizeUtils.dp2px(if (configs.size >= 3) 46f else 67f)
        // Slot index i is shown only while i is less than configs.size. For example, 3 configs
        // show Sub, Third and Fourth and hide Fifth; configs beyond the fourth get no slot. Each
        // shown slot draws the bitmap cached under srcId plus that config's thumbKey, or its
        // placeholder icon on a miss.
        smallThumbs.forEachIndexed { index, (image, icon) ->
            val show = configs.size > index
            image.isVisible = show
            icon.isVisible = show
            image.updateLayoutParams { height = lp }
            val config = configs.getOrNull(index) ?: return@forEachIndexed
            val key = cameraInfo.srcId + config.thumbKey
            val previewBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(key, cameraChannelNum)
            if (previewBitmap != null) {
                image.setImageBitmap(previewBitmap)
                icon.isVisible = false
            } else {
                icon.isVisible = true
            }
        }
    }

    /**
     * Gives the same main bitmap to both the merged panel and ivPreviewSub, each with its own
     * merged-three-channel preview type. The sub slot falls back to its placeholder icon when
     * there is no bitmap.
     */
    private fun showMergedThreeChannelCameraPreview(cameraChannelNum: Int, mainPreviewBitmap: Bitmap?) {
        viewBinding.mergedGunballPreview.isVisible = true
        viewBinding.ivDeviceBigBall.setImageResource(R.mipmap.preview_ico_gunball2)
        viewBinding.mergedGunball.isVisible = mainPreviewBitmap != null
        viewBinding.mergedGunball.setPreviewType(PreviewType.MergedThreeChannelMain)
        if (mainPreviewBitmap != null) viewBinding.mergedGunball.setBitmap(mainPreviewBitmap)
        smallThumbs.forEach { (image, icon) ->
            image.isVisible = false
            icon.isVisible = false
        }

        viewBinding.ivPreviewSub.isVisible = true
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showMergedThreeChannelCameraPreview- previewBitmap=${mainPreviewBitmap}"
        )
        if (mainPreviewBitmap != null) {
            viewBinding.ivPreviewSub.setPreviewType(PreviewType.MergedThreeChannelSub)
            viewBinding.ivPreviewSub.setImageBitmap(mainPreviewBitmap)
            viewBinding.ivDeviceBigIconSub.isVisible = false
        } else {
            viewBinding.ivDeviceBigIconSub.isVisible = true
        }
    }

    /**
     * Uses the same slot mapping as the five-channel layout, but without the merged panel, so the
     * main slot drawn by showMainPreview stays as is.
     */
    private fun showMultiChannelCameraPreview(cameraChannelNum: Int) {
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showMultiChannelCameraPreview"
        )
        val configs = MultiPlayerConfig.getConfig(cameraInfo).configs
            .filterNot { it.isMainPreviewInDeviceList }
            .sortedBy { it.thumbKey }
        val lp = SizeUtils.dp2px(if (configs.size >= 3) 46f else 67f)
        smallThumbs.forEachIndexed { index, (image, icon) ->
            val show = configs.size > index
            image.isVisible = show
            icon.isVisible = show
            image.updateLayoutParams { height = lp }
            val config = configs.getOrNull(index) ?: return@forEachIndexed
            val key = cameraInfo.srcId + config.thumbKey
            val previewBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(key, cameraChannelNum)
            if (previewBitmap != null) {
                image.setImageBitmap(previewBitmap)
                icon.isVisible = false
            } else {
                icon.isVisible = true
            }
        }
    }

    /**
     * Default layout. It can show the QVGA thumbnail in the sub slot, and it shows the merged
     * panel centred for multi-channel-preview devices or pet feeders with the multi flag.
     */
    private fun showNormalPreview(
        cameraChannelNum: Int,
        showSubPreviewImage: Boolean,
        mainPreviewBitmap: Bitmap?
    ) {
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showNormalPreview- showSubPreviewImage=$showSubPreviewImage"
        )
        // The sub slot appears only when the view type asks for it, as decided by
        // showSubPreviewImage.
        if (showSubPreviewImage) {
            viewBinding.ivPreviewSub.isVisible = true
            showSubPreview(cameraChannelNum)
        }
        val mergedGunball = CameraInfoUtils.isMultiChannelPreview(cameraInfo)
                || cameraInfo.supportsPetFeederMultiTmrg
        viewBinding.mergedGunballPreview.isVisible = mergedGunball
        viewBinding.mergedGunball.isVisible = mergedGunball && mainPreviewBitmap != null
        if (mergedGunball) {
            viewBinding.mergedGunball.setPreviewType(PreviewType.MergedGunBallCenter)
            if (mainPreviewBitmap != null) viewBinding.mergedGunball.setBitmap(mainPreviewBitmap)
        }
    }

    /**
     * Cuts the main bitmap into three vertical parts for the main, sub and third slots. Without a
     * bitmap, the slots keep their reset state.
     */
    private fun showRealChannel3MergedCameraPreview(cameraChannelNum: Int, mainPreviewBitmap: Bitmap?) {
        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#showRealChannel3MergedCameraPreview"
        )

        if (mainPreviewBitmap != null) {
            val list = PreviewBitmapUtils.splitBitmapVerticallyFor3(mainPreviewBitmap)
            viewBinding.ivPreviewMain.isVisible = true
            viewBinding.ivPreviewMain.setImageBitmap(list[0])
            viewBinding.ivPreviewSub.isVisible = true
            viewBinding.ivPreviewSub.setImageBitmap(list[1])
            viewBinding.ivPreviewThird.isVisible = true
            viewBinding.ivPreviewThird.setImageBitmap(list[2])
        }
    }

    /**
     * Fills ivPreviewSub from the cache key made of srcId plus the QVGA suffix, and shows the sub
     * placeholder icon when nothing is cached.
     */
    private fun showSubPreview(cameraChannelNum: Int) {
        val key = cameraInfo.srcId + DHThumbnailManager.getQvgaSuffix()
        val previewBitmap = DHThumbnailManager.getInstace().getBitmapFromLruCache(key, cameraChannelNum)
        if (previewBitmap != null) {
            viewBinding.ivPreviewSub.setImageBitmap(previewBitmap)
            viewBinding.ivDeviceBigIconSub.isVisible = false
        } else {
            viewBinding.ivDeviceBigIconSub.isVisible = true
        }
    }

    /**
     * The order matters: the fields are set first because every later step reads them, then the
     * defaults are drawn, then the cached previews, then the listeners are added. Each call adds
     * another observer and another set of collectors in the holder's scope.
     */
    fun bind(deviceItem: DeviceItem) {
        this.deviceItem = deviceItem
        cameraInfo = deviceItem.cameraInfo
        deviceRes = cameraInfo.getDeviceItemRes()
        val name = cameraInfo.name
        Logger.log(
            "DeviceCommonImageViewBinder",
            "DeviceCommonImageViewBinder#$this start bind- $name"
        )
        initDefaultImageAndIcon()

        reloadPreviewImage()

        bindRefreshPreview()

        Logger.log(
            TAG,
            "DeviceCommonImageViewBinder#bind- start to collect previewUpdateEvent ${cameraInfo.name}"
        )
        // Redraws only on successful updates for this srcId; failed updates leave the current
        // images in place.
        GetDevicePreviewManager.collectPreviewUpdateEvent()
            .filter { it.srcId == cameraInfo.srcId }
            .collect(lifecycleCoroutineScope) {
                val name = cameraInfo.name
                val srcId = cameraInfo.srcId
                Logger.log(
                    TAG,
                    "DeviceCommonImageViewBinder#$this bind- onPreviewUpdated collected $name-$srcId $it"
                )
                if (it.success) {
                    lifecycleCoroutineScope.launch(Dispatchers.Main) { reloadPreviewImage() }
                }
            }
    }

    /**
     * INVISIBLE keeps the container's space in the layout, so hiding it does not shift the row;
     * show restores it.
     */
    fun hide() {
        viewBinding.clDeviceListItemImageContainer.visibility = View.INVISIBLE
    }

    fun show() {
        viewBinding.clDeviceListItemImageContainer.visibility = View.VISIBLE
    }

    /**
     * Returns true only for the two gun-ball item types when the camera is not a
     * multi-channel-preview device, and false for every other type. Only the default layout uses
     * the result.
     */
    protected open fun showSubPreviewImage(): Boolean {
        return when (deviceItem.itemViewType) {
            DeviceListViewHolderType.DEVICE_GUN_BALL, DeviceListViewHolderType.DEVICE_GUN_BALL_LOW_POWER -> !CameraInfoUtils.isMultiChannelPreview(
                cameraInfo
            )

            else -> false
        }
    }
}
