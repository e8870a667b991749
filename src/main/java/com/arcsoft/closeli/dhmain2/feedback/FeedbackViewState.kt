package com.arcsoft.closeli.dhmain2.feedback

import com.arcsoft.closeli.dhmain2.feedback.viewholder.DeviceItem
import com.arcsoft.closeli.dhmain2.feedback.viewholder.FeedbackImage

/**
 * What the feedback page shows. The lists are changed in place by FeedbackViewModel; timestamp
 * makes each new state differ from the last.
 */
data class FeedbackViewState(
    val timestamp: Long = 0L,
    val questionCategoryId: String = "",
    val questionCategoryName: String = "",
    val detailedQuestions: String = "",
    val contactInformation: String = "",
    val uploadLog: Boolean = false,
    val imageList: MutableList<FeedbackImage> = ArrayList(),
    val feedbackDeviceList: MutableList<DeviceItem> = ArrayList()
)
