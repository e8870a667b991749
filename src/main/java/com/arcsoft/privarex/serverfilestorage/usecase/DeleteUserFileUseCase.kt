/*
 * Deletes user files from server space through Privarex deleteUserfileDeleteBatch, suspending
 * until its callback resumes the coroutine. Both overloads treat only a non-null response with
 * code 200 as success and return false otherwise. The array overload first joins its tokens into
 * one comma-separated string, so a single batch request covers all of them.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * use case for deleting file from user space
 */
class DeleteUserFileUseCase {
    companion object {
        private val TAG: String = "DeleteUserFileUseCase"
    }

    suspend operator fun invoke(token: String): Boolean {
        return suspendCoroutine { continuation ->
            Privarex.getInstance().deleteUserfileDeleteBatch(
                token,
                object : CLCallback<BaseServiceResponse<String?>> {
                    override fun onResponse(deleteFileResponse: BaseServiceResponse<String?>?) {
                        continuation.resume(
                            deleteFileResponse != null && deleteFileResponse.code == 200
                        )
                    }
                },
            )

        }
    }

    suspend operator fun invoke(tokens: Array<String>): Boolean {
        // An empty array returns false without any request, which also keeps tokens[0] below
        // within range.
        if (tokens.isEmpty()) {
            return false
        }
        //concat the tokens string
        val tkBuilder = StringBuilder(tokens[0])
        (1..<tokens.size).forEach {
            // The separator is written before each token after the first, so ["a","b","c"] becomes
            // "a,b,c" with no trailing comma, and a single token is sent unchanged.
            tkBuilder.append(",")
            tkBuilder.append(tokens[it])
        }

        return suspendCoroutine { continuation ->
            Privarex.getInstance().deleteUserfileDeleteBatch(
                tkBuilder.toString(),  // it needs to concat the tokens to one string
                object : CLCallback<BaseServiceResponse<String?>> {
                    override fun onResponse(deleteFileResponse: BaseServiceResponse<String?>?) {
                        continuation.resume(
                            deleteFileResponse != null && deleteFileResponse.code == 200
                        )
                    }
                },
            )

        }
    }
}
