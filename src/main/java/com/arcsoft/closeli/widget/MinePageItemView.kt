/*
 * Builds a section of grid tiles from a list of PersonItemInfo, each tile showing a title and an
 * icon that Picasso loads. The second constructor copies the list, stores the row width and the
 * title resource, and then calls initViews, which builds the whole layout in one pass. Items are
 * split into rows of lineSize tiles with equal weight and capped at MAX_SIZE. When more items
 * exist, a title arrow leads to onClickMore. Tile taps go to the listener's onClick, and an icon
 * that fails to load waits for the network to return and then tries once more. The listener and
 * the content type are read at click time, so they may be set after construction.
 */
package com.arcsoft.closeli.widget

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.LayoutMineItemBinding
import com.arcsoft.closeli.dhmain2.person.model.PersonItemInfo
import com.arcsoft.privarex.network.NetworkChangeObserver
import com.arcsoft.closeli.network.NetworkManager
import com.arcsoft.closeli.theme.ThemeConfig
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.blankj.utilcode.util.SizeUtils
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso
import com.v2.clsdk.common.Logger

import kotlinx.coroutines.cancel

import kotlin.math.min

class MinePageItemView : LinearLayout {
    val TAG = "MinePageItemView"
    private lateinit var viewBinding: LayoutMineItemBinding

    /**
     * Only the second constructor fills this list; the one-argument constructor leaves it empty
     * and never calls initViews, so that form shows just the inflated layout.
     */
    private val infoList = mutableListOf<PersonItemInfo>()
    /**
     * Tiles per row; it is also the weightSum of each row, so every tile gets an equal share of
     * the width.
     */
    private var lineSize: Int = 4
    /**
     * The cap on tiles shown is 8 with a title and drops to 5 in initViews when there is none;
     * with lineSize 4, 8 items fill two rows and 5 give a row of four plus one.
     */
    private var MAX_SIZE = 8
    private var titleResId: Int = 0
    /**
     * Passed back unchanged in onClickMore; it stays 0 unless setContentType is called.
     */
    private var contentType = 0
    private var mListener: OnClickItemViewListener? = null

    constructor(context: Context) : super(context) {
        viewBinding = LayoutMineItemBinding.inflate(LayoutInflater.from(context), this, true)
    }

    constructor(context: Context, infos: List<PersonItemInfo>, titleResId: Int, lineSize: Int)
            : this(context) {
        this.infoList.addAll(infos)
        this.lineSize = lineSize
        this.titleResId = titleResId
        initViews()
    }

