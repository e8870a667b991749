/*
 * Fills one device list item's image area, first with the device's default image and icons and
 * then with preview thumbnails from the DHThumbnailManager LRU cache, which cover the defaults
 * when present. bind must run before anything else, because it sets the lateinit fields that both
 * private steps read. Gun-ball item types get a second, cropped preview looked up with the qvga
 * suffix. show and hide change only the container's visibility, never its content.
 */
package com.arcsoft.closeli.aplink

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.arcsoft.closeli.databinding.LayoutDeviceListItemImageBinding
import com.arcsoft.closeli.dhmain.DHThumbnailManager
import com.arcsoft.privarex.dhmain.viewholder.DeviceItemRes
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.ui.DevicePreviewImageView
import com.privarex.constant.PtzUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger

import com.drake.brv.BindingAdapter

/**
 * rootView is bound once here, and the same views are rewritten on every later bind call.
 */
class WelroVoImageViewBinder(val holder: BindingAdapter.BindingViewHolder, rootView: ViewGroup) {
	private val viewBinding : LayoutDeviceListItemImageBinding
	/**
	 * These three fields are set only by bind, so reading them earlier throws
	 * UninitializedPropertyAccessException.
	 */
	private lateinit var deviceRes : DeviceItemRes
	private lateinit var cameraInfo : CameraInfo
	private lateinit var deviceItem : WelroVoItem

	/**
	 * Slot i pairs a preview view with an icon view and matches deviceRes.subIcons[i]; only the
	 * icon side is used in initDefaultImageAndIcon.
	 */
	private val smallThumbs : Array<Pair<DevicePreviewImageView,ImageView>>
	init {
		viewBinding = LayoutDeviceListItemImageBinding.bind(rootView)
		smallThumbs = arrayOf(viewBinding.ivPreviewSub to viewBinding.ivDeviceBigIconSub,
				viewBinding.ivPreviewThird to viewBinding.ivDeviceBigIconThird,
				viewBinding.ivPreviewFourth to viewBinding.ivDeviceBigIconFourth)

	}

	private fun initDefaultImageAndIcon(){
		viewBinding.ivDeviceImageMain.setImageResource(deviceRes.defaultImg)
		viewBinding.ivDeviceBigIconMain.setImageResource(deviceRes.bigIcon)
		// An index past the end of subIcons or a zero entry hides that icon.
		smallThumbs.forEachIndexed { index, (ivPreview,ivDeviceBigIcon) ->
			if(deviceRes.subIcons.size > index && deviceRes.subIcons[index] != 0){
				ivDeviceBigIcon.visibility = View.VISIBLE
				ivDeviceBigIcon.setImageResource(deviceRes.subIcons[index])
			}else{
				// With two subIcons entries, the fourth slot (index 2) always lands here.
				ivDeviceBigIcon.visibility = View.GONE
			}

		}
	}

	/**
	 * getItemViewType is called up to twice here, and each call logs a trace.
	 */
	private fun showSubPreviewImage():Boolean{
		return (deviceItem.getItemViewType() == DeviceListViewHolderType.DEVICE_GUN_BALL
				|| deviceItem.getItemViewType() == DeviceListViewHolderType.DEVICE_GUN_BALL_LOW_POWER)
	}

	private fun reloadPreviewImage() {

		// Computed once and reused below, both for the layout and to decide whether to fetch the
		// sub preview.
		val showSubPreviewImage = showSubPreviewImage()
		if (showSubPreviewImage){
			viewBinding.ivPreviewSub.visibility = View.VISIBLE
			// Each branch sets the same three properties, so a rebind fully replaces what the
			// previous bind left.
			viewBinding.ivPreviewMain.scaleType = ImageView.ScaleType.CENTER_CROP
			viewBinding.ivPreviewSub.scaleType = ImageView.ScaleType.CENTER_CROP
		}else{
			viewBinding.ivPreviewSub.visibility = View.GONE
			viewBinding.ivPreviewMain.scaleType = ImageView.ScaleType.FIT_XY
			viewBinding.ivPreviewSub.scaleType = ImageView.ScaleType.FIT_XY
		}
		val mainPreviewChnNo: Int
		// NVRs preview their lowest online channel; the same channel number is also used for the
		// sub preview lookup.
		if (cameraInfo.isNVRDevice()) {
			mainPreviewChnNo = cameraInfo.getMinOnlineChannelNo()
		} else {
			mainPreviewChnNo = cameraInfo.getChannelNo()
		}

		val mainPreviewBitmap = DHThumbnailManager
				.getInstace().getBitmapFromLruCache(cameraInfo.getSrcId(), mainPreviewChnNo)
		Logger.log(TAG, "DeviceCommonImageViewBinder#refreshPreviewImage- mainPreviewBitmap=" + (mainPreviewBitmap != null))

		if (mainPreviewBitmap != null) {
			viewBinding.ivIconPlay.visibility = View.VISIBLE
			// PTZ-capable devices get a non-zero background and FIT_CENTER below, so any uncovered
			// area shows that colour; others get 0.
			viewBinding.ivPreviewMain.setBackgroundColor(if (PtzUtils.isSupported(cameraInfo.getPtzFeature())) -0x1000000 else 0)
			viewBinding.ivPreviewMain.setImageBitmap(mainPreviewBitmap)
			viewBinding.ivDeviceImageMain.visibility = View.GONE
			// In the gun-ball layout the CENTER_CROP set above is kept.
			if (!showSubPreviewImage) {
				viewBinding.ivPreviewMain.setScaleType(if (PtzUtils.isSupported(cameraInfo.getPtzFeature())) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.FIT_XY)
			}
		} else {
			viewBinding.ivIconPlay.visibility = View.GONE
			// Clearing the bitmap stops an earlier item's thumbnail from staying visible behind
			// the default image.
			viewBinding.ivPreviewMain.setImageBitmap(null)
			viewBinding.ivDeviceImageMain.visibility = View.VISIBLE
		}


		if (showSubPreviewImage){
			// The sub preview key is the source id plus the qvga suffix, on the main channel
			// number.
			val subPreviewBitmap = DHThumbnailManager.getInstace().
					getBitmapFromLruCache(cameraInfo.getSrcId() + DHThumbnailManager.getQvgaSuffix(), mainPreviewChnNo)
			if (subPreviewBitmap != null) {
				viewBinding.ivPreviewSub.setImageBitmap(subPreviewBitmap)
			} else {
				viewBinding.ivPreviewSub.setImageBitmap(null)
			}
		}
	}


	/**
	 * The order matters: fields first, then the defaults, then previews that may hide the default
	 * image.
	 */
	fun bind(deviceItem: WelroVoItem) {
		this.deviceItem = deviceItem
		cameraInfo = deviceItem.cameraInfo
		deviceRes = cameraInfo.getDeviceItemRes()
		Logger.log(TAG, "DeviceCommonImageViewBinder#start bind- " + cameraInfo.getName())
		initDefaultImageAndIcon()
		reloadPreviewImage()

	}

	fun hide(){
		// INVISIBLE keeps the container's space in the layout, unlike GONE.
		viewBinding.clDeviceListItemImageContainer.visibility = View.INVISIBLE
	}

	fun show(){
		viewBinding.clDeviceListItemImageContainer.visibility = View.VISIBLE
	}

	companion object {
		private const val TAG = "DeviceCommonImageViewBinder"
	}

}
