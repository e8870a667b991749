/*
 * Builds a rounded, vertically stacked card of person-page entries, with one inflated row per
 * PersonItemInfo showing a title and an icon. The two-argument constructor fills the list and
 * builds the rows once. A failed icon load waits for a network-change event while the host
 * lifecycle is resumed, then loads again once connected. Row clicks go to the listener set through
 * setOnClickItemViewListener.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutMineItemSubitemHorBinding
import com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.cancel

class MinePageItemListView : FrameLayout {

    constructor(context: Context) : super(context)
    /**
     * The list must be filled before initViews, which reads it for the row count and the last-row
     * check.
     */
    constructor(context: Context, infos: List<PersonItemInfo>) : this(context) {
        infoList.addAll(infos)
        initViews()
    }

    private val TAG = "MinePageItemView"

    private var mListener: MinePageItemView.OnClickItemViewListener? = null
    private val infoList: MutableList<PersonItemInfo> = ArrayList()

    private fun initViews() {
        //创建一个容器
        val linearLayout = LinearLayout(context).apply {
            setBackgroundResource(R.drawable.shape_person_top_frame_bg)
            // Margins are given in dp and converted to pixels, so the card sits 10dp below its
            // neighbour and 15dp in from each side.
            val p = MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            p.topMargin = SystemUtils.dp2px(context, 10f)
            p.marginStart = SystemUtils.dp2px(context, 15f)
            p.marginEnd = SystemUtils.dp2px(context, 15f)
            layoutParams = p
            orientation = LinearLayout.VERTICAL
        }
        addView(linearLayout)

        infoList.forEachIndexed { index, info ->
            //创建一个item
            val layoutBinding = LayoutMineItemSubitemHorBinding
                .inflate(LayoutInflater.from(context),linearLayout,true)
            layoutBinding.run {
                tvItemTitle.text = info.title

                if (TextUtils.isEmpty(info.imageUrl)) {
                    ivItemIcon.setImageResource(R.drawable.person_body_item_default_icon)

                } else {
                    // Passing a null callback loads with no notification. The retry path uses
                    // this, so a second failure does not start another retry.
                    val loader: (Callback?) -> Unit = { callback ->
                        Picasso.get().load(info.imageUrl)
                            .placeholder(R.drawable.person_body_item_default_icon)
                            .let { if (callback == null) it.into(ivItemIcon) else it.into(ivItemIcon, callback) }
                    }

                    loader(object : Callback.EmptyCallback() {
                        override fun onSuccess() {
                            Logger.i(TAG, "$TAG#onSuccess- load success")
                        }

                        // If the view has no lifecycle owner in its tree, the safe calls yield
                        // null and no retry is scheduled.
                        override fun onError(e: Exception?) {
                            Logger.i(TAG, "$TAG#onError- wait for network")
                            // fixme： 加载失败也需要重加载吗？不应该点击之后再重新加载？
                            this@MinePageItemListView.findViewTreeLifecycleOwner()?.lifecycleScope?.launchWhenResumed {
                                // Retry the image load once the network is back, then stop listening
                                NetworkChangeObserver.networkChangedEvent.collect(this) {
                                    Logger.i(TAG, "$TAG#onError- try to reload, network is ${NetworkManager.isNetworkConnected()}")
                                    // Events are also emitted when the network drops, so
                                    // connectivity is checked before reloading.
                                    if (NetworkManager.isNetworkConnected()) {
                                        loader(null)
                                        cancel()
                                    }
                                }
                            }
                        }
                    })
                }

                root.setOnClickListener {
                    mListener?.onClick(info)
                }

                // Only the last row hides its divider. With three items, rows 0 and 1 show it and
                // row 2 does not.
                viewDivider.visibility = if (index != infoList.size - 1) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * The listener is read on every click, so setting it after construction still applies to rows
     * that already exist.
     */
    fun setOnClickItemViewListener(listener: MinePageItemView.OnClickItemViewListener) {
        mListener = listener
    }
}
