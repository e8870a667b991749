/*
 * Drives a multi-type list for the add-device screen: each AddDeviceBean reports an item type, the
 * init block maps each type's enum ordinal to a row layout, and convert dispatches on that type to
 * a private binder that fills the row. Taps on two child views go through the library's
 * child-click mechanism, while the scanning row carries an inline help link whose tap hands a new
 * DeviceAddScanHelpFrag to the gotoFragment callback supplied by the owner.
 */
package com.arcsoft.privarex.adddevicenative.adpter

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.cardview.widget.CardView
import com.arcsoft.privarex.R
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceBean
import com.arcsoft.privarex.adddevicenative.ext.AddDeviceItemType
import com.arcsoft.closeli.adddevicenative.fragments.AddDeviceFragment
import com.arcsoft.privarex.adddevicenative.fragments.DeviceAddScanHelpFrag
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.v2.clsdk.common.Logger

/**
 * Open so that AddDeviceNetWayListAdapter can register extra item types and fall back to this
 * convert; gotoFragment is the only way this adapter triggers navigation.
 */
open class AddDeviceListAdapter(
    list: MutableList<AddDeviceBean>?,
    val gotoFragment: (AddDeviceFragment<*>) -> Unit
) : BaseMultiItemQuickAdapter<AddDeviceBean, BaseViewHolder>(list) {
    companion object {
        private const val TAG = "AddDeviceListAdapter"
    }

    /**
     * Item types are keyed by AddDeviceItemType ordinals, so a bean's item type must be one of
     * these ordinals, or one a subclass adds, for a layout to be found.
     */
    init {
        addItemType(AddDeviceItemType.ScanningDevice.ordinal, R.layout.item_add_device_scanning)
        addItemType(AddDeviceItemType.EnableBluetooth.ordinal, R.layout.item_add_device_enable_bluetooth)
        addItemType(AddDeviceItemType.Title.ordinal, R.layout.item_add_device_title)
        addItemType(AddDeviceItemType.AddWay.ordinal, R.layout.item_add_device)
        addItemType(AddDeviceItemType.AddWayNew.ordinal, R.layout.item_add_device_new)
        addItemType(AddDeviceItemType.BluetoothDevice.ordinal, R.layout.item_add_device_bluetooth_device)
        addItemType(AddDeviceItemType.BluetoothDeviceNew.ordinal, R.layout.item_add_device_bluetooth_device_new)

        // Clicks on these views are not handled here; they are reported to whatever item child
        // click listener the owner sets on the adapter.
        addChildClickViewIds(R.id.bt_add_device)
        addChildClickViewIds(R.id.cv_enable_bluetooth)
    }

    override fun convert(holder: BaseViewHolder, item: AddDeviceBean) {
        when (holder.itemViewType) {
            AddDeviceItemType.ScanningDevice.ordinal -> {
                this.initScanningView(holder, item)
            }
            AddDeviceItemType.EnableBluetooth.ordinal -> {
                this.initEnableBluetoothView(holder, item)
            }
            AddDeviceItemType.Title.ordinal -> {
                this.initTitleView(holder, item)
            }
            // AddWay and AddWayNew differ only in layout, so both layouts must provide the
            // tvTypeTitle and ivType ids that initAddWayView fills; the same holds for the two
            // Bluetooth device layouts.
            AddDeviceItemType.AddWay.ordinal ->{
                this.initAddWayView(holder, item)
            }
            AddDeviceItemType.AddWayNew.ordinal ->{
                this.initAddWayView(holder, item)
            }
            AddDeviceItemType.BluetoothDevice.ordinal ->{
                this.initBluetoothDeviceView(holder, item)
            }
            AddDeviceItemType.BluetoothDeviceNew.ordinal ->{
                this.initBluetoothDeviceView(holder, item)
            }
        }
    }

    private fun initBluetoothDeviceView(holder: BaseViewHolder, item: AddDeviceBean): BaseViewHolder {
        // The name comes from the scan record; if the device or its record is missing the
        // safe-call chain yields null and the title shows empty.
        val name = item.bluetoothDevice?.scanRecord?.deviceName
        holder.setText(R.id.tvTypeTitle, name)
        return holder.setImageResource(R.id.ivType, item.imgRes)
    }

    private fun initTitleView(holder: BaseViewHolder, item: AddDeviceBean): BaseViewHolder {
        return holder.setText(R.id.tv_title, item.typeTitleRes)
    }

    private fun initEnableBluetoothView(holder: BaseViewHolder, item: AddDeviceBean) {
        // A non-positive typeTitleRes means there is no string resource to show, so the whole card
        // is hidden instead of bound; getViewOrNull lets a layout without the card skip this
        // quietly.
        if(item.typeTitleRes <= 0){
            holder.getViewOrNull<CardView>(R.id.cv_enable_bluetooth)?.visibility = View.GONE
        }else {
            holder
                .getViewOrNull<CardView>(R.id.cv_enable_bluetooth)
                ?.visibility = View.VISIBLE
            holder.setText(R.id.tv_title, item.typeTitleRes)
        }
    }

    private fun initScanningView(holder: BaseViewHolder, item: AddDeviceBean) {
        holder.getViewOrNull<TextView>(R.id.tv_title)?.apply {
            // LinkMovementMethod is needed for the clickable span from getScanningTips to receive
            // taps, and the transparent highlight stops the tapped range from being tinted.
            movementMethod = LinkMovementMethod.getInstance()
            highlightColor = Color.TRANSPARENT
            text = getScanningTips(context)
        }
        holder.getViewOrNull<ImageView>(R.id.iv_scanning)?.apply scanning@{
            // Start the rotation right away if attached, otherwise once the view gets attached
            if (this.isAttachedToWindow) {
                AnimationUtils.loadAnimation(context, R.anim.rotate).apply {
                    interpolator = LinearInterpolator()
                    this@scanning.startAnimation(this)
                }
            } else {
                this.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                    override fun onViewAttachedToWindow(v: View) {
                        // The listener removes itself first, so the rotation is started only on
                        // the first attach after this bind and not on later ones.
                        this@scanning.removeOnAttachStateChangeListener(this)
                        AnimationUtils.loadAnimation(context, R.anim.rotate).apply {
                            interpolator = LinearInterpolator()
                            this@scanning.startAnimation(this)
                        }
                    }
                    override fun onViewDetachedFromWindow(v: View) {}
                })
            }
        }
    }


    private fun initAddWayView(holder: BaseViewHolder, item: AddDeviceBean): BaseViewHolder {
        holder.setText(R.id.tvTypeTitle, item.typeTitleRes)
        return holder.setImageResource(R.id.ivType, item.imgRes)
    }

    /**
     * Formats searching_device_hint1 with searching_device_hint2 as its argument and makes the
     * substituted text clickable; for example, with a format "Not found? %s" and link "Help", the
     * result is "Not found? Help" and the span covers indexes 11 to 15.
     */
    private fun getScanningTips(context: Context): SpannableString {
        fun getString(@StringRes stringId: Int) = context.resources.getString(stringId)
        val helpTxt = getString(R.string.searching_device_hint1)
        val helpLink = getString(R.string.searching_device_hint2)
        val helpHint = String.format(helpTxt, helpLink)
        return SpannableString(helpHint).apply {
            // The span starts at the first occurrence of the link text in the formatted string, so
            // it lands on the substituted part only if that text does not also appear earlier in
            // the format; a tap logs and navigates to the scan help screen.
            setSpan(
                CustomLineClickSpan(R.color.app_base) {

                    Logger.log(TAG, "AddDeviceListAdapter#getScanningTips- go to scan help")

                    gotoFragment(DeviceAddScanHelpFrag())
                },
                helpHint.indexOf(helpLink),
                helpHint.indexOf(helpLink)+helpLink.length,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
    }

}
