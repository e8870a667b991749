/*
 * Binds a day header row that shows the status panels chosen by the event's itemType: loading,
 * none, error, complete, or just the date. The date and weekday come from startTime. Every panel
 * is hidden first, and the when block then turns on the ones needed. The error panel asks the
 * listener to reload that day, and a feedback link under the row calls the listener's feedback.
 */
package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.arcsoft.closeli.R
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.themeviewbinding.EventDayStateThemeViewBinding
import com.arcsoft.closeli.utils.SystemUtils

class DayStateViewHolder(itemView: View, listener: ViewHolderListener) :
    RecyclerViewHolder<AppEventInfo>(itemView) {

    interface ViewHolderListener {
        fun feedback()
        fun reload(typeParam: Long)
    }

    companion object {
        const val TAG = "DayStateViewHolder"
    }

    val viewBinding: EventDayStateThemeViewBinding = EventDayStateThemeViewBinding(itemView)
    var mListener: ViewHolderListener = listener

    override fun onBind(position: Int, data: AppEventInfo?, isScrolling: Boolean) {
        super.onBind(position, data, isScrolling)
        viewBinding.run {
            // A null data leaves the recycled row as it was last bound.
            if (data != null) {
                tvDate.text = SystemUtils.formatTime2Day(data.startTime)
                tvWeek.text = SystemUtils.formatTime2Week(data.startTime, itemView.context.resources)
                // All panels are reset here because a recycled holder still shows whatever the
                // last itemType switched on.
                llLoading.visibility = View.GONE
                llNone.visibility = View.GONE
                llError.visibility = View.GONE
                llComplete.visibility = View.GONE
                llDateTime.visibility = View.VISIBLE
                vline.visibility = View.VISIBLE
                // Codes 0 and 1 both show the spinner, 2 shows the none panel and 3 the error
                // panel. Codes 6, 7 and 8 also hide the date line. Any other code, for example 4,
                // leaves only the date, with no divider line.
                when(data.itemType){
                    0, 1 -> {
                        llLoading.visibility = View.VISIBLE
                        // The cast requires ivLoading's drawable to be an AnimationDrawable;
                        // otherwise binding throws ClassCastException.
                        val anim = ivLoading.drawable as AnimationDrawable
                        anim.start()
                    }
                    2 -> {
                        llNone.visibility = View.VISIBLE
                    }
                    3 -> {
                        llError.visibility = View.VISIBLE
                        llError.setOnClickListener {
                            // The day's startTime is passed as the reload parameter.
                            mListener.reload(data.startTime)
                        }
                    }
                    6 -> {
                        llDateTime.visibility = View.GONE
                        llLoading.visibility = View.VISIBLE
                        val anim = ivLoading.drawable as AnimationDrawable
                        anim.start()
                    }
                    7 -> {
                        llDateTime.visibility = View.GONE
                        llLoading.visibility = View.GONE
                        llNone.visibility = View.VISIBLE
                        // Code 7 shows the none and complete panels together.
                        llComplete.visibility = View.VISIBLE
                   }
                    8 -> {
                        llDateTime.visibility = View.GONE
                        llLoading.visibility = View.GONE
                        llComplete.visibility = View.VISIBLE
                    }
                    else -> {
                        llLoading.visibility = View.GONE
                        llNone.visibility = View.GONE
                        llError.visibility = View.GONE
                        vline.visibility = View.GONE
                        llComplete.visibility = View.GONE
                    }
                }
                // The tip is rebuilt on every bind: the search tip, a space, then the feedback
                // text, coloured and made clickable over its full length.
                val tip = SpannableStringBuilder()
                tip.append(itemView.context.getString(R.string.message_search_tip))
                tip.append(" ")
                val feedback = SpannableString(itemView.context.getString(R.string.message_search_feedback))
                feedback.setSpan(ForegroundColorSpan(Color.parseColor("#1079FF")), 0, feedback.length,0)
                feedback.setSpan(object : ClickableSpan(){
                    override fun onClick(widget: View) {
                        mListener.feedback()
                    }
                    override fun updateDrawState(ds: TextPaint) {
                        // 清除下划线
                        ds.isUnderlineText = false
                    }
                },0, feedback.length, 0)
                tip.append(feedback)
                tvFeedback.apply {
                    text = tip
                    // LinkMovementMethod routes taps on the TextView to the ClickableSpan; without
                    // it, onClick is never called.
                    movementMethod = LinkMovementMethod.getInstance()
                }
            }
        }
    }
}
