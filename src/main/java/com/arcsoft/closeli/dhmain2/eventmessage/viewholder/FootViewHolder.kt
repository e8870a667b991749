package com.arcsoft.closeli.dhmain2.eventmessage.viewholder

import android.view.View
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo

/** The loading row at the end of an event list; the adapter shows it while a load runs. */
class FootViewHolder(itemView: View) : RecyclerViewHolder<AppEventInfo>(itemView)
