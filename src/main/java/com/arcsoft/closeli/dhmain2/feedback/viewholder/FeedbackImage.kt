package com.arcsoft.closeli.dhmain2.feedback.viewholder

import android.net.Uri

/** One picture of a feedback, or (isAddView) the "add a picture" tile after them. */
data class FeedbackImage(val isAddView: Boolean, val uri: Uri? = null)
