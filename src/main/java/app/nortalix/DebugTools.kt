/*
 * Gathers camera message data, writes it as pretty JSON into an AES-encrypted zip, uploads the zip
 * and files a feedback entry that points at the upload. Both public methods build a map from
 * file-name key to JSON text and pass it to uploadDataAndSendFeedback. That method runs
 * compressAndSaveToFile, then uploadLogFile, then addFeedback, and returns false at the first step
 * that yields no path. Uploading has three ordered steps: fetch an upload URL and path, PUT the
 * bytes with OkHttp, then register the path in the material library. Callback-style Privarex calls
 * are wrapped in suspendCoroutine so each step can be awaited in turn.
 */
package app.nortalix

import util.AppUtils.ChannelConstants
import app.messages.MessageBucketRepo
import app.messages.MessageListRepo
import com.arcsoft.privarex.Privarex
import com.arcsoft.privarex.utils.coroutine.GlobalDispatchers
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.TimeUtils
import com.privarex.devicecomponents.CameraInfo
import com.google.gson.GsonBuilder
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.store.CommonStringDataResult
import com.v2.clhttpclient.api.model.store.GetLiveFileUploadUrl
import com.v2.clsdk.common.Logger
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.EncryptionMethod
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.File
import java.util.Arrays

object DebugTools {

    private const val TAG = "DebugTools"

    private val gson = GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create()

    /**
     * Created on the first upload and then shared by every later PUT.
     */
    private val httpClient by lazy { OkHttpClient() }

    /**
     * Reports one JSON file for the whole time range and returns true only if compression, upload
     * and feedback all succeed.
     */
    suspend fun getMessageListAndUpload(
        camera: CameraInfo,
        beginTime: Long,
        endTime: Long,
        desc: String,
        phone: String
    ): Boolean {
        val requestMessageList = MessageListRepo.requestMessageList(
            camera,
            beginTime,
            endTime
        )
        val keyDesc = "消息列表数据上报${camera.name}"
        // The map key becomes the JSON file name inside the zip, so it carries the camera srcId
        // and both formatted times.
        val jsonStrings = mapOf(
            "messageList-${camera.srcId}-${TimeUtils.millis2String(beginTime)}-${TimeUtils.millis2String(endTime)}" to gson.toJson(
                requestMessageList
            )
        )
        return uploadDataAndSendFeedback(camera, keyDesc, jsonStrings, desc, phone)
    }

    /**
     * Fetches bucket data one type at a time, in list order, and writes one JSON file per type.
     */
    suspend fun getBucketDataAndUpload(
        camera: CameraInfo,
        beginTime: Long,
        endTime: Long,
        desc: String,
        phone: String,
        types: List<ChannelConstants>
    ): Boolean {
        val jsonStrings = HashMap<String, String>()
        types.forEach {
            // The key uses only the type name and the two times, so a type listed twice overwrites
            // the same map entry and yields one file.
            val key = "${it.name}-${TimeUtils.millis2String(beginTime)}-${TimeUtils.millis2String(endTime)}"
            val requestBucketData = MessageBucketRepo.getBucketData(
                camera,
                beginTime,
                endTime,
                it
            )
            jsonStrings[key] = gson.toJson(requestBucketData)
        }
        val keyDesc = "云存多bucket数据上报${camera.name}"
        return uploadDataAndSendFeedback(camera, keyDesc, jsonStrings, desc, phone)
    }

