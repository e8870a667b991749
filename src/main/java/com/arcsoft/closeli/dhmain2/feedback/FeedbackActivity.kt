/*
 * Renders FeedbackViewModel's state and passes every input back to it. The category radios, text
 * fields, log checkbox, image tiles and device checkboxes each call one update method. Each new
 * state on viewStateFlow rebuilds the image row and the device list from scratch. The result event
 * shows a toast and closes the page on success. Picture choosing goes out through the view model
 * and returns through onActivityResult.
 */
package com.arcsoft.closeli.dhmain2.feedback

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import com.arcsoft.closeli.R
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.collect
import com.bumptech.glide.Glide

/**
 * The feedback page around FeedbackViewModel: a category, the description, up to eight pictures,
 * the camera it is about, the app's logs if wanted, and the contact; sent to the cloud.
 */
class FeedbackActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun feedback(activity: Activity) {
            activity.startActivity(Intent(activity, FeedbackActivity::class.java))
        }
    }

    /**
     * Scoped by viewModels(), so the state survives a configuration change.
     */
    private val viewModel: FeedbackViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
        findViewById<View>(R.id.iv_back).setOnClickListener { finish() }
        // Runs before the contact field reads viewStateFlow.value below.
        viewModel.initData()

        val categories = findViewById<RadioGroup>(R.id.rg_feedback_category)
        // Radios are built at runtime from the string array, and generateViewId gives each one an
        // id so the RadioGroup can keep a single one checked; the category id is the index as
        // text, so the third entry sends "2".
        resources.getStringArray(R.array.feedback_categories).forEachIndexed { index, name ->
            categories.addView(RadioButton(this).apply {
                id = View.generateViewId()
                text = name
                setOnClickListener { viewModel.initQuestionCategory(index.toString(), name) }
            })
        }
        findViewById<EditText>(R.id.et_feedback_content).doAfterTextChanged { viewModel.updateDetailedQuestions(it.toString()) }
        findViewById<EditText>(R.id.et_feedback_contact).apply {
            // Prefilled before its listener is attached, so setting the text is not echoed back
            // into the view model.
            setText(viewModel.viewStateFlow.value.contactInformation)
            doAfterTextChanged { viewModel.updateContactInformation(it.toString()) }
        }
        findViewById<CheckBox>(R.id.cb_feedback_upload_log).setOnCheckedChangeListener { _, checked -> viewModel.updateUploadLog(checked) }
        findViewById<View>(R.id.btn_feedback_submit).setOnClickListener {
            // Blank includes whitespace only, so "   " shows the toast and nothing is sent.
            if (viewModel.viewStateFlow.value.detailedQuestions.isBlank()) {
                SystemUtils.showShortToast(this, R.string.feedback_content_empty)
                return@setOnClickListener
            }
            viewModel.sendFeedback(this)
        }

        viewModel.viewStateFlow.collect(lifecycleScope) { showState(it) }
        // On failure the page stays open with its input, so the user can send again.
        viewModel.feedbackResultEvent.collect(lifecycleScope) { sent ->
            SystemUtils.showShortToast(this, if (sent) R.string.feedback_sent else R.string.feedback_failed)
            if (sent) {
                finish()
            }
        }
    }

    private fun showState(state: FeedbackViewState) {
        val images = findViewById<LinearLayout>(R.id.ll_feedback_images)
        // Cleared and rebuilt on every state, so index always matches the current imageList.
        images.removeAllViews()
        state.imageList.forEachIndexed { index, image ->
            images.addView(ImageView(this).apply {
                // 64 dp squares with an 8 dp gap.
                val size = SystemUtils.dp2px(context, 64f)
                layoutParams = LinearLayout.LayoutParams(size, size).apply { marginEnd = SystemUtils.dp2px(context, 8f) }
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The add tile opens the chooser; tapping a picture removes it by its position in
                // imageList.
                if (image.isAddView) {
                    setImageResource(R.drawable.feedback_add_image)
                    contentDescription = getString(R.string.feedback_add_image)
                    setOnClickListener { viewModel.chooseImage(this@FeedbackActivity) }
                } else {
                    Glide.with(this@FeedbackActivity).load(image.uri).into(this)
                    setOnClickListener { viewModel.removeImage(index) }
                }
            })
        }
        val devices = findViewById<LinearLayout>(R.id.ll_feedback_devices)
        devices.removeAllViews()
        state.feedbackDeviceList.forEachIndexed { index, device ->
            devices.addView(CheckBox(this).apply {
                text = device.cameraInfo.name
                isChecked = device.selected
                // By the time the click runs, the checkbox has already toggled, so isChecked is
                // the new value sent with the device's index.
                setOnClickListener { viewModel.updateFeedbackDevice(index, isChecked) }
            })
        }
    }

    @Deprecated("the chooser's answer")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on together with its request code.
        viewModel.onChooseImageResult(requestCode, resultCode, data)
    }
}
