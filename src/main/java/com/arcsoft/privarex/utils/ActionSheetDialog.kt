/*
 * Shows a bottom-anchored sheet of tappable text options and a cancel button. It is configured
 * through a Builder lambda that runs once during construction. The Builder holds the size, cancel
 * text, sorted options and click callbacks, and each Menu item keeps a reference back to it so a
 * tap reaches the Builder's callback. onCreate reads these Builder values when the dialog is
 * created, so configuration belongs inside the constructor lambda.
 */
package com.arcsoft.privarex.utils

import com.drake.brv.BindingAdapter
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.drake.brv.annotaion.DividerOrientation
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogActionSheetBinding
import com.arcsoft.privarex.databinding.ItemDialogActionSheetBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.setGravity
import com.drake.brv.item.ItemBind
import com.drake.brv.utils.divider
import com.drake.brv.utils.linear
import com.drake.brv.utils.setup

/**
 * Action Sheet 选项对话框
 */
class ActionSheetDialog(context: Context, build: Builder.() -> Unit) : LifecycleDialog(context, R.style.LifecycleDialogStyle) {

    val viewBinding: DialogActionSheetBinding by DialogBinderLazy(DialogActionSheetBinding::class.java, this)

    /**
     * The back-reference is set before the build lambda runs in init, so dismiss() and cancel()
     * called from callbacks reach this dialog.
     */
    val builder: Builder = Builder(context).also { it.dialog = this }

    /**
     * 每个选项数据对象
     * @param index 下标位置，点击事件回调有
     * @param menu 选项名字
     */
    data class Menu(val index: Int, val menu: String, val builder: Builder) : ItemBind {

        override fun onBind(holder: BindingAdapter.BindingViewHolder) {
            val binding = ItemDialogActionSheetBinding.bind(holder.itemView)
            binding.tvSheetMenu.text = menu
            // With no menu callback set, a tap does nothing and the sheet stays open.
            binding.tvSheetMenu.setOnClickListener {
                builder.onMenuClickListener?.invoke(index, menu, binding.root)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val resources = context.resources
        // The Builder defaults are full width and content height, so the sheet spans the bottom
        // edge of the screen.
        setGravity(width = builder.width, height = builder.height, gravity = Gravity.BOTTOM)

        viewBinding.rvMenu.apply {
            linear().divider(R.drawable.shape_dialog_action_sheet_menu_divider, DividerOrientation.HORIZONTAL).setup {
                addType<Menu>(R.layout.item_dialog_action_sheet)
            }.models = builder.menuList
        }

        viewBinding.tvCancel.text = builder.cancelText
        viewBinding.tvCancel.setOnClickListener {
            // invoke returns Unit, which is non-null, so dismiss() runs only when no cancel
            // callback is set. A callback that is set must close the dialog itself, for example
            // through Builder.dismiss().
            builder.onCancelClickListener?.invoke(it) ?: dismiss()
        }
    }

    class Builder(val context: Context) {

        var dialog: Dialog? = null

        var width: Int = WindowManager.LayoutParams.MATCH_PARENT
        var height: Int = WindowManager.LayoutParams.WRAP_CONTENT

        //cancel text, can modify
        var cancelText: String = context.resources.getString(R.string.motion_region_cancel)

        // 具体选项对象集
        internal var menuList: MutableList<Menu> = mutableListOf()

        internal var onMenuClickListener: ((index: Int, menu: String, menuView: View) -> Unit)? = null
        internal var onCancelClickListener: ((it: View) -> Unit)? = null

        // add menu item
        fun addMenu(index: Int, menu: String) {
            menuList.add(Menu(index, menu, this))
            // Keeps options in ascending index order whatever the call order: adding (2, "B") and
            // then (0, "A") gives A, B. Equal indexes stay as separate rows.
            menuList.sortWith { o1, o2 ->
                o1.index - o2.index
            }
        }

        fun dismiss() {
            dialog?.dismiss()
        }

        // cancel this dialog

        fun cancel() {
            dialog?.cancel()
        }

        fun setCancelText(id: Int) {
            cancelText = context.resources.getString(id)
        }

        // item menu onclick callback
        fun onMenuClick(clickListener: ((index: Int, menu: String, menuView: View) -> Unit)?) {
            onMenuClickListener = clickListener
        }

        // cancel button onclick callback
        fun onCancelClick(clickListener: ((it: View) -> Unit)?) {
            onCancelClickListener = clickListener
        }

    }

    init {
        // builder is already assigned at this point, because Kotlin runs property initializers and
        // init blocks in declaration order.
        builder.build()
    }

}