    /**
     * Each step reports through a Result or a Boolean, and a null or blank path from the compress
     * or upload step returns false before addFeedback runs.
     */
    private suspend fun uploadDataAndSendFeedback(
        camera: CameraInfo,
        keyDesc: String,
        jsonStrings: Map<String, String>,
        desc: String,
        phone: String
    ): Boolean {
        val compressResult = compressAndSaveToFile(jsonStrings)
        Logger.debug(TAG, "DebugTools#sendFeedback- 压缩输出文件 $compressResult")
        val zipPath = compressResult.getOrNull()
        if (zipPath.isNullOrBlank()) {
            return false
        }

        val uploadResult = uploadLogFile(File(zipPath))
        Logger.debug(TAG, "DebugTools#uploadLogFileAndSendFeedback- 上传文件 $uploadResult")
        val path = uploadResult.getOrNull()
        if (path.isNullOrBlank()) {
            return false
        }

        Logger.debug(TAG, "DebugTools#sendFeedback- 上传日志文件 $path")
        // type is passed as null, so addFeedback falls back to "00"; contact is a fixed string.
        return addFeedback(
            type = null,
            keyDesc = keyDesc,
            contact = "00000000000",
            srcId = camera.srcId,
            path = path,
            desc = desc,
            phone = phone
        )
    }

    private suspend fun addFeedback(
        type: String?,
        keyDesc: String,
        contact: String,
        srcId: String?,
        path: String?,
        desc: String,
        phone: String,
    ): Boolean {
        // Suspends until the feedbackAdd callback fires, and counts it as success only when the
        // result is non-null and its code equals "0"; on a null result the String? equals
        // extension gives false.
        return suspendCoroutine {
            // Device info goes out as manufacturer-model-{ABI list} and as Android plus the SDK
            // version name and code.
            Privarex.getInstance().feedbackAdd(
                contact,
                srcId.orEmpty(),
                desc,
                phone,
                type?.takeIf { t -> t.isNotEmpty() } ?: "00",
                keyDesc,
                path.orEmpty(),
                "${DeviceUtils.getManufacturer()}-${DeviceUtils.getModel()}-{${Arrays.toString(DeviceUtils.getABIs())}}",
                "Android${DeviceUtils.getSDKVersionName()}-${DeviceUtils.getSDKVersionCode()}",
                CLCallback { o -> it.resume((o as CommonStringDataResult?)?.code.equals("0")) }
            )
        }
    }

    /**
     * Runs on the IO dispatcher and reuses the compressTemp folder under the internal cache,
     * creating it if missing. The zip from a previous run stays on disk until the next call
     * empties this folder.
     */
    private suspend fun compressAndSaveToFile(jsonStrings: Map<String, String>): Result<String> {
        return withContext(GlobalDispatchers.IO) {
            try {
                Logger.debug(TAG, "DebugTools#compressAndSaveToFile- start to compress $jsonStrings")
                val systemCacheDir = PathUtils.getInternalAppCachePath()
                // 压缩输出路径
                val compressTempPath = File(systemCacheDir, "compressTemp")
                Logger.debug(TAG, "DebugTools#invoke- compressTempPath=$compressTempPath")
                if (!compressTempPath.exists()) {
                    if (!compressTempPath.mkdir()) {
                        Logger.debug(TAG, "DebugTools#invoke- create DebugTools failure ")
                        return@withContext Result.failure(Throwable("初始化压缩临时目录失败"))
                    }
                }
                // listFiles returns null when the path is not a directory, and the safe call then
                // skips the clearing.
                compressTempPath.listFiles()?.forEach { it.delete() }

                // 生成日志文件
                val files = jsonStrings.map {
                    // Map keys are distinct, so every entry gets its own file name and no file
                    // overwrites another.
                    val fileName = "${it.key}.json"
                    val file = File(compressTempPath, fileName)
                    file.createNewFile()
                    FileIOUtils.writeFileFromString(file, it.value)
                    return@map file
                }

                // The timestamp has one-second precision and is part of the name of the zip that
                // gets uploaded.
                val zipFileName = "log-${TimeUtils.millis2String(System.currentTimeMillis(), "yyyy-MM-dd--HH:mm:ss")}.zip"
                val zipFile = File(compressTempPath, zipFileName)
                Logger.debug(TAG, "DebugTools#invoke- start to zip")

                // AES-256 encrypted zip parameters
                val zipParameters = ZipParameters().apply {
                    isEncryptFiles = true
                    encryptionMethod = EncryptionMethod.AES
                    aesKeyStrength = AesKeyStrength.KEY_STRENGTH_256
                }

                val zipFileWriter = ZipFile(zipFile, "<zip-password>".toCharArray())
                zipFileWriter.addFiles(files, zipParameters)
                Logger.debug(TAG, "DebugTools#invoke- zip finish ${zipFile.absolutePath}")
                // Only the plain JSON files are removed, and the zip is kept because its absolute
                // path is the success value.
                files.forEach { it.delete() }
                return@withContext Result.success(zipFile.absolutePath)
            } catch (t: Throwable) {
                Logger.error(TAG, "DebugTools#invoke- ", t)
                Result.failure(t)
            }
        }
    }


