/*
 * Wraps the user file list request in a suspend call: invoke passes lastKey to the Privarex
 * singleton and suspends until the callback resumes it with the list.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetUserFileListUseCase {

    companion object {
        private const val TAG = "GetUserFileListUseCase"
    }

    suspend operator fun invoke(lastKey: String?): List<ServerFileData> = suspendCoroutine {
        Privarex.getInstance().getUserfileList(lastKey, object : CLCallback<BaseServiceResponse<List<ServerFileData>>> {
            override fun onResponse(response: BaseServiceResponse<List<ServerFileData>>?) {
                // A null response or null data resumes with an empty list, so callers cannot tell
                // a failed request from an empty result.
                val list = response?.data ?: emptyList()
                it.resume(list)
            }})
    }
}
