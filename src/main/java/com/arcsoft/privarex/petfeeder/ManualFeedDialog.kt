/*
 * A bottom dialog for a manual pet feeding, where the user picks a portion count within the bounds
 * in feedingArgs and sees an estimated weight. The feedCount LiveData drives both the number
 * picker and the weight label. The feed button sends the chosen count to the device on an IO
 * coroutine, then closes the dialog right away. A success toast appears on the main thread only if
 * the device returns 0.
 */
package com.arcsoft.privarex.petfeeder

import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.lifecycle.MutableLiveData
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.DialogManualFeedBinding
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import com.v2.settings.bean.PetFeederFeedingArgs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 手动喂食对话框
 */
class ManualFeedDialog(context: Context, val cameraInfo: CameraInfo, val feedingArgs: PetFeederFeedingArgs) : BottomInDialog(context) {

    private val viewBinding: DialogManualFeedBinding by DialogBinderLazy(DialogManualFeedBinding::class.java, this)
    /**
     * It starts at defaultNum, and every picker change and label update flows through it.
     */
    private val feedCount = MutableLiveData(feedingArgs.defaultNum)

    private fun initView() {
        viewBinding.npFeedCount.run {
            minValue = feedingArgs.minimum
            maxValue = feedingArgs.maximum
            value = feedingArgs.defaultNum
            wrapSelectorWheel = false
            descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
            // This guard stops a loop, because the observer below writes back into the picker.
            setOnValueChangedListener { _, _, newVal ->
                if (feedCount.value != newVal) feedCount.value = newVal
            }
        }
        feedCount.observe(this) {
            viewBinding.npFeedCount.value = it
            // The label shows count times weight per portion; for example, 3 portions at 10 show
            // 30.
            viewBinding.tvFeedWeight.text = context.resources.getString(R.string.weighs_about_in_brackets, "${it * feedingArgs.weight}")
        }
        viewBinding.btnFeed.setOnClickListener {
            Logger.log(TAG, "ManualFeedDialog#initView- feed count = ${feedCount.value}")
            //手动投喂
            feedCount.value?.also { num ->
                CoroutineScope(Dispatchers.IO).launch {
                    val result = async {
                        CLXDeviceSession(cameraInfo).cmdSession.petFeederManualFeeding(cameraInfo.srcId, num)
                    }.await()
                    Logger.log(TAG, "ManualFeedDialog#initView- manual feed result=$result")
                    // Any result other than 0 is only logged, with no message shown to the user.
                    when (result) {
                        0 -> withContext(Dispatchers.Main) {
                            SystemUtils.showShortToast(context, R.string.manual_feed_success)
                        }
                    }
                }
            }
            this@ManualFeedDialog.cancel()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and the observer are wired once, after base dialog setup.
        initView()
    }

    companion object {
        private const val TAG = "ManualFeedDialog"
    }
}
