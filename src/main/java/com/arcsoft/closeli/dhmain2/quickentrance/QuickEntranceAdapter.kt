/*
 * Shows ad entries as a grid of icons with titles; tapping an entry hands it to SystemUtils for
 * navigation. The list is filtered once, in the constructor, before any binding happens. After
 * that, mDatas is the only list that getItemCount and onBindViewHolder read.
 */
package com.arcsoft.closeli.dhmain2.quickentrance

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.closeli.video.PlayerUtils
import com.bumptech.glide.Glide
import com.v2.clhttpclient.api.model.GetBootStrapAdvertResult

class QuickEntranceAdapter(private val mContext: Context, list: List<GetBootStrapAdvertResult.AdsBean>) :
        RecyclerView.Adapter<QuickEntranceAdapter.ViewHolder>() {

    private var mInflater = LayoutInflater.from(mContext)
    /**
     * Starts as the list passed in and is swapped only by the init block, never afterwards.
     */
    private var mDatas: List<GetBootStrapAdvertResult.AdsBean> = list

    init {
        // Without hardware decoding, split-screen entries are hidden
        if (!PlayerUtils.isSupportHwDecode()) {
            // Collects every entry whose redirect URL resolves to the "/video/splitScreen" route.
            var splitList = ArrayList<GetBootStrapAdvertResult.AdsBean>()
            for (bean in list) {
                val path = SystemUtils.getRoutePath(bean.redirectUrl)
                if (path != null && path == "/video/splitScreen") {
                    splitList.add(bean)
                }
            }

            // The copy is built only when something matched; otherwise mDatas keeps the list
            // passed in. For example, five entries with one split-screen entry leave four items.
            if (splitList.size > 0) {
                var newList = ArrayList<GetBootStrapAdvertResult.AdsBean>()
                for (b in mDatas) {
                    // contains compares with AdsBean's equals, so any entry equal to a
                    // split-screen entry is dropped as well.
                    if (!splitList.contains(b)) {
                        newList.add(b)
                    }
                }
                mDatas = newList
            }
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var itemIcon: ImageView = view.findViewById(R.id.item_icon)
        var itemTitle: TextView = view.findViewById(R.id.item_title)
    }

    override fun getItemCount(): Int {
        return mDatas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mDatas.get(position)
        val imageUrl = bean.imageUrl
        // An empty or null URL shows the same drawable that Glide uses as its loading placeholder,
        // so both cases look alike until an image arrives.
        if (!TextUtils.isEmpty(imageUrl)) {
            Glide.with(mContext)
                    .load(imageUrl)
                    .placeholder(R.drawable.home_icn_more)
                    .into(holder.itemIcon)
        } else {
            holder.itemIcon.setImageResource(R.drawable.home_icn_more)
        }

        holder.itemTitle.setText(bean.getDocuments())
        holder.itemView.setOnClickListener {
            // The click casts mContext to Activity, so the adapter must be built with an Activity
            // context or the tap throws.
            SystemUtils.goToTargetActivityWithAds(mContext as Activity, bean)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView adds the item view itself.
        val view: View = mInflater.inflate(R.layout.item_top_entrance, parent, false)
        val holder = ViewHolder(view)
        return holder
    }
}
