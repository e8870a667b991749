/*
 * Holds the state of a feedback form in a StateFlow and sends that state as one request. Each
 * update builds a new state with copy from the current value. The image and device lists inside
 * are the same instances mutated in place, so the fresh timestamp is what sets most updates apart
 * from the old state. initData must run first, since it puts in the trailing add item that the
 * image methods rely on. Sending compresses chosen images and logs, uploads the archive, sends the
 * form with the archive's address and emits the outcome on feedbackResultEvent.
 */
package com.arcsoft.closeli.dhmain2.feedback

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cloud.CloudManager
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.adddevice.utils.ChoosePictureUtil
import com.arcsoft.closeli.dhmain2.feedback.usecase.CompressLogFilesUseCase
import com.arcsoft.privarex.dhmain2.feedback.usecase.SendFeedbackUseCase
import com.arcsoft.privarex.dhmain2.feedback.usecase.UploadLogFileUseCase
import com.arcsoft.closeli.dhmain2.feedback.viewholder.DeviceItem
import com.arcsoft.closeli.dhmain2.feedback.viewholder.FeedbackImage
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.emitBy
import com.privarex.devicecomponents.DeviceListManager
import com.v2.clsdk.common.LogManager
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class FeedbackViewModel : ViewModel() {

    companion object{
        private const val TAG = "FeedbackViewModel"
    }

    private var choosePictureUtil: ChoosePictureUtil? = null

    private val _viewStateFlow = MutableStateFlow(FeedbackViewState())
    val viewStateFlow: StateFlow<FeedbackViewState> = _viewStateFlow

    /**
     * Built with default arguments, so it keeps no replay: a result sent while nothing collects is
     * not seen later.
     */
    private val _feedbackResultEvent = MutableSharedFlow<Boolean>()
    val feedbackResultEvent: SharedFlow<Boolean> = _feedbackResultEvent

    private val compressLogFilesUseCase by lazy { CompressLogFilesUseCase() }
    private val uploadLogFileUseCase by lazy { UploadLogFileUseCase() }
    private val sendFeedbackUseCase by lazy { SendFeedbackUseCase() }

    /**
     * Applies transform to the current value and hands the result to emitBy, so the lambda's
     * receiver is the current state and its lists are the live ones.
     */
    private fun emitViewState(
        transform: FeedbackViewState.() -> FeedbackViewState
    ) {
        _viewStateFlow.emitBy(
            _viewStateFlow.value.transform()
        )
    }

    /**
     * The list holds chosen images followed by one add item, at most 8 entries in all. With only
     * [add], one image goes in at index size - 1, giving [img, add].
     */
    fun addImage(vararg image: FeedbackImage) {
        emitViewState {
            val imageList = imageList
            Logger.log(
                TAG,
                "FeedbackViewModel#addImage- current imageList=${imageList.joinToString { "${it.uri}" }} }}"
            )
            // With 7 images plus the add item (size 8), the first new image replaces the add item,
            // leaving 8 images. Any further image finds no add item at the end and is skipped.
            image.forEach { addImage ->
                if (imageList.size == 8) {
                    // 最大图片限制为8
                    //如果最后一个不是添加图片item,跳过新增逻辑
                    if (!imageList.last().isAddView) {
                        return@forEach
                    }
                    // 在添加图片item前面添加图片
                    imageList.removeAt(imageList.lastIndex)
                    imageList.add(addImage)
                } else {
                    imageList.add(imageList.size - 1, addImage)
                }
            }
            copy(
                timestamp = System.currentTimeMillis(),
                imageList = imageList
            )
        }

    }

    /**
     * The util is built with the activity passed in on every call and kept for the result. Until
     * this runs, onChooseImageResult ignores every result.
     */
    fun chooseImage(activity: Activity) {
        val choosePictureUtil =
            ChoosePictureUtil(activity).apply {
                choosePictureUtil = this
            }
        choosePictureUtil.choose("image/*", true)
    }

    /**
     * 初始化contactInformation、imageList
     */
    fun initData() {
        // The contact field starts as CloudManager's account value; updateContactInformation can
        // replace it later.
        val contactInformation = CloudManager.getInstance().account
        updateContactInformation(contactInformation)
        emitViewState {
            val imageList = imageList
            // Clearing and refilling resets the form to no images, with only the add item.
            imageList.clear()
            imageList.add(FeedbackImage(isAddView = true))
            copy(
                timestamp = System.currentTimeMillis(),
                imageList = imageList
            )
        }
        emitViewState {
            val feedbackDeviceList = feedbackDeviceList
            feedbackDeviceList.clear()
            // Every device from DeviceListManager starts unselected.
            feedbackDeviceList.addAll(DeviceListManager.getInstance()
                .cameraInfos.map {DeviceItem(it, false) })
            copy(
                timestamp = System.currentTimeMillis(),
                feedbackDeviceList = feedbackDeviceList
            )
        }
    }

    /**
     * Writes the value directly instead of going through emitViewState.
     */
    fun initQuestionCategory(questionCategoryId: String, questionCategoryName: String) {
        _viewStateFlow.value = _viewStateFlow.value.copy(
            timestamp = System.currentTimeMillis(),
            questionCategoryId = questionCategoryId,
            questionCategoryName = questionCategoryName
        )
    }

    fun onChooseImageResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Each chosen uri becomes a non-add image and goes through addImage's 8-entry limit.
        choosePictureUtil?.parseChooseResult(requestCode, resultCode, data)?.let { images ->
            Logger.log(TAG, "FeedbackViewModel#onChooseImageResult- uris: $images")
            addImage(*images.map { uri ->
                FeedbackImage(isAddView = false, uri = uri)
            }.toTypedArray())
        }
    }

    fun removeImage(index: Int) {
        emitViewState {
            val imageList = this.imageList
            // 移除指定下书图片
            imageList.removeAt(index)
            // 如果图片倒数第一个不是addView，则添加addView
            if (!imageList.last().isAddView) {
                imageList.add(FeedbackImage(isAddView = true))
            }
            copy(
                timestamp = System.currentTimeMillis(),
                imageList = imageList
            )
        }
    }

    /**
     * 发送反馈
     */
    fun sendFeedback(activity: Activity) {
        viewModelScope.launch {

            // The progress circle is shown on the main thread before the work and hidden before
            // the result is emitted, so it is gone when the screen reacts to the result.
            withContext(Dispatchers.Main.immediate) {
                SystemUtils.showProgressCircle(activity)
            }
            Logger.log(TAG, "FeedbackViewModel#sendFeedback- ${viewStateFlow.value}")
            val result = uploadLogFileAndSendFeedback()
            withContext(Dispatchers.Main.immediate) {
                SystemUtils.hideProgressCircle()
            }
            _feedbackResultEvent.emitBy(result)
        }
    }

    /**
     * @return 是否成功
     */
    private suspend fun uploadLogFileAndSendFeedback(): Boolean {
        // copy takes a snapshot of the fields at this moment, though the lists inside are shared
        // with the live state.
        val viewState = _viewStateFlow.value.copy()
        var uploadLogUrl: String? = null
        // The add item is not counted, so this branch runs only for logs or chosen images.
        if (viewState.uploadLog || viewState.imageList.any { !it.isAddView }) {
            val compressFilePath = compress(viewState)
            Logger.log(TAG, "FeedbackViewModel#sendFeedback- 压缩输出文件 $compressFilePath")
            val compressFilePathValue = compressFilePath.getOrNull()
            // A failed or blank compression result ends the send with false, before any upload or
            // feedback request.
            if (compressFilePath.isFailure || compressFilePathValue.isNullOrBlank()) {
                return false
            }
            val uploadLogFileUrl = uploadLogFileUseCase(File(compressFilePathValue))
            Logger.log(TAG, "FeedbackViewModel#uploadLogFileAndSendFeedback- 上传文件 $uploadLogFileUrl")
            uploadLogUrl = uploadLogFileUrl.getOrNull()
            // The upload follows the same rule: without an address, the feedback is not sent.
            if (uploadLogFileUrl.isFailure || uploadLogUrl.isNullOrBlank()) {
                return false
            }
            Logger.log(TAG, "FeedbackViewModel#sendFeedback- 上传日志文件 $uploadLogUrl")
        }
        // Takes the first selected device; updateFeedbackDevice keeps at most one selected.
        val deviceId = viewState.feedbackDeviceList.find { it.selected }?.cameraInfo?.srcId

        // the cloud's feedback takes no camera: the chosen one is logged with it
        Logger.log(TAG, "FeedbackViewModel#sendFeedback- device $deviceId")
        // Returns the use case's result as is. url is empty when no logs or images were chosen,
        // and feedbackType is always empty here.
        return sendFeedbackUseCase(
            feedbackType = "",
            contact = viewState.contactInformation,
            content = viewState.detailedQuestions,
            categoryId = viewState.questionCategoryId,
            url = uploadLogUrl ?: ""
        )
    }

    private suspend fun compress(viewState: FeedbackViewState): Result<String> {
        // Add items and images without a uri are left out, and the uris are passed as the image
        // paths.
        val imageFilePaths = viewState.imageList.filter { !it.isAddView }.mapNotNull {
            it.uri
        }
        // Log files are read from LogManager only when uploadLog is set; otherwise only images are
        // compressed.
        val logFilePaths = if (viewState.uploadLog) {
            LogManager.getInstance().getLogFiles(IPCamApplication.getContext()).toList()
        } else {
            emptyList()
        }
        return compressLogFilesUseCase(
            imageFilePaths = imageFilePaths,
            logFilePaths = logFilePaths
        )
    }

    fun updateDetailedQuestions(detailedQuestions: String) {
        emitViewState {
            copy(
                timestamp = System.currentTimeMillis(),
                detailedQuestions = detailedQuestions
            )
        }
    }

    /**
     * Sets no timestamp, unlike most other updates.
     */
    fun updateContactInformation(contactInformation: String) {
        _viewStateFlow.value = _viewStateFlow.value.copy(
            contactInformation = contactInformation
        )
    }

    fun updateFeedbackDevice(index: Int, isSelected: Boolean) {
        emitViewState {
            val timestamp = System.currentTimeMillis()
            val feedbackDeviceList = _viewStateFlow.value.feedbackDeviceList
            // Keeps at most one device selected. Index 1 with true gives [false, true, false], and
            // the same index with false clears all of them.
            feedbackDeviceList.forEachIndexed { i, deviceItem ->
                deviceItem.selected = i == index && isSelected
            }
            copy(
                timestamp = timestamp,
                feedbackDeviceList = feedbackDeviceList
            )
        }
    }

    /**
     * Only decides whether compress adds log files; it sets no timestamp.
     */
    fun updateUploadLog(isSelected: Boolean) {
        emitViewState {
            copy(uploadLog = isSelected)
        }
    }

}
