/*
 * Finds, once and from a tile's root view, the views that every device tile layout shares, so that
 * a holder can reach them as fields instead of searching again on each update. The fields are
 * looked up when the object is built. Each field's view class comes from its declared type, so an
 * id on a view of another class fails with a ClassCastException.
 */
package com.arcsoft.closeli.dhmain.viewholder.theme

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.arcsoft.batteryview.BatteryView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.widget.DeviceFaceItemView

/**
 * The views of a device tile that every tile layout shares; the nullable ones a theme's layout
 * may leave out.
 */
class DeviceCommonViewBinding private constructor(val root: View) {
    /**
     * Each non-null field assumes that the layout has this id. If it does not, Kotlin's check on
     * the value returned by findViewById throws a NullPointerException here, while the tile is
     * being bound.
     */
    val tvDeviceName: TextView = root.findViewById(R.id.tv_device_name)
    val tvDeviceOnlineState: TextView = root.findViewById(R.id.tv_device_online_state)
    /**
     * This field is nullable, so a layout without the id just leaves it null, and callers must
     * check it before use.
     */
    val imgWifi: ImageView? = root.findViewById(R.id.img_wifi)
    val batteryView: BatteryView? = root.findViewById(R.id.battery_view)
    val ivDeviceIcon: ImageView? = root.findViewById(R.id.iv_device_icon)
    val ivServiceIcon: ImageView = root.findViewById(R.id.iv_service_icon)
    val tvServiceCornerIcon: TextView = root.findViewById(R.id.tv_service_corner_icon)
    val cameraItemTvIsFromShare: TextView = root.findViewById(R.id.camera_item_tv_is_from_share)
    val ivBtnShare: ImageView? = root.findViewById(R.id.iv_btn_share)
    val ivBtnMore: ImageView? = root.findViewById(R.id.iv_btn_more)
    val ivRedPointMore: ImageView? = root.findViewById(R.id.iv_red_point_more)
    val cdDeviceItemBodyContainer: ViewGroup = root.findViewById(R.id.cd_device_item_body_container)
    val ivSiren: ImageView = root.findViewById(R.id.iv_siren)
    val ivSmkdtc: ImageView? = root.findViewById(R.id.iv_smkdtc)
    val ivPictureInPicture: ImageView? = root.findViewById(R.id.iv_picture_in_picture)
    val temperatureAndHumidity: View = root.findViewById(R.id.temperature_and_humidity)
    val tvTemperature: TextView = root.findViewById(R.id.tv_temperature)
    val tvHumidity: TextView = root.findViewById(R.id.tv_humidity)
    /**
     * The face views are all nullable, so tiles without faces can leave them out.
     */
    val clFaceContainer: View? = root.findViewById(R.id.cl_face_container)
    val faceEditIvLayout: DeviceFaceItemView? = root.findViewById(R.id.face_edit_iv_layout)
    val face1EditIvLayout: DeviceFaceItemView? = root.findViewById(R.id.face1_edit_iv_layout)
    val face2EditIvLayout: DeviceFaceItemView? = root.findViewById(R.id.face2_edit_iv_layout)
    val llValueAddServices: LinearLayout = root.findViewById(R.id.ll_value_add_services)

    companion object {
        // This is the only way to build one. Each call runs every lookup again, so a holder should
        // keep the result.
        fun bind(view: View) = DeviceCommonViewBinding(view)
    }
}
