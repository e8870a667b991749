package com.arcsoft.closeli.dhmain2.eventmessage.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.adapter.OnViewHolderListener
import com.arcsoft.closeli.adapter.RecyclerViewHolder
import com.arcsoft.closeli.dhmain2.eventmessage.bean.AppEventInfo
import com.arcsoft.closeli.dhmain2.eventmessage.homepage.EventType
import com.arcsoft.closeli.dhmain2.eventmessage.viewholder.FootViewHolder
import com.privarex.devicecomponents.CameraInfo

/**
 * Items are AppEventInfo cast to T when bound, so T has to accept AppEventInfo.
 */
open class AIMessageAdapter<T, VH : RecyclerViewHolder<T>> : RecyclerView.Adapter<RecyclerViewHolder<T>> {
    companion object {
        val STATE_INIT = 1

        val STATE_LOADING = 2

    }

    interface OnItemLongClickListener<T> {
        fun onItemLongClick(position: Int)
    }

    private val mEventList = ArrayList<AppEventInfo>()
    private var mType = EventType.EVENT_ALL
    private var mLoadState = STATE_INIT

    private var mContext: Context? = null
    private lateinit var mViewHolderListener: OnViewHolderListener<*>
    private var showPurchase = false

    /**
     * Only the secondary constructor sets mViewHolderListener, and onCreateViewHolder reads it.
     */
    constructor()

    constructor(
        context: Context,
        showPurchase: Boolean = false,
        viewHolderListener: OnViewHolderListener<*>,
    ) : this() {
        this.mContext = context
        this.mViewHolderListener = viewHolderListener
        this.showPurchase = showPurchase
    }


    open fun addEventList(eventList: ArrayList<AppEventInfo>) {
        mEventList.addAll(eventList)
        itemCount
        notifyDataSetChanged()
    }

    /**
     * No change notification is sent here.
     */
    open fun clearList() {
        this.mEventList.clear()
    }

    fun getAllTypeItemList(): ArrayList<AppEventInfo> {
        return mEventList
    }

    /**
     * An index past the end gives null; a negative index still throws.
     */
    fun getItem(i: Int): AppEventInfo? {
        if (i < getAllTypeItemList().size) {
            return getAllTypeItemList()[i]
        }
        return null
    }

    override fun getItemCount(): Int {
        return getAllTypeItemList().size
    }

    /**
     * The view type is the item's own itemType, with no bounds check.
     */
    override fun getItemViewType(i: Int): Int {
        return mEventList[i].itemType
    }

    /**
     * Keeps only itemType 5 events from cameras that are not private shares. Device ids are
     * lowercased on both sides, so case is ignored. Events with a null deviceId are dropped.
     */
    fun getSelfEventList(ownerCameraInfoList: ArrayList<CameraInfo>): List<AppEventInfo> {

        //剔除分享设备的事件
        val unShareCameraList = ArrayList<CameraInfo>()
        for (cameraInfo in ownerCameraInfoList) {
            if (!cameraInfo.isPrivateShare) {
                unShareCameraList.add(cameraInfo)
            }
        }

        val deviceIdList = unShareCameraList.map { it.srcId.lowercase() }.toSet()

        val result = mutableListOf<AppEventInfo>()

        for (eventInfo in getAllTypeItemList()) {
            if (eventInfo.deviceId != null
                && deviceIdList.contains(eventInfo.deviceId?.lowercase())
            ) {
                if (eventInfo.itemType == 5) {
                    result.add(eventInfo)
                }
            }
        }

        return result
    }

    fun getType(): EventType {
        return mType
    }



    open fun isLoading(): Boolean {
         return mLoadState == STATE_LOADING
    }



    open fun setEventList(eventList: ArrayList<AppEventInfo>) {
        mEventList.clear()
        mEventList.addAll(eventList)
        itemCount
        notifyDataSetChanged()

    }

    open fun setLoadState(loadState: Int) {
        this.mLoadState = loadState
    }

    /**
     * A null type leaves the current type and the list untouched.
     */
    fun setType(type: EventType?, sync: Boolean = false) {
        if (type != null) {
            mType = type
            this.itemCount
            notifyDataSetChanged()
        }
    }





    /**
     * The last flag is true only for the final position. A footer is hidden in STATE_INIT and
     * shown in any other state.
     */
    override fun onBindViewHolder(holder: RecyclerViewHolder<T>, i: Int) {
        holder.onBind(i, getItem(i) as T?, i == this.itemCount - 1)
        if (holder is FootViewHolder) {
            if (mLoadState == STATE_INIT) {
                holder.itemView.visibility = View.GONE
            } else {
                holder.itemView.visibility = View.VISIBLE
            }
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, i: Int): RecyclerViewHolder<T> {
        return mViewHolderListener.onCreate(parent, i) as RecyclerViewHolder<T>

    }
}
