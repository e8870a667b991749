/*
 * Uploads a file into the user's server space by wrapping the callback-based Privarex addUserfile
 * call in a suspending function. invoke suspends until onResponse resumes it, then builds an
 * AddFileResult from the response code and the "id" entry of the returned map. Every path through
 * the callback resumes with a result rather than throwing.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.serverfilestorage.bean.AddFileResult
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import com.v2.clsdk.common.Logger
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * use case for adding file to user space
 */
class AddUserFileUseCase {
    companion object {
        private const val TAG: String = "AddUserFileUseCase"
    }

    /**
     * name defaults to null and is passed to addUserfile unchanged.
     */
    suspend operator fun invoke(
        token: String,
        type: String,
        name: String? = null,
        file: File
    ): AddFileResult {
        return suspendCoroutine { continuation ->
            Privarex.getInstance().addUserfile(
                token,
                type,
                name,
                file,
                object : CLCallback<BaseServiceResponse<HashMap<String, String>?>> {
                    override fun onResponse(addFileResponse: BaseServiceResponse<HashMap<String, String>?>?) {
                        // A null response gives a null code and fileId and an unsuccessful result, so
                        // the caller still receives a value.
                        val responseCode = addFileResponse?.code
                        val fileMap = addFileResponse?.data
                        Logger.log(
                            TAG,
                            "$TAG#invoke- response=${responseCode}-$fileMap"
                        )
                        var successful = false
                        val fileId: String? = fileMap?.get("id")
                        // Success needs code 200 and a non-empty "id"; for example, code 200 with
                        // data {"id": ""} gives successful false while fileId is still "", and a
                        // map without "id" gives a null fileId.
                        if (responseCode != null && responseCode == 200 && null != fileMap && (fileMap["id"]
                                ?: "").isNotEmpty()
                        ) {
                            successful = true
                        }
                        continuation.resume(AddFileResult(successful, responseCode, fileId))
                    }
                },
            )

        }
    }
}
