/*
 * Turns batch user-file lookups into suspend calls that send ids to getuserfileGetBatch and wait
 * for its callback. The single-id overload yields the first returned file or null. The array
 * overload joins the ids into one comma-separated string and yields the whole list.
 */
package com.arcsoft.privarex.serverfilestorage.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.serverfilestorage.bean.ServerFileData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.BaseServiceResponse
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

class GetUserFileUseCase {

    companion object {
        private const val TAG = "GetUserFileUseCase"
    }

    suspend operator fun invoke(userFileId: String): ServerFileData? = suspendCoroutine {
        Privarex.getInstance().getuserfileGetBatch(userFileId, object : CLCallback<BaseServiceResponse<List<ServerFileData>>> {
            override fun onResponse(response: BaseServiceResponse<List<ServerFileData>>?) {
                // A null response, null data or an empty list all resume with null.
                val serverFileData = response?.data?.ifEmpty { null }?.firstOrNull()
                it.resume(serverFileData)
            }

        })
    }

    suspend operator fun invoke(userFileIds: Array<String>): List<ServerFileData> = suspendCoroutine {
        // An empty array resumes at once with an empty list and sends no request, and the early
        // return keeps userFileIds[0] below from throwing.
        if (userFileIds.isEmpty()) {
            it.resume(emptyList())
            return@suspendCoroutine
        }

        // Starts from the first id and appends the others after commas, e.g. ["a","b","c"] becomes
        // "a,b,c".
        var csvFileIds = StringBuilder(userFileIds[0]).run {
            userFileIds.forEachIndexed { index, s ->
                if (index != 0) {
                    append(",")
                    append(s)
                }
            }
            this
        }.toString()

        Privarex.getInstance().getuserfileGetBatch(csvFileIds, object : CLCallback<BaseServiceResponse<List<ServerFileData>>> {
            override fun onResponse(response: BaseServiceResponse<List<ServerFileData>>?) {
                val files = response?.data ?: emptyList()
                it.resume(files)
            }})
    }
}
