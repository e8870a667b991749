/*
 * Shows feeding records in a RecyclerView, one row per FeedingRecordItem. submitList swaps the
 * whole list and redraws every row. onBindViewHolder passes each item, the shared device id and
 * the click callback to ViewHolder.bind. bind picks the status icon and the pet image from the
 * item's event code. Every row click reports the device id, not the item itself.
 */
package com.arcsoft.privarex.dhlive.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.arcsoft.privarex.databinding.ItemFeedingScheduleBinding

class FeedingScheduleAdapter(
    private val onItemClickListener: ((String?) -> Unit)? = null,
) : RecyclerView.Adapter<FeedingScheduleAdapter.ViewHolder>() {

    private var items: List<FeedingRecordItem> = emptyList()
    /**
     * Shared by all rows and read when a row binds, so rows bound before setDeviceSrcId keep the
     * old id until they are bound again, for example after submitList.
     */
    private var deviceSrcId: String? = null

    fun setDeviceSrcId(deviceSrcId: String?) {
        this.deviceSrcId = deviceSrcId
    }

    fun submitList(newItems: List<FeedingRecordItem>) {
        items = newItems
        // Needed because items is replaced as a whole; without it RecyclerView keeps the old row
        // count and contents.
        notifyDataSetChanged()
    }

    class ViewHolder(
        private val binding: ItemFeedingScheduleBinding,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(
            item: FeedingRecordItem,
            srcId: String?,
            clickListener: ((String?) -> Unit)?,
        ) {
            binding.tvTime.text = item.timeText
            binding.tvStatus.text = item.statusText

            // Default image; the success and fail branches below overwrite it, so only other event
            // codes keep the item's own image.
            binding.ivPetImage.setImageResource(item.petImageRes)

            when (item.eventType) {
                // Feeding dispensed - success
                EVENT_TYPE_FEEDING_DISPENSED -> {
                    binding.ivStatusIcon.setImageResource(com.arcsoft.privarex.R.mipmap.petfeeder_icon_success)
                    binding.ivStatusIcon.visibility = android.view.View.VISIBLE
                    binding.ivPetImage.setImageResource(com.arcsoft.privarex.R.mipmap.pet_feeding_image_hava_food)
                }
                // Food shortage / stuck / blocked - fail
                EVENT_TYPE_FOOD_SHORTAGE,
                EVENT_TYPE_FOOD_STUCK,
                EVENT_TYPE_FOOD_BLOCKED -> {
                    binding.ivStatusIcon.setImageResource(com.arcsoft.privarex.R.mipmap.petfeeder_icon_fail)
                    binding.ivStatusIcon.visibility = android.view.View.VISIBLE
                    binding.ivPetImage.setImageResource(com.arcsoft.privarex.R.mipmap.petfeeder_icon_no_feed)
                }
                // Other records - hide status icon, keep the item's image
                else -> {
                    // Hiding is required because recycled holders may still show the icon from an
                    // earlier success or fail row.
                    binding.ivStatusIcon.visibility = android.view.View.GONE
                }
            }

            binding.root.setOnClickListener {
                // If the listener is null, a click does nothing.
                clickListener?.invoke(srcId)
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemFeedingScheduleBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(items[position], deviceSrcId, onItemClickListener)
    }

    override fun getItemCount(): Int = items.size

    companion object {
        /**
         * bind matches the codes 491 to 494; any other value, including the item default 0, shows
         * no status icon.
         */
        const val EVENT_TYPE_FEEDING_DISPENSED = 491
        const val EVENT_TYPE_FOOD_SHORTAGE = 492
        const val EVENT_TYPE_FOOD_STUCK = 493
        const val EVENT_TYPE_FOOD_BLOCKED = 494
    }
}
