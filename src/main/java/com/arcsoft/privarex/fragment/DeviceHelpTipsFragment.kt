/*
 * Shows a help screen of troubleshooting steps for one camera, followed by a feedback link.
 * onCreateView looks the camera up from the ".src" argument before initView runs, because
 * createTips chooses its step set from that camera. initView turns each DeviceResetTipItemBean
 * into an inflated text row and makes its specialString a clickable span. It then builds the
 * feedback line the same way.
 */
package com.arcsoft.privarex.fragment

import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.FragDeviceHelpTipsBinding
import com.arcsoft.privarex.databinding.ItemDeviceHelpStepBinding
import com.arcsoft.closeli.dhmain2.feedback.FeedbackActivity
import com.arcsoft.closeli.fragment.HomeFragment
import com.arcsoft.closeli.utils.JumpUitl
import com.arcsoft.privarex.widget.CustomLineClickSpan
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.Logger
import device.isExNCamera

class DeviceHelpTipsFragment : HomeFragment() {

    /**
     * Assigned in onCreateView before initView reads it, so touching it earlier throws.
     */
    private lateinit var viewBinding: FragDeviceHelpTipsBinding

    var cameraInfo: CameraInfo? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewBinding = FragDeviceHelpTipsBinding.inflate(inflater, container, false)
        val src = arguments?.getString(".src", "")
        Logger.log("DeviceHelpTipsFragment", "onCreateView:$src")
        // May stay null when no camera matches. createTips then falls through to the general step
        // list, and the change-Wi-Fi link passes a null srcId.
        cameraInfo = DeviceListManager.getInstance().findCamera(src, Int.MIN_VALUE)


        initView()

        return viewBinding.root
    }


    private fun createTips(): ArrayList<DeviceResetTipItemBean> {

        val tipList = ArrayList<DeviceResetTipItemBean>()
        // ExN cameras get only two steps and no clickable text. All other cameras, including a
        // null camera, get five.
        if (cameraInfo?.isExNCamera() == true) {
            var stepTip = getString(R.string.camera_feed_back_step1)
            tipList.add(DeviceResetTipItemBean(stepTip))

            stepTip = getString(R.string.g4_camera_feed_back_step2)
            tipList.add(DeviceResetTipItemBean(stepTip))
            return tipList
        }

        var stepTip = getString(R.string.camera_feed_back_step1)
        tipList.add(DeviceResetTipItemBean(stepTip))


        stepTip = getString(R.string.ipc_camera_feed_back_step2)
        tipList.add(DeviceResetTipItemBean(stepTip))


        stepTip = getString(R.string.ipc_camera_feed_back_step3)
        tipList.add(DeviceResetTipItemBean(stepTip))


        val content = getString(R.string.ipc_camera_feed_back_step4)
        val changClickText = getString(R.string.ipc_camera_feed_back_step4_clickable)
        // The clickable text is appended to step four and also passed as specialString, so
        // initView can find and link it.
        stepTip = content + changClickText
        tipList.add(DeviceResetTipItemBean(stepTip, changClickText))

        stepTip = getString(R.string.ipc_camera_feed_back_step5)
        tipList.add(DeviceResetTipItemBean(stepTip))

        return tipList
    }


    private fun initView() {
        val tipList = createTips()

        tipList.forEach {
            // A new row is inflated per tip without being attached, then added to tipsStep in list
            // order.
            val inflater = LayoutInflater.from(context)
            val layout = inflater.inflate(R.layout.item_device_help_step, viewBinding.tipsStep, false)
            val stepItemBinding = ItemDeviceHelpStepBinding.bind(layout)

            val tipString = it.stepContent
            val tipSpanBuilder = SpannableString(tipString)

            val clickText = it.specialString
            // Matching ignores case and uses the first occurrence. For content "Tap " plus "here",
            // the span covers indices 4 to 8.
            if (clickText != null && tipString.contains(clickText, true)) {
                // Opens the add-device flow in change-Wi-Fi mode for this camera, then finishes
                // the hosting activity.
                val onClick:(View?)->Unit = { _ ->
                    Logger.log("DeviceHelpTipsFragment", "changeWifi click:${cameraInfo?.srcId}")
                    layout.context.startActivity(JumpUitl.createAddDeviceListIntentChangeWifi(layout.context, cameraInfo?.srcId, -1))
                    mActivity?.finish()
                }
                tipSpanBuilder.setSpan(
                    CustomLineClickSpan(R.color.theme_btn, onClick = onClick),
                    tipString.indexOf(clickText, 0, true),
                    tipString.indexOf(clickText, 0, true) + clickText.length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }
            stepItemBinding.root.text = tipSpanBuilder
            // Without LinkMovementMethod the clickable span receives no taps. The transparent
            // highlight hides the tap highlight.
            stepItemBinding.root.movementMethod = LinkMovementMethod.getInstance()
            stepItemBinding.root.highlightColor = Color.TRANSPARENT
            viewBinding.tipsStep.addView(stepItemBinding.root)
        }

        // The feedback line reuses the same append-then-span pattern. It opens FeedbackActivity
        // only while the fragment is attached to an activity.
        val clickText = getString(R.string.feed_back_clickable)
        val feedBackTip = getString(R.string.feed_back_content) + clickText
        val feedBackSpanBuilder = SpannableString(feedBackTip)
        val onClick:(View?)->Unit = {
            activity?.let {
                FeedbackActivity.feedback(it)
            }
        }
        val clickSpan = CustomLineClickSpan(R.color.color_FFFF9343, true, onClick)
        feedBackSpanBuilder.setSpan(
            clickSpan,
            feedBackTip.indexOf(clickText, 0, true),
            feedBackTip.indexOf(clickText, 0, true) + clickText.length,
            Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        viewBinding.feedBack.text = feedBackSpanBuilder
        viewBinding.feedBack.movementMethod = LinkMovementMethod.getInstance()
        viewBinding.feedBack.highlightColor = Color.TRANSPARENT
    }
}
