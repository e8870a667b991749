/*
 * Builds a footer card that shows up to three time album thumbnails for one camera. findDevice
 * picks the camera, preferring the choice stored in the companion's lastSelectDeviceId, which all
 * instances share. initView copies that camera's TimeAlbumRepo data into dataList, sets every
 * control, and passes the entries to initImages for the three thumbnail/date slots. onBind runs
 * initView once and again on each service-package refresh. The device dialog calls back through
 * onDeviceSelect, which stores the choice and reruns initView. equals compares dataList with a
 * fresh repo read, so changed album data counts as a different item.
 */
package com.arcsoft.privarex.dhmain.viewholder

import com.arcsoft.closeli.timealbum.TimeAlbumActivity
import com.arcsoft.closeli.dhmain.viewholder.Footer
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.core.view.isGone
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FooterTimeAlbumBinding
import com.arcsoft.privarex.servicepackage.ServicePackageManager
import com.arcsoft.privarex.servicepackage.gotoH5ServicePage
import com.arcsoft.closeli.servicepackage.hasAvailableCloudService
import com.arcsoft.closeli.servicepackage.hasAvailableTimeAlbumService
import com.arcsoft.privarex.servicepackage.rule.ServicePackageType
import android.content.Intent
import com.arcsoft.privarex.timealbum.TimeAlbumData
import com.arcsoft.privarex.timealbum.TimeAlbumDeviceSelectDialog
import com.arcsoft.privarex.timealbum.TimeAlbumRepo
import com.arcsoft.closeli.utils.Jump2PayUtil
import com.arcsoft.privarex.utils.ex.collect
import com.arcsoft.privarex.utils.ex.expandClickArea
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.blankj.utilcode.util.ActivityUtils
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.google.android.material.imageview.ShapeableImageView
import com.drake.brv.BindingAdapter
import com.v2.clsdk.common.Logger
import com.drake.brv.item.ItemBind

class FooterTimeAlbumViewBinder : Footer, ItemBind {
    /**
     * Holds what the card last displayed. It is replaced on every initView and also backs the
     * thumbnail clicks, equals and hashCode. It stays empty until a device is found.
     */
    private val dataList = ArrayList<TimeAlbumData>()

    // Prefers the last selected device while it still has the time album service
    private fun findDevice(): CameraInfo? {
        lastSelectDeviceId?.let { lastSelectDeviceId ->
            DeviceListManager.getInstance().findCamera(lastSelectDeviceId, Int.MIN_VALUE)
                ?.takeIf {
                    it.hasAvailableTimeAlbumService()
                }
                ?.let { return it }
        }
        // Fallback when there is no usable stored choice: the first camera in list order that has
        // the service becomes the stored selection. If no camera qualifies, this returns null and
        // leaves lastSelectDeviceId unchanged.
        val cameraInfo = DeviceListManager.getInstance().cameraInfos.find {
            it.hasAvailableTimeAlbumService()
        }
        cameraInfo?.run {
            lastSelectDeviceId = srcId
        }
        return cameraInfo
    }

    private fun initImages(
        cameraInfo: CameraInfo,
        images: List<ShapeableImageView>,
        tvDates: List<TextView>,
        fragActivity: Activity?
    ) {
        // Slots pair with tvDates by index, so tvDates needs at least as many entries as images.
        // For example, with two entries slots 0 and 1 are shown, and slot 2 is made invisible
        // while its date is gone.
        images.forEachIndexed { index, image ->
            val tvDate = tvDates[index]
            if (dataList.size > index) {
                image.isVisible = true
                // Glide loads only when the context resolves to an Activity that is not finishing.
                // Otherwise the slot is visible but shows no thumbnail.
                fragActivity?.takeIf { !it.isFinishing }?.let {
                    Glide.with(image).load(dataList[index].thumbnailUrl)
                        .placeholder(R.mipmap.time_album_placeholder)
                        .into(image)
                }
                // dataList[index] is read when the click happens, so it uses the list's contents
                // at that moment.
                image.onClick {
                    it.context.startActivity(Intent(it.context, TimeAlbumActivity::class.java)
                        .putExtra("srcId", cameraInfo.srcId).putExtra("clipDate", dataList[index].clipDate))
                }
                tvDate.isVisible = true
                tvDate.text = dataList[index].clipDate
            } else {
                image.isInvisible = true
                // Removes the listener a previous bind with more entries may have set, so a hidden
                // slot cannot open the album.
                image.setOnClickListener(null)
                tvDate.isGone = true
            }
        }
    }

