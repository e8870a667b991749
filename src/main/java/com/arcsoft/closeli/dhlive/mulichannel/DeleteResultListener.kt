/*
 * Reports the result of an event delete. Both outcomes hide the progress circle and show a toast,
 * the error toast including its code, and success also leaves edit mode.
 */
package com.arcsoft.closeli.dhlive.mulichannel

import com.arcsoft.closeli.R
import com.arcsoft.closeli.dhmain2.eventmessage.model.AIMessageViewModel
import com.arcsoft.closeli.utils.SystemUtils

class DeleteResultListener(private val owner: MultiChannelLiveMessageFrag) : AIMessageViewModel.ViewModelDeleteCallback {
    override fun onError(errorCode: Int) {
        SystemUtils.hideProgressCircle()
        val message = owner.getString(R.string.group_delete_failed_et) + " " + errorCode
        SystemUtils.showShortToast(owner.activity, message)
    }

    override fun onSuccess() {
        SystemUtils.hideProgressCircle()
        SystemUtils.showShortToast(owner.activity, owner.getString(R.string.ios_delte_successfully))
        // Runs on the UI thread, and is skipped if the fragment has no activity.
        owner.activity?.runOnUiThread { owner.quitEditMode() }
    }
}
