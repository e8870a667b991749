/*
 * Holds the views of one event row, resolved from the row's root view when the binding is built:
 * device name, start time, type icons, thumbnail, an edit check box, slide collect and delete
 * texts, and an AI event section. Fields initialise in declaration order, so construction stops at
 * the first id that is missing or holds a view of another type.
 */
package com.arcsoft.closeli.dhmain2.themeviewbinding

import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.arcsoft.closeli.R
import com.arcsoft.closeli.ui.DevicePreviewImageView

class EventItemThemeViewBinding(view: View) : BaseThemeViewBinding(view) {

    val tvDeviceName: TextView = view.findViewById(R.id.tv_device_name)
    val tvStartTime: TextView = view.findViewById(R.id.tv_start_time)
    val eventImageType: ImageView = view.findViewById(R.id.event_image_type)
    val tvEventChannel: TextView = view.findViewById(R.id.tv_event_channel)
    val sivThumbnail: ImageView = view.findViewById(R.id.siv_thumbnail)
    /**
     * The declared type is DevicePreviewImageView, so the layout must place that class, not a
     * plain ImageView, under this id, or the cast on assignment throws.
     */
    val mergedGunball: DevicePreviewImageView = view.findViewById(R.id.merged_gunball)
    /**
     * Declared as a CheckBox, so the layout view under this id must be a CheckBox or a subclass of
     * it.
     */
    val ivEdit: CheckBox = view.findViewById(R.id.iv_edit)
    val eventNoDetail: ImageView = view.findViewById(R.id.event_no_detail)
    val itemRlContent: ConstraintLayout = view.findViewById(R.id.item_rl_content)
    val ivType: ImageView = view.findViewById(R.id.iv_type)
    val itemTvDetectionEvent: TextView = view.findViewById(R.id.item_tv_detection_event)
    val itemTvSlideCollect: TextView = view.findViewById(R.id.item_tv_slide_collect)
    val itemTvSlideDelete: TextView = view.findViewById(R.id.item_tv_slide_delete)
    val tvEventSubType: TextView = view.findViewById(R.id.tv_event_sub_type)
    val ivEventArrow: ImageView = view.findViewById(R.id.iv_event_arrow)
    val llAiEventlist: LinearLayout = view.findViewById(R.id.ll_ai_eventlist)
    val tvAiEventlist: TextView = view.findViewById(R.id.tv_ai_eventlist)
    val ivAiSort: ImageView = view.findViewById(R.id.iv_ai_sort)

}