    /**
     * Called again on device switch and on refresh, so it sets every view's state each time rather
     * than only the ones that changed.
     */
    private fun FooterTimeAlbumBinding.initView(cameraInfo: CameraInfo, lifecycleScope: LifecycleCoroutineScope) {
        val context = root.context
        tvDeviceName.text = cameraInfo.name
        val goTimeAlbum: (Context) -> Unit = { context ->
            context.startActivity(Intent(context, TimeAlbumActivity::class.java).putExtra("srcId", cameraInfo.srcId))
        }
        tvMore.onClick {
            goTimeAlbum(it.context)
        }
        ivMore.onClick {
            goTimeAlbum(it.context)
        }

        val hasAvailableCloudService = cameraInfo.hasAvailableCloudService()
        // The cloud-service icon appears only when the camera lacks cloud service, and tapping it
        // opens the payment screen.
        ivCloudService.isVisible = !hasAvailableCloudService
        ivCloudService.onClick {
            it.context.startActivity(
                Jump2PayUtil.createIntent(
                    it.context,
                    cameraInfo.srcId,
                    cameraInfo.channelNo,
                    1
                )
            )
        }
        // The switch button appears only when more than one camera has the time album service.
        ivSwitchDevice.isVisible = DeviceListManager.getInstance().cameraInfos.count { camera ->
            camera.hasAvailableTimeAlbumService()
        } > 1
        ivSwitchDevice.expandClickArea(10)
        ivSwitchDevice.onClick {
            TimeAlbumDeviceSelectDialog(
                it.context,
                cameraInfo.srcId,
                ::onDeviceSelect.invoke(this, lifecycleScope)
            ).show()
        }

        // Refreshed before the visibility choices below, and equals later checks the repo against
        // this copy.
        dataList.clear()
        dataList.addAll(TimeAlbumRepo.getDataList(cameraInfo))

        val timeAlbumImages = listOf(ivTimeAlbum1, ivTimeAlbum2, ivTimeAlbum3)
        val timeAlbumDates = listOf(tvTimeAlbumDate1, tvTimeAlbumDate2, tvTimeAlbumDate3)
        // Thumbnails need both data and cloud service. A camera without cloud service shows the
        // tip card even when it has data.
        if (dataList.isNotEmpty() && hasAvailableCloudService) {
            flowTimeAlbumImages.isVisible = true
            cvNoEventTip.isGone = true
            initImages(cameraInfo, timeAlbumImages, timeAlbumDates, ActivityUtils.getActivityByContext(context))
        } else {
            // Invisible rather than gone, so the thumbnail row keeps its space while the tip is
            // shown.
            flowTimeAlbumImages.isInvisible = true
            timeAlbumDates.forEach {
                it.isInvisible = true
            }
            cvNoEventTip.isVisible = true
            if (hasAvailableCloudService) {
                tvNoCloudServiceTip.setText(R.string.no_video_yet)
            } else {
                val partHasCloudSuffix =
                    context.getString(R.string.time_album_no_event_content3_part)
                val content =
                    context.getString(
                        R.string.time_album_no_cloud_service_tips, partHasCloudSuffix
                    )
                val spannableString = SpannableString(content)
                // The span covers the first occurrence of the inserted part text inside the
                // formatted tip, so only that phrase opens the cloud purchase page.
                spannableString.setSpan(
                    CustomLineClickSpan(R.color.app_base, true) {
                        Logger.log(
                            TAG,
                            "FooterTimeAlbumViewBinder#showNoCloudServiceUI- on buy cloud service clicked"
                        )
                        ServicePackageType.Cloud.gotoH5ServicePage?.invoke(
                            context,
                            cameraInfo.srcId,
                            0
                        )
                    },
                    content.indexOf(partHasCloudSuffix),
                    content.indexOf(partHasCloudSuffix) + partHasCloudSuffix.length,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
                tvNoCloudServiceTip.text = spannableString
                // LinkMovementMethod lets the click span receive taps, and the transparent
                // highlight hides the press colour.
                tvNoCloudServiceTip.movementMethod = LinkMovementMethod.getInstance()
                tvNoCloudServiceTip.highlightColor = 0x00000000
            }
        }
    }

    /**
     * Returns a callback: the camera picked in the dialog becomes the stored selection, and the
     * same binding is drawn again for it.
     */
    private fun onDeviceSelect(binding: FooterTimeAlbumBinding, lifecycleScope: LifecycleCoroutineScope) =
        fun(cameraInfo: CameraInfo) {
            lastSelectDeviceId = cameraInfo.srcId
            binding.initView(cameraInfo, lifecycleScope)
        }

    companion object {
        private const val TAG = "FooterTimeAlbumViewBinder"

        /**
         * Shared by every instance, so a device picked in one footer applies to all of them and to
         * later binds.
         */
        private var lastSelectDeviceId: String? = null
    }

    /**
     * Ignores other's own data. The result depends only on this instance's dataList and the repo's
     * current list.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is FooterTimeAlbumViewBinder) {
            Logger.log(
                TAG,
                "FooterTimeAlbumViewBinder#equals- 不是同一个类型"
            )
            return false
        }
        // If no camera has the service, the item never counts as unchanged.
        val findDevice = findDevice()
        if (findDevice == null) {
            Logger.log(
                TAG,
                "FooterTimeAlbumViewBinder#equals- 没有找到设备"
            )
            return false
        }
        val newDataList = TimeAlbumRepo.getDataList(findDevice)
        Logger.log(
            TAG,
            "FooterTimeAlbumViewBinder#equals- ${dataList.joinToString { it.key }} - ${newDataList.joinToString { it.key }}"
        )
        return TimeAlbumRepo.getDataList(findDevice) == dataList
    }

    /**
     * Follows dataList, so the value changes whenever initView reloads the list.
     */
    override fun hashCode(): Int {
        return dataList.hashCode()
    }

    @SuppressLint("NonConstantResourceId")
    override fun onBind(vh: BindingAdapter.BindingViewHolder) {
        // Reuses the binding stored on the view holder and creates one only on first bind.
        val binding: FooterTimeAlbumBinding =
            vh.viewBinding as FooterTimeAlbumBinding? ?: FooterTimeAlbumBinding.bind(vh.itemView)
                .apply {
                    vh.viewBinding = this
                }
        val cameraInfo = findDevice()
        // With no qualifying camera nothing is bound, and the views keep their layout defaults
        // until a refresh finds one.
        cameraInfo?.let {
            binding.run {
                initView(it, vh.lifecycleScope)
            }
        }

        // Rebinds on each service-package refresh while vh.lifecycleScope lives. It looks the
        // device up again, so a device chosen in the dialog is kept.
        ServicePackageManager.deviceServicePackageRefreshEvent.collect(vh.lifecycleScope) {
            findDevice()?.let {
                binding.run {
                    initView(it, vh.lifecycleScope)
                }
            }
        }
    }
}