    private fun initViews() {
        val binding = viewBinding
        if (titleResId > 0) {
            binding.itemTitle.visibility = View.VISIBLE
            binding.itemTitle.setText(titleResId)
        } else {
            binding.itemTitle.visibility = View.GONE
            MAX_SIZE = 5
        }
        (binding.itemTitle.layoutParams as LayoutParams).apply {
            // The title start margin is 28dp in the full-width theme and 14dp otherwise; the same
            // 28dp is used as the row inset further down.
            marginStart = if (ThemeConfig.isMineItemFullWidth) SizeUtils.dp2px(28f) else SizeUtils.dp2px(14f)
        }.also {
            binding.itemTitle.layoutParams = it
        }
        // The arrow only hints at more items; the click below is what reaches them, and it also
        // needs the title to be visible.
        binding.itemTitle.setCompoundDrawablesWithIntrinsicBounds(
            0, 0, if (infoList.size > MAX_SIZE) R.drawable.my_icon_next_grey else 0, 0
        )
        if (binding.itemTitle.visibility == View.VISIBLE && infoList.size > MAX_SIZE) {
            binding.itemTitle.setOnClickListener {
                mListener?.onClickMore(contentType)
            }
        }

        // Items past MAX_SIZE are not drawn; for example, 10 items with a title show only the
        // first 8.
        val maxSize = min(infoList.size, MAX_SIZE)
        // This is the index of the last row, so rows run 0..maxLine. Example with lineSize 4: 4
        // items give 3/4 = 0, one row; 8 items give 7/4 = 1, two rows. An empty list still adds
        // one empty row.
        val maxLine = (maxSize - 1) / this.lineSize
        for (i in 0..maxLine) {
            val childItem = LinearLayout(context).apply {
                weightSum = this@MinePageItemView.lineSize.toFloat()
            }
            // Each row takes indexes i*lineSize up to (i+1)*lineSize-1, capped at the last index
            // within maxSize. Example with lineSize 4: row 1 holds items 4..7.
            for (j in i * this.lineSize..minOf(
                maxSize - 1,
                (i + 1) * this.lineSize - 1
            )) {
                val info = infoList[j]
                val child = LayoutInflater.from(context).inflate(
                    R.layout.layout_mine_item_subitem, childItem, false
                )
                child.findViewById<TextView>(R.id.item_title).text = info.title

                // the icon is larger when the section has a title
                child.findViewById<ImageView>(R.id.item_icon).let {
                    it.layoutParams.apply {
                        height = SystemUtils.dp2px(it.context, if (titleResId > 0) 44f else 32f)
                        width = SystemUtils.dp2px(it.context, if (titleResId > 0) 44f else 32f)
                    }
                }
                if (TextUtils.isEmpty(info.imageUrl)) {
                    child.findViewById<ImageView>(R.id.item_icon)
                        .setImageResource(R.drawable.person_body_item_default_icon)
                } else {
                    // This is a local function so the retry below can repeat the same request; the
                    // retry passes null, so it loads without a callback and a second failure
                    // starts no new wait.
                    fun loader(callback: Callback?) {
                        Picasso.get().load(info.imageUrl)
                            .placeholder(R.drawable.person_body_item_default_icon).let {
                                if(null == callback){
                                    it.into(child.findViewById<ImageView>(R.id.item_icon))
                                }else{
                                    it.into(child.findViewById<ImageView>(R.id.item_icon),callback)
                                }
                            }
                    }

                    loader(object : Callback.EmptyCallback() {
                        override fun onError(e: Exception?) {
                            Logger.log(TAG, "MinePageItemView#onError- wait for network")
                            // If the view tree has no lifecycle owner, for example before the view
                            // is attached, the tile keeps the placeholder and no retry is set up.
                            val lifecycleOwner = child.findViewTreeLifecycleOwner()
                                ?: return
                            val lifecycleScope = lifecycleOwner.lifecycleScope
                            // reload once the network is connected again, then stop listening
                            lifecycleScope.launchWhenResumed {
                                // Every network change event is checked; events while disconnected
                                // are ignored and collection goes on.
                                NetworkChangeObserver.networkChangedEvent.collect(this) {
                                    Logger.log(TAG, "MinePageItemView#onError- try to reload, network is ${NetworkManager.isNetworkConnected()}")
                                    if (NetworkManager.isNetworkConnected()) {
                                        loader(null)
                                        // Cancelling the launched coroutine ends collection after
                                        // the first reload, so later network changes do not reload
                                        // again.
                                        this@launchWhenResumed.cancel()
                                    }
                                }
                            }
                        }

                        override fun onSuccess() {
                            Logger.log(TAG, "MinePageItemView#onSuccess- load success")
                        }
                    })
                }
                // The listener is read at tap time, so one set after construction still receives
                // taps; with none set, a tap does nothing.
                child.setOnClickListener {
                    mListener?.onClick(info)
                }
                // Zero width with weight 1 against a weightSum of lineSize gives equal columns, so
                // a short last row keeps the tile widths; for example, 3 tiles in a row of 4 fill
                // three quarters of the width.
                val layout = LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)
                // Row 0 gets no extra gap, row 1 gets 10dp and row 2 gets 20dp, on top of the 4dp
                // row margin set below.
                layout.topMargin = SystemUtils.dp2px(context, 10f) * i
                childItem.addView(child, layout)
            }
            val inset = if (ThemeConfig.isMineItemFullWidth) SizeUtils.dp2px(28f) else 0
            // Rows go into item_content when the layout has it and straight into the root
            // otherwise.
            val container = binding.root.findViewById<LinearLayout>(R.id.item_content) ?: binding.root
            LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                topMargin = SystemUtils.dp2px(context, 4f)
                marginStart = inset
                marginEnd = inset
            }.let {
                container.addView(childItem, it)
            }
            binding.run {
                // The full-width theme drops the root margins, adds 20dp of top padding and
                // appends a 1dp divider with 20dp side margins.
                if (ThemeConfig.isMineItemFullWidth) {
                    with(root) {
                        (layoutParams as LayoutParams).apply {
                            marginStart = 0
                            marginEnd = 0
                            topMargin = 0
                        }.also { layoutParams = it }
                        setPadding(0, SizeUtils.dp2px(20f), 0, 0)
                        val splitLine = View(context).apply {
                            setBackgroundColor(context.getColor(R.color.color_ffdfdfdf))
                        }
                        root.addView(splitLine,
                            LayoutParams(LayoutParams.MATCH_PARENT, SizeUtils.dp2px(1f)).apply {
                                topMargin = SizeUtils.dp2px(14f)
                                marginStart = SizeUtils.dp2px(20f)
                                marginEnd = SizeUtils.dp2px(20f)
                            })
                        // INVISIBLE rather than GONE keeps the divider's height and 14dp margin in
                        // the layout when there is no title.
                        splitLine.visibility =
                            if (binding.itemTitle.visibility == View.VISIBLE) View.VISIBLE else View.INVISIBLE
                    }
                }
                // Only sections without a title turn transparent, and only when the theme flag
                // asks for it.
                if (binding.itemTitle.visibility != View.VISIBLE && ThemeConfig.isMineTitleItemTransparent) {
                    root.setBackgroundColor(Color.TRANSPARENT)
                    root.findViewById<View?>(R.id.item_content)?.setBackgroundColor(Color.TRANSPARENT)
                }
            }
        }
    }

    fun setOnClickItemViewListener(listener: OnClickItemViewListener) {
        this.mListener = listener
    }

    fun setContentType(i: Int) {
        contentType = i
    }

    /**
     * onClick receives the tapped tile's item, and onClickMore receives the value last given to
     * setContentType.
     */
    interface OnClickItemViewListener {
        fun onClick(info: PersonItemInfo)
        fun onClickMore(contentType: Int)
    }
}
