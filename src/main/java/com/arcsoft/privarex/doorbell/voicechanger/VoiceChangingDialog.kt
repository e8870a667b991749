/*
 * Shows a voice-changer picker as either a centered or a bottom dialog. The sealed base holds all
 * behavior: onCreate wires the close button and the three voice buttons through the abstract
 * viewBinding, then applies the cached voice type. Each subclass only maps its own generated
 * layout binding onto VoiceChangerViewBinding and sizes and places the window. A choice goes
 * through selectVoice, which saves it in VoiceTypeCacheUseCase, updates which button is selected,
 * sends the type's value to the camera, reports it to the callback and cancels the dialog.
 */
package com.arcsoft.privarex.doorbell.voicechanger

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogVoiceChangingBottomBinding
import com.arcsoft.privarex.databinding.DialogVoiceChangingCenterBinding
import com.arcsoft.closeli.dialog.LifecycleDialog
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.privarex.utils.ex.expandClickArea
import com.arcsoft.privarex.utils.ex.onClick
import com.arcsoft.privarex.utils.ex.setGravity
import com.blankj.utilcode.util.BarUtils
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlin.math.min

sealed class VoiceChangingDialog(
    context: Context,
    val cameraInfo: CameraInfo,
    val voiceTypeCacheUseCase: VoiceTypeCacheUseCase,
    val onVoiceTypeSelected: (VoiceType) -> Unit,
) : LifecycleDialog(context) {

    companion object {
        private const val TAG = "VoiceChangingDialog"
    }

    /**
     * Last type applied through selectVoice; it is null until the first call, so the first call
     * always runs the full path.
     */
    private var currentVoiceType: VoiceType? = null

    /**
     * Supplied by each subclass; every property access reads through to that subclass's layout
     * binding.
     */
    abstract val viewBinding: VoiceChangerViewBinding

    private fun initData() {
        // Reuses the tap path, so the cached type is saved, highlighted, sent to the camera and
        // passed to the callback.
        selectVoice(voiceTypeCacheUseCase())
    }

    private fun initView() {
        viewBinding.run {
            ivClose.onClick {
                dismiss()
            }
            //  放大点击区域
            ivClose.expandClickArea(SystemUtils.dp2px(context, 10f))

            // Default highlight, which initData then overwrites with the cached type.
            btOriginalSound.isSelected = true
            btOriginalSound.onClick {
                selectVoice(newType = VoiceType.OriginalSound)
            }
            btClownSound.onClick {
                selectVoice(newType = VoiceType.ClownSound)
            }
            btUncleSound.onClick {
                selectVoice(newType = VoiceType.UncleSound)
            }
        }
    }

    /**
     * Choosing the same type as last time returns early, so repeated taps on the highlighted
     * button do nothing. Otherwise the steps run in this order: cache write, button state, camera
     * call, callback, cancel. All three isSelected lines are set so that only the chosen button
     * stays highlighted.
     */
    private fun selectVoice(newType: VoiceType) {
        if (newType == currentVoiceType) {
            return
        }
        voiceTypeCacheUseCase(newType)
        currentVoiceType = newType
        viewBinding.run {
            btOriginalSound.isSelected = newType == VoiceType.OriginalSound
            btClownSound.isSelected = newType == VoiceType.ClownSound
            btUncleSound.isSelected = newType == VoiceType.UncleSound
        }
        // The camera gets the type's float, e.g. 8f for ClownSound; the return value is only
        // logged and does not change the steps that follow.
        Logger.log(TAG, "VoiceChangingDialog#selectVoice- result=${cameraInfo.setVoiceConversion(newType.value)}")
        onVoiceTypeSelected(newType)
        cancel()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setCanceledOnTouchOutside(true)

        // initView runs first so that its default highlight on btOriginalSound is overwritten by
        // initData; in the reverse order the original button would stay highlighted next to the
        // cached one.
        initView()
        initData()
    }

    /**
     * Centered variant: the window is 297dp wide, converted to pixels, and its height wraps the
     * content.
     */
    class CenterDialog(
        context: Context,
        cameraInfo: CameraInfo,
        voiceTypeCacheUseCase: VoiceTypeCacheUseCase,
        onVoiceTypeSelected: (VoiceType) -> Unit,
    ) : VoiceChangingDialog(context, cameraInfo, voiceTypeCacheUseCase, onVoiceTypeSelected) {

        /**
         * The getters below read this property on each access, so building the viewBinding object
         * does not touch the binding yet.
         */
        private val realViewBinding: DialogVoiceChangingCenterBinding by DialogBinderLazy(
            DialogVoiceChangingCenterBinding::class.java,
            this
        )

        override val viewBinding: VoiceChangerViewBinding = object : VoiceChangerViewBinding {
            override val ivClose: ImageView
                get() = realViewBinding.ivClose
            override val btOriginalSound: ImageView
                get() = realViewBinding.btOriginalSound
            override val btClownSound: ImageView
                get() = realViewBinding.btClownSound
            override val btUncleSound: ImageView
                get() = realViewBinding.btUncleSound
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Sizing runs after super.onCreate, so it comes after initView and initData.
            setGravity(SystemUtils.dp2px(context, 297f), WRAP_CONTENT, Gravity.CENTER)
        }
    }

    /**
     * Bottom variant: full width, pinned to the bottom, with its own window animation and a white
     * navigation bar.
     */
    class BottomDialog(
        context: Context,
        cameraInfo: CameraInfo,
        voiceTypeCacheUseCase: VoiceTypeCacheUseCase,
        onVoiceTypeSelected: (VoiceType) -> Unit,
    ) : VoiceChangingDialog(context, cameraInfo, voiceTypeCacheUseCase, onVoiceTypeSelected) {

        private val realViewBinding: DialogVoiceChangingBottomBinding by DialogBinderLazy(
            DialogVoiceChangingBottomBinding::class.java,
            this
        )

        override val viewBinding: VoiceChangerViewBinding = object : VoiceChangerViewBinding {
            override val ivClose: ImageView
                get() = realViewBinding.ivClose
            override val btOriginalSound: ImageView
                get() = realViewBinding.btOriginalSound
            override val btClownSound: ImageView
                get() = realViewBinding.btClownSound
            override val btUncleSound: ImageView
                get() = realViewBinding.btUncleSound
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            // Gravity, animation and navigation bar color are set before super.onCreate, so they
            // are in place before the shared view setup runs.
            setGravity(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM)
            window?.run {
                setWindowAnimations(R.style.BottomDialogAnim)
                BarUtils.setNavBarColor(this, Color.WHITE)
            }
            super.onCreate(savedInstanceState)

            // Bottom padding taken from the navigation bar's height, capped at 50
            realViewBinding.root.run {
                // Left, top and right padding stay as they were; a navigation bar height of 48
                // gives a bottom padding of 48, and a height of 80 gives 50.
                setPadding(
                    paddingLeft,
                    paddingTop,
                    paddingRight,
                    min(BarUtils.getNavBarHeight(), 50),
                )
            }
        }
    }


    /**
     * Common view of the close button and the three voice buttons, letting the base class drive
     * either layout.
     */
    interface VoiceChangerViewBinding {
        val ivClose: ImageView
        val btOriginalSound: ImageView
        val btClownSound: ImageView
        val btUncleSound: ImageView
    }
}
