/*
 * Looks up system files by token through Privarex getSystemfileGetBatch, suspending until its
 * callback resumes the coroutine. The single-token overload without a type reads the type from the
 * user info code in CloudConfigManager and delegates to the token-and-type overload, which returns
 * the first entry or null. The array overload joins its tokens with commas into one request and
 * returns the whole list, empty when nothing comes back.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import config.CloudConfigManager
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * use case for getting system File by token list
 */
class GetSystemFileUseCase {
    companion object {
        private val TAG: String = "GetSystemFileUseCase"
    }

    suspend operator fun invoke(token: String): ServerFileData? {
        val userInfoBean = CloudConfigManager.getInstance().userInfo
        // The type is read from the user info on each call, so a changed user code is picked up on
        // the next lookup.
        val type = userInfoBean.code

        return invoke(token, type)
    }

    suspend operator fun invoke(token: String, type: String): ServerFileData? {
        return suspendCoroutine { continuation ->
            Privarex.getInstance().getSystemfileGetBatch(
                token,
                type,
                object : CLCallback<BaseServiceResponse<List<ServerFileData>?>> {
                    override fun onResponse(response: BaseServiceResponse<List<ServerFileData>?>?) {
                        // Only the first entry is kept; the result is null when the response, its
                        // data or the list is empty.
                        continuation.resume(response?.data?.firstOrNull())
                    }
                },
            )

        }
    }

    suspend operator fun invoke(tokens: Array<String>, type: String): List<ServerFileData> {
        // An empty array returns an empty list without a request, which also keeps tokens[0] below
        // within range.
        if (tokens.isEmpty()) {
            return emptyList()
        }
        //concat the tokens string
        val tkBuilder = StringBuilder(tokens[0])
        (1..<tokens.size).forEach {
            // Tokens ["a","b"] become "a,b", sent as a single batch request.
            tkBuilder.append(",")
            tkBuilder.append(tokens[it])
        }
        return suspendCoroutine { continuation ->
            Privarex.getInstance().getSystemfileGetBatch(
                tkBuilder.toString(),
                type,
                object : CLCallback<BaseServiceResponse<List<ServerFileData>?>> {
                    override fun onResponse(response: BaseServiceResponse<List<ServerFileData>?>?) {
                        // A null response or null data yields an empty list rather than null.
                        continuation.resume(response?.data ?: emptyList())
                    }
                },
            )

        }
    }
}
