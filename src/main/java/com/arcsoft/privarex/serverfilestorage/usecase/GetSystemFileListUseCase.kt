/*
 * Fetches the list of system files for a type from Privarex getSystemfileList, also sending the
 * current language from LanguageUtils, and suspends until the callback resumes the coroutine with
 * the list.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import language.LanguageUtils
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * use case for getting system File List
 */
class GetSystemFileListUseCase {
    companion object {
        private val TAG: String = "GetSystemFileListUseCase"
    }

    suspend operator fun invoke(type: String): List<ServerFileData> {
        return suspendCoroutine { continuation ->
            Privarex.getInstance().getSystemfileList(
                type,
                LanguageUtils.getLanguage(),
                object : CLCallback<BaseServiceResponse<List<ServerFileData>?>> {
                    override fun onResponse(response: BaseServiceResponse<List<ServerFileData>?>?) {
                        // A null response and null data both become an empty list, so a failed
                        // request cannot be told apart from a type with no files.
                        continuation.resume(response?.data ?: emptyList())
                    }
                },
            )

        }
    }
}
