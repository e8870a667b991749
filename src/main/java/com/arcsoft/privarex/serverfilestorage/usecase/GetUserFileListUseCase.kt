package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.serverfilestorage.bean.ServerFileData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetUserFileListUseCase {

    companion object {
        private const val TAG = "GetUserFileListUseCase"
    }

    /**
     * Suspends until the callback fires. A null response or null data resumes with an empty list,
     * not an error.
     */
    suspend operator fun invoke(lastKey: String?): List<ServerFileData> = suspendCoroutine {
        Privarex.getInstance().getUserfileList(lastKey, object : CLCallback{
            override fun onResponse(t: Any?) {
                // The cast checks only the raw type. The list's element type is not checked.
                val response = t as BaseServiceResponse<List<ServerFileData>>?
                val list = response?.data ?: emptyList()
                it.resume(list)
            }})
    }
}
