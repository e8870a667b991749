/*
 * Acts as a brv list model that binds its own row. onBind binds the row and its top-bar and body
 * sub-layouts, fills the top bar, and passes the image area to a new WelroVoImageViewBinder.
 * getItemViewType classifies the device, and the image binder uses that type to decide on a second
 * preview. The lateinit view fields hold whatever the most recent onBind set.
 */
package com.arcsoft.closeli.aplink

import android.content.Context
import android.text.TextUtils
import android.util.LayoutDirection
import android.view.Gravity
import android.view.View
import android.view.ViewGroup

import app.device.isGunBall
import app.device.isGunBallLowPower
import app.device.supportsPetFeederMultiTmrg

import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.ItemWelroVoListBinding
import com.arcsoft.closeli.databinding.LayoutDeviceListItemCommonBinding
import com.arcsoft.closeli.databinding.LayoutDeviceListItemTopBarApBinding
import com.arcsoft.privarex.dhmain.viewholder.DeviceListViewHolderType
import com.arcsoft.privarex.dhmain.viewholder.getDeviceItemRes
import com.arcsoft.closeli.dhmain2.devicelist.model.DeviceItemCameraAP

import com.drake.brv.item.ItemBind
import com.drake.brv.item.ItemDrag

import com.drake.brv.BindingAdapter.BindingViewHolder

import com.v2.clsdk.common.Logger

class WelroVoItem(var cameraInfo: DeviceItemCameraAP,override var itemOrientationDrag : Int = 3) : ItemDrag,ItemBind{

	private lateinit var viewBinding : ItemWelroVoListBinding
	private lateinit var topBarViewBinding : LayoutDeviceListItemTopBarApBinding
	private lateinit var bodyViewBinding : LayoutDeviceListItemCommonBinding

	private lateinit var viewHolder : BindingViewHolder

	private lateinit var deviceItem : WelroVoItem

	private lateinit var imageViewBinder: WelroVoImageViewBinder

	private var context : Context? = null

	override fun onBind(holder: BindingViewHolder) {
		viewHolder = holder
		// The model comes from the holder, so the top bar and image are drawn from that item.
		deviceItem = holder.getModel<WelroVoItem>()


		viewBinding = ItemWelroVoListBinding.bind(holder.itemView)
		// Both sub-layouts are located by id inside itemView before they are bound.
		topBarViewBinding = LayoutDeviceListItemTopBarApBinding.bind(
				holder.itemView.findViewById(R.id.cl_device_list_item_top_bar)
		)
		bodyViewBinding = LayoutDeviceListItemCommonBinding.bind(holder.itemView.findViewById(R.id.cl_device_list_item_body))

		// A new image binder is created on every onBind, bound to the body's image container.
		imageViewBinder = WelroVoImageViewBinder(holder,bodyViewBinding.root.
				findViewById<ViewGroup>(R.id.cl_device_list_item_image_container))

		context = holder.itemView.context

		// initTopBar needs deviceItem and context, which are set above.
		initTopBar()

		imageViewBinder.bind(deviceItem)
	}

	private fun initTopBar(){
		// Resources come from deviceItem's cameraInfo, while the name below comes from this item's
		// cameraInfo.
		val res = deviceItem.cameraInfo.getDeviceItemRes()

		topBarViewBinding.tvDeviceName.text = parseName(cameraInfo.getName())
		// If context is null, the comparison is false and the name is left-aligned.
		topBarViewBinding.tvDeviceName.gravity = if(context?.resources?.configuration?.layoutDirection == LayoutDirection.RTL) Gravity.RIGHT else Gravity.LEFT
		topBarViewBinding.ivDeviceIcon.setImageResource(res.icon)
		// These four visibilities are fixed and reset on every bind.
		topBarViewBinding.ivBtnMore.visibility = View.VISIBLE
		topBarViewBinding.ivServiceIcon.visibility = View.GONE
		topBarViewBinding.ivRedPointMore.visibility = View.GONE
		topBarViewBinding.ivBtnShare.visibility = View.INVISIBLE
	}

	// Truncates the name to 12 width units; CJK characters count as two.
	private fun parseName(name:String):String{
		// An empty name returns "" without entering the loop.
		if(TextUtils.isEmpty(name)){
			return ""
		}
		val sb = StringBuilder()
		var count = 0
		for (element in name) {
			count += if (element.toInt() < 0x9fcd && element.toInt() >= 0x4e00) {
				2
			} else {
				1
			}
			// The width is checked before appending. Seven CJK characters reach 12 after six, and
			// the seventh makes 14, giving six characters plus "...". A 12-character ASCII name is
			// kept whole.
			if(count > 12){
				sb.append("...")
				break
			}
			sb.append(element)
		}
		return sb.toString()
	}

	/**
	 * The first matching branch wins: an NVR that is also low power gives DEVICE_NVR, and a
	 * low-power gun-ball never reaches the isGunBall check.
	 */
	fun getItemViewType(): DeviceListViewHolderType {
        Logger.trace("DragItemTouchHelperCallback", "getItemViewType")
		return when {
			cameraInfo.supportsPetFeederMultiTmrg -> {
				DeviceListViewHolderType.DEVICE_PET_FEEDER
			}
			cameraInfo.isNVRDevice() -> {
				DeviceListViewHolderType.DEVICE_NVR
			}
			cameraInfo.isLowPower() -> {
				if (cameraInfo.isGunBallLowPower) {
					DeviceListViewHolderType.DEVICE_GUN_BALL_LOW_POWER
				} else {
					DeviceListViewHolderType.DEVICE_LOW_POWER
				}
			}
			cameraInfo.isGunBall -> {
				DeviceListViewHolderType.DEVICE_GUN_BALL
			}
			else -> {
				DeviceListViewHolderType.DEVICE_IPC
			}
		}
	}

	companion object {
		private const val TAG = "WelroVoItem"
	}

}
