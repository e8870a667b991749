/*
 * Renames a user file through the Privarex singleton and turns the callback result into a suspend
 * call that returns a Boolean.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class RenameUserFileUseCase {

    companion object {
        private const val TAG = "RenameUserFileUseCase"
    }

    suspend operator fun invoke(userFileId: String, name: String): Boolean = suspendCoroutine {
        Privarex.getInstance().renameUserfile(userFileId, name, object : CLCallback<BaseServiceResponse<String>> {
            override fun onResponse(response: BaseServiceResponse<String>?) {
                // Only a non-null response with code 200 counts as success; any other code or a
                // null response resumes with false.
                val result = response != null && response.code == 200
                it.resume(result)
            }
        })
    }
}
