/*
 * Uploads a log file in three steps and returns the service's answer as a Result. It first gets an
 * upload address from the Privarex client, then sends the file bytes there with an HTTP PUT, and
 * then registers the uploaded path with the service. Each step must succeed before the next one
 * runs, and each failure returns its own message.
 */
package com.arcsoft.privarex.dhmain2.feedback.usecase

import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.store.CommonStringDataResult
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl
import com.v2.clsdk.common.Logger
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.blankj.utilcode.util.FileUtils

/**
 * 上传日志文件
 */
class UploadLogFileUseCase {
    companion object {
        private const val TAG = "UploadLogFileUseCase"
    }

    suspend operator fun invoke(file: File): Result<String> = withContext(GlobalDispatchers.IO) {
        // 获取上传地址
        val liveFileUrlResponse = getLiveFileUploadInfo() ?: return@withContext Result.failure(
            Throwable("获取上传地址失败")
        )

        // 上传文件
        if (liveFileUrlResponse.data?.url == null) {
            // A null data or url stops the work here, before any upload starts. After this check,
            // the code below reads data directly.
            return@withContext Result.failure(Throwable("上传文件失败1"))
        }
        val uploadLogFileResult = uploadLogFile(
            uploadUrl = liveFileUrlResponse.data.url,
            file = file,
        )
        if (!uploadLogFileResult) {
            Logger.info(TAG, "UploadLogFileUseCase#invoke- upload failure")
            return@withContext Result.failure(Throwable("上传文件失败"))
        }

        // 上报信息
        val addFileResponse = addLogFileToService(
            uploadPath = liveFileUrlResponse.data.path,
            file = file,
        ) ?: return@withContext Result.failure(Throwable("上报文件信息失败"))

        // Success here is "200", not the "0" checked for feedback. Any other code becomes a
        // failure that carries the response msg.
        if (addFileResponse.code.equals("200")) {
            Result.success(addFileResponse.data)
        } else {
            Result.failure(Throwable(addFileResponse.msg))
        }
    }

    /**
     * Asks for an upload slot for a "log" file of type "zip". The callback result may be null, and
     * invoke turns null into a failure.
     */
    private suspend fun getLiveFileUploadInfo() = suspendCoroutine<GetLiveFileUploadUrl?> { cont ->
        Privarex.getInstance().getLiveFileUploadInfo(
            "log",
            "zip",
            300000L,
            object : CLCallback<GetLiveFileUploadUrl> {
                override fun onResponse(result: GetLiveFileUploadUrl?) {
                    cont.resume(result)
                }
            }
        )
    }

    private suspend fun uploadLogFile(
        uploadUrl: String,
        file: File
    ) = withContext(GlobalDispatchers.IO) {
        try {
            val client = OkHttpClient()
            // The body is read from the file as generic binary, and Content-Length is set from the
            // file size in bytes.
            val requestBody = RequestBody.create(
                "application/octet-stream".toMediaTypeOrNull(),
                file
            )
            val request = Request.Builder()
                .url(uploadUrl)
                .put(requestBody)
                .header("Content-Length", file.length().toString())
                .build()

            // The signed upload address is kept out of the log
            Logger.info(TAG, "UploadLogFileUseCase#uploadLogFile- request=${request.method}")
            // execute blocks until the server replies. use closes the response, and any 2xx status
            // counts as success.
            client.newCall(request).execute().use { response ->
                Logger.info(TAG, "UploadLogFileUseCase#uploadLogFile- response=${response.code}")
                return@withContext response.isSuccessful
            }
        } catch (e: Throwable) {
            // Any exception, from a malformed URL to a network error, is logged and returned as
            // false, so invoke fails instead of throwing.
            Logger.error(TAG, "UploadLogFileUseCase#uploadLogFile- error", e)
            return@withContext false
        }
    }

    /**
     * Sends the file name without its extension, the extension, the upload path and the size in
     * bytes as text.
     */
    private suspend fun addLogFileToService(
        uploadPath: String,
        file: File
    ) = suspendCoroutine<CommonStringDataResult?> { cont ->
        Privarex.getInstance().addFile2MaterialLibrary(
            FileUtils.getFileNameNoExtension(file),
            "feedback_" + "00",
            FileUtils.getFileExtension(file),
            uploadPath,
            file.length().toString(),
            "",
            "",
            object : CLCallback<CommonStringDataResult> {
                override fun onResponse(result: CommonStringDataResult?) {
                    cont.resume(result)
                }
            }
        )
    }
}
