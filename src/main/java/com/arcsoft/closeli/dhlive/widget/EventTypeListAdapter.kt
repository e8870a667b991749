/*
 * Binds each EventType row: an optional icon, the description text, a divider between rows, and a
 * check mark for types in the shared chooseEventTypeList, which the owner edits before asking for
 * a refresh.
 */
package com.arcsoft.closeli.dhlive.widget

import android.widget.ImageView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class EventTypeListAdapter(
    layoutResId: Int,
    data: MutableList<EventType>?,
    val chooseEventTypeList: ArrayList<EventType>
) : BaseQuickAdapter<EventType, BaseViewHolder>(layoutResId, data) {

    override fun convert(holder: BaseViewHolder, item: EventType) {
        if (item.iconResId > 0) {
            holder.setImageResource(R.id.event_icon, item.iconResId)
        }
        // The icon is hidden when iconResId is zero or negative, and no image is set for it in
        // that case.
        holder.setGone(R.id.event_icon, item.iconResId <= 0)
        holder.setText(R.id.event_type, item.descResId)
        // Hides the divider on the last row only, e.g. position 4 when there are 5 rows.
        holder.setGone(R.id.divide, itemCount - 1 == holder.bindingAdapterPosition)
        holder.setVisible(R.id.iv_selected, chooseEventTypeList.contains(item))
        if (item == EventType.EVENT_TYPE_VIDEO_CALL_EVENT
            || item == EventType.EVENT_TYPE_DOORBELL_CALL
            || item == EventType.EVENT_TYPE_ONECALL_EVENT
        ) {
            val imageView = holder.getView<ImageView>(R.id.event_icon)
            // Switches the icon drawable to level 1 for the three call event types.
            imageView.setImageLevel(1)
        }
    }
}