    /**
     * Resumes with whatever the callback delivers, cast to GetLiveFileUploadUrl or null.
     */
    private suspend fun fetchLiveFileUploadUrl(): GetLiveFileUploadUrl? {
        return suspendCoroutine {
            Privarex.getInstance().getLiveFileUploadInfo(
                "log",
                "zip",
                300000L, CLCallback { o -> it.resume(o as GetLiveFileUploadUrl?) }
            )
        }
    }

    /**
     * The name argument receives the server-side path from the upload slot, while base name,
     * extension and byte size come from the local file.
     */
    private suspend fun addFileToMaterialLibrary(name: String, file: File): CommonStringDataResult? {
        return suspendCoroutine {
            Privarex.getInstance().addFile2MaterialLibrary(
                FileUtils.getFileNameNoExtension(file),
                "feedback_00",
                FileUtils.getFileExtension(file),
                name,
                file.length().toString(),
                "",
                "",
                CLCallback { o -> it.resume(o as CommonStringDataResult?) }
            )
        }
    }

    /**
     * The upload path is registered only after the PUT succeeds, and the data string from that
     * registration is what becomes the feedback path.
     */
    private suspend fun uploadLogFile(file: File): Result<String> {
        return withContext(GlobalDispatchers.IO) {
            val fetchLiveFileUploadUrl =
                fetchLiveFileUploadUrl() ?: return@withContext Result.failure(Throwable("获取上传地址失败"))
            val url = fetchLiveFileUploadUrl.data.url
            val uploadLogFileByOkHttp = uploadLogFileByOkHttp(url, file)
            if (!uploadLogFileByOkHttp) {
                Logger.debug(TAG, "DebugTools#invoke- upload failure")
                return@withContext Result.failure(Throwable("上传文件失败"))
            }

            val path = fetchLiveFileUploadUrl.data.path
            val addFileToMaterialLibrary =
                addFileToMaterialLibrary(path, file) ?: return@withContext Result.failure<String>(Throwable("上报文件信息失败"))
            // Only the code "200" counts as success, and any other code fails with the server's
            // msg as the message.
            if (addFileToMaterialLibrary.code.equals("200")) {
                return@withContext Result.success(addFileToMaterialLibrary.data)
            } else {
                return@withContext Result.failure(Throwable(addFileToMaterialLibrary.msg))
            }
        }
    }

    /**
     * Returns the response's isSuccessful flag, which is true for 2xx codes, and any thrown
     * exception becomes false.
     */
    private suspend fun uploadLogFileByOkHttp(url: String, file: File): Boolean {
        return withContext(GlobalDispatchers.IO) {
            try {
                val client = httpClient
                // The body is read from the file when the request is sent, so the file must still
                // exist at that point.
                val body = RequestBody.create("application/octet-stream".toMediaTypeOrNull(), file)
                val request = Request.Builder()
                    .url(url)
                    .put(body)
                    .header("Content-Length", file.length().toString())
                    .build()
                Logger.debug(TAG, "DebugTools#uploadLogFile- request=$request")
                // use closes the response even on the early return from inside the block.
                client.newCall(request).execute().use { execute ->
                    Logger.debug(TAG, "DebugTools#uploadLogFile- response=$execute")
                    return@withContext execute.isSuccessful
                }
            } catch (t: Throwable) {
                Logger.error(TAG, "DebugTools#uploadLogFile- error", t)
                return@withContext false
            }
        }
    }

}
