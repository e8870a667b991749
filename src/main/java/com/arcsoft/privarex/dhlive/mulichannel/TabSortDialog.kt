/*
 * Shows the tabs as a drag-reorderable bottom sheet and saves their order. Each drag moves the
 * matching entry in tabList, which is the caller's list changed in place, and writes the whole
 * order under sortKey. The restore button swaps in originSort, rebuilds the item models and saves
 * again. onCreate sets the frameless style, onCreateView inflates the layout and wires the list
 * through initView, and onStart pins the window to the bottom at full width. The then callback
 * runs whenever the sheet is cancelled or dismissed.
 */
package com.arcsoft.privarex.dhlive.mulichannel

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Vibrator
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.GunballTabListDialogBinding
import com.arcsoft.closeli.dhlive.common.BottomTabMenu
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.onClick
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ScreenUtils
import com.v2.clsdk.common.Logger
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

class TabSortDialog(
    val mContext: Context,
    val tabList: ArrayList<BottomTabMenu>,
    val originSort: ArrayList<BottomTabMenu>,
    val sortKey: String,
    val then: (() -> Unit)
) :
    DialogFragment() {

    /**
     * The system makes the sheet again through this when it restores the screen; it then has no
     * tabs to sort and closes in onCreate.
     */
    constructor() : this(IPCamApplication.getContext(), arrayListOf(), arrayListOf(), "", {})

    companion object {
        const val TAG = "TabSortDialog"
    }

    /**
     * saveTabModelSortList writes the order into this encrypted store.
     */
    val preferences =
        EncryptPreference.getInstance(
            IPCamApplication.getContext(),
            "LiveFunctionSort"
        )

    /**
     * A back press or outside touch reports back through then before the normal cancel handling.
     */
    override fun onCancel(dialog: DialogInterface) {
        then()
        super.onCancel(dialog)
    }

    /**
     * The close button and the dismiss after a restore both come through here, so then runs for
     * them too.
     */
    override fun dismiss() {
        then()
        super.dismiss()
    }

    private lateinit var viewBinding: GunballTabListDialogBinding
    /**
     * These are the list's models, one per tab in tabList order. They are built once here and
     * rebuilt by the restore button.
     */
    val itemList: ArrayList<MultiChannelTabSortItem> = arrayListOf()

    init {
        tabList.forEach {
            itemList.add(MultiChannelTabSortItem(it))
        }
    }

    private var mScreenHeight = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MoreActionSheetStyle) //设置对话框的样式
        mScreenHeight =
            SystemUtils.getDeviceHeight(activity)
        if (savedInstanceState != null) dismiss()
    }

    private fun initView() {
        // Four fifths of ScreenUtils.getScreenHeight(), e.g. 2000 gives 1600.
        val maxHeight = ScreenUtils.getScreenHeight() * 4 / 5
        // The buttons are measured without constraints before layout so that their heights can be
        // taken off the list's cap.
        val unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        viewBinding.close.measure(unspecified, unspecified)
        viewBinding.restoreSort.measure(unspecified, unspecified)
        val closeHeight =
            viewBinding.close.measuredHeight
        // Vertical margins count toward the height only when the params carry margins; otherwise
        // they add 0.
        val restoreHeight = viewBinding.restoreSort.let {
            it.measuredHeight + (((it.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin)
                ?: 0) + (((it.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin)
                ?: 0)
        }
        // e.g. 1600 - 120 - 150 - BarUtils.getStatusBarHeight() 60 - min(50, 80) 50 = 1220 px for the list.
        val realSafeAreaHeight = maxHeight - closeHeight - restoreHeight - BarUtils.getStatusBarHeight() - minOf(
            50,
            BarUtils.getNavBarHeight()
        )
        viewBinding.recyclerView.setMaxHeight(realSafeAreaHeight)
        viewBinding.close.setOnClickListener { dismiss() }
        viewBinding.recyclerView.linear().setup {
            addType<MultiChannelTabSortItem>(R.layout.item_gunball_sort_tab)

            onDrag { startPosition, endPosition ->
                Logger.log(TAG, "onDrag start startPosition=${startPosition}，" + " endPosition=" + endPosition)
                // The end index applies to the list after removal, so [A,B,C] dragged from 0 to 2
                // gives [B,C,A].
                val removeAt = tabList[startPosition]
                tabList.remove(removeAt)
                tabList.add(endPosition, removeAt)
                Logger.log(TAG, "onDrag end = $tabList")
                // The order is saved on every drag step, not when the sheet closes.
                saveTabModelSortList()
            }

            onSwiped { _, _ ->
            }

            onItemLongClick {
                Logger.log(TAG, "initView- on long click at $modelPosition")
                // A 70 ms vibration gives feedback on the long press.
                activity?.getSystemService(Context.VIBRATOR_SERVICE)?.let {
                    (it as Vibrator).vibrate(70L)
                }
            }
        }.models = itemList

        viewBinding.restoreSort.onClick {
            // tabList is refilled in place so the caller's list also holds the restored order. The
            // models are then rebuilt and the whole list is redrawn.
            val originTabList = arrayListOf<BottomTabMenu>()
            originTabList.addAll(tabList)
            tabList.clear()
            tabList.addAll(originSort)
            originTabList.removeAll(originSort.toSet())
            itemList.clear()
            tabList.forEach {
                itemList.add(MultiChannelTabSortItem(it))
            }
            saveTabModelSortList()
            viewBinding.recyclerView.adapter?.notifyDataSetChanged()
        }
    }

    private fun saveTabModelSortList() {
        // The value is each tab's toString() joined with ", ", and commit writes it synchronously.
        preferences.putString(
            sortKey,
            tabList.joinToString()
        ).commit()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // The dialog window exists only after the dialog is created, and onStart runs after that.
        val window = dialog!!.window //弹出菜单的布局控制
        window!!.decorView.setPadding(0, 0, 0, 0) //消除内边距
        val layoutParams = window.attributes
        layoutParams.gravity = Gravity.BOTTOM //底部显示
        layoutParams.horizontalMargin = 0f //左右间距
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        // The changed attributes take effect only once they are assigned back to the window.
        window.attributes = layoutParams
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The binding is set before initView, which reads it.
        viewBinding = GunballTabListDialogBinding.inflate(inflater, container, false)
        initView()

        return viewBinding.root
    }
}
