/*
 * Connects a web page's voice-message requests to the camera's alarm-voice features: listing the
 * device's voices, recording, playing back, uploading, saving, renaming, deleting and choosing a
 * voice. Each public method takes a ProtocolData, reads its JSON, calls AlarmVoiceTask, a cloud
 * upload API or the shared AudioRecordPlayer singleton, and reports a result code through the
 * matching ProtocolMethods method. The delete and save methods first stop any playback. Recording
 * uses an ordered handshake: the start call sets mFilePath, and the end call installs
 * mRecordingCallBack before stopping, so the recorder's stop event can rename the file and report
 * it. Local files are only deleted or uploaded when they resolve inside the FileManager cache
 * directory.
 */
package com.arcsoft.closeli.alarmvoice

import android.content.Context
import android.text.TextUtils
import app.device.supportsWakeup
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.Permissions
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.privarex.h5.utils.AlarmVoiceTask
import com.arcsoft.closeli.h5.webview.ProtocolData
import com.arcsoft.closeli.h5.webview.ProtocolMethods
import com.arcsoft.closeli.permission.RequestPermissionDialog
import com.arcsoft.privarex.serverfilestorage.usecase.AddUserFileUseCase
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.getGlobalIOScope
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudAudioRequestResult
import com.v2.clhttpclient.api.model.ComplexUploadFileResult
import com.v2.clhttpclient.api.protocol.complex.IComplex
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.AudioRecordPlayer
import com.v2.clsdk.player.CLXPlayerAudioCallback
import com.v2.clsdk.player.CLXRecorderCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import com.blankj.utilcode.util.FileUtils
import java.io.File
import java.util.HashMap
import java.util.Locale

class AlarmVoiceProtocol(private val context: Context, private val cameraInfo: CameraInfo) {
    /**
     * Target path for the recording in progress. startOrStopRecordAudio sets it from the cache
     * dir, a timestamp and the requested format; rename() later moves the recorder's output file
     * there.
     */
    private var mFilePath: String? = null
    /**
     * Order matters: the first entry is the default format, and in each matching loop a later
     * entry that matches overrides an earlier one.
     */
    private val recordTypeList = arrayOf(
        AudioRecordPlayer.RECORD_TYPE_DEFAULT,
        AudioRecordPlayer.RECORD_TYPE_SECOND,
        AudioRecordPlayer.RECORD_TYPE_THIRD,
        AudioRecordPlayer.RECORD_TYPE_FOURTH
    )
    /**
     * Non-null only between the end-recording request and the recorder's onStopped event, which
     * calls it once and clears it.
     */
    private var mRecordingCallBack: RecordingCallBack? = null
    private var mDeviceData: IDeviceData? = null

    /**
     * Cuts the name at the first occurrence of the marker character, but only when that character
     * is present and is not the last character. For a 5-character name whose only marker is at
     * index 4, the name is returned unchanged. Empty names are returned as they are.
     */
    private fun getFileNameWithoutSuffix(fileName: String): String {
        var fileNameWithoutSuffix: String = fileName
        if (fileName.length > 0) {
            val endIndex = fileName.indexOf(46.toChar())
            if (endIndex > -1 && endIndex < fileName.length - 1) {
                fileNameWithoutSuffix = fileName.substring(0, endIndex)
            }
        }
        return fileNameWithoutSuffix
    }

    private fun getVoiceMessageJson(json: JSONObject): JSONObject {
        return json.optJSONObject("voice")
    }

    private fun getVoiceNameJson(json: JSONObject): String {
        val rsl = json.optString("fileName")
        // optString already yields an empty string for a missing key; the check also maps a null
        // result to "".
        return if (rsl.isNullOrEmpty()) "" else rsl
    }

    private fun getVoiceTypeMessageJson(json: JSONObject): String? {
        val rsl = json.optString("voiceType")
        // Null rather than empty, so saveRecording can pick the upload branch with a single
        // isNullOrEmpty test.
        return if (rsl.isNullOrEmpty()) null else rsl
    }

    fun getOSVoiceList(protocolData: ProtocolData) {
        startGetOSVoiceList(protocolData.protocolMethods)
    }

    /**
     * A non-empty "fileId" in the "voice" object means a server-side voice, which is removed
     * through AlarmVoiceTask. Otherwise the local "filePath" file is deleted. Either way, the page
     * gets "0" or "-1" through deleteRecording.
     */
    fun deleteRecording(protocolData: ProtocolData) {
        // Both arguments null makes startOrStopPlayAudio take its stop branch, so a file that is
        // playing is stopped before it is removed.
        startOrStopPlayAudio(null, null)
        val msgJson = protocolData.jsonObject
        val jsonVoice = getVoiceMessageJson(msgJson)
        val localPath = jsonVoice.optString("filePath")
        val fileId = jsonVoice.optString("fileId")
        if (!TextUtils.isEmpty(fileId)) {
            val jo = JSONObject()
            try {
                jo.put("name", jsonVoice.optString("fileName"))
                jo.put("id", fileId)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            AlarmVoiceTask.deleteAlarmVoice(deviceSession, cameraInfo.supportsWakeup, jo, object : CLCallback<Int> {
                override fun onResponse(`object`: Int?) {
                    try {
                        val integer = `object` as Int?
                        protocolData.protocolMethods.deleteRecording(if (integer != null && integer == 0) "0" else "-1")
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
            // The server branch never falls through to local deletion, even when a filePath is
            // also present.
            return
        }
        var code = "-1"
        if (!TextUtils.isEmpty(localPath)) {
            val file = File(localPath)
            // The delete is attempted only for an existing regular file inside the cache
            // directory. A missing file, a directory or a path resolving elsewhere leaves the code
            // at "-1".
            if (isInCacheDir(file) && file.exists() && file.isFile && file.delete()) {
                code = "0"
            }
        }
        try {
            protocolData.protocolMethods.deleteRecording(code)
        } catch (e: JSONException) {
            e.message
        }

    }

    /**
     * Uploads a cached local file as a user file with its MD5, off the main thread. A blank path
     * or a path outside the cache directory returns without any reply to the page.
     */
    fun saveUserFile(protocolData: ProtocolData) {
        startOrStopPlayAudio(null, null)
        val msgJson = protocolData.jsonObject
        val jsonVoice = getVoiceMessageJson(msgJson)
        val localPath = jsonVoice.optString("filePath")
        if (localPath.isNullOrBlank()) return
        val file = File(localPath)
        if (!isInCacheDir(file)) return
        val fileName = jsonVoice.optString("fileName")
        val type = jsonVoice.optString("type")
        getGlobalIOScope().launch {
            // The type and file name come from optString, so a missing key is passed as an empty
            // string, not null.
            val saveResult = addUserFileUseCase.invoke(type!!, fileName!!, FileUtils.getFileMD5ToString(file), file)
            Logger.debug("AlarmVoiceProtocol", "AlarmVoiceProtocol#saveUserFile- saveResult=$saveResult")
            try {
                val code = if (saveResult.success) "0"
                else (saveResult.code?.toString() ?: "-1")
                // The reply to the page is switched back to the main dispatcher; the upload itself
                // runs on the global IO scope.
                withContext(Dispatchers.Main) {
                    protocolData.protocolMethods.saveUserFile(code)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Sends a recorded cached file to the cloud. With a top-level "voiceType", the file goes
     * through IComplex.uploadFile and the page gets "0" when the result code is 0. Without it, the
     * file goes through the device data voiceUpload call, and the returned fileId is registered on
     * the device with AlarmVoiceTask.addAlarmVoice. An empty path or one outside the cache dir
     * returns without replying.
     */
    fun saveRecording(protocolData: ProtocolData) {
        startOrStopPlayAudio(null, null)
        val msgJson = protocolData.jsonObject
        val jsonVoice = getVoiceMessageJson(msgJson)
        val localPath = jsonVoice.optString("filePath")
        if (TextUtils.isEmpty(localPath)) {
            return
        }
        val file = File(localPath)
        if (!isInCacheDir(file)) {
            return
        }
        var name = jsonVoice.optString("fileName")
        val type = getVoiceTypeMessageJson(protocolData.jsonObject)
        if (!type.isNullOrEmpty()) {
            // In the typed branch, the top-level "fileName" takes priority over the one inside
            // "voice", which is only the fallback when the top-level value is empty.
            name = getVoiceNameJson(protocolData.jsonObject)
            if (TextUtils.isEmpty(name)) {
                name = jsonVoice.optString("fileName")
            }
            val iComplex: IComplex = Privarex.getInstance()
            // Copied into a val so the anonymous callback captures a fixed value, since name is a
            // var.
            val finalName = name

            iComplex.uploadFile<ComplexUploadFileResult>(name, type, "", file, object : CLCallback<ComplexUploadFileResult> {
                override fun onResponse(`object`: ComplexUploadFileResult?) {
                    try {
                        val result = `object` as ComplexUploadFileResult?
                        if (result != null && result.code == 0) {
                            var fileId = result.getData()?.fileId
                            if (fileId == null) {
                                fileId = ""
                            }
                            val url = Privarex.getInstance().createDeviceData().getVideoUrl(cameraInfo.srcId, fileId)
                            val jo = JSONObject()
                            try {
                                jo.put("url", url)
                                jo.put("name", finalName)
                                jo.put("id", fileId)
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                            protocolData.protocolMethods.saveRecording("0")
                        } else {
                            protocolData.protocolMethods.saveRecording("-1")
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                        protocolData.protocolMethods.saveRecording("-1")
                    }
                }
            })
        } else {
            // Created on first use unless setMDeviceData supplied an instance; a null here is
            // reported as "-1".
            val deviceData = getMDeviceData()
            if (deviceData != null) {
                val srcId = cameraInfo.srcId
                // The upload name comes from the file on disk with its suffix cut off, while the
                // name registered with the device below is the page's "fileName" from the "voice"
                // object.
                val fileNameWithoutSuffix = getFileNameWithoutSuffix(file.name)
                deviceData.voiceUpload(
                    srcId,
                    fileNameWithoutSuffix,
                    file,
                    object : CLCallback<CloudAudioRequestResult> {
                        override fun onResponse(`object`: CloudAudioRequestResult?) {
                            val requestResult =
                                `object` as CloudAudioRequestResult?
                            if (requestResult != null && requestResult.code == 0) {
                                val fileId =
                                    requestResult.data.fileId
                                val url = Privarex.getInstance().createDeviceData()
                                    .getVideoUrl(
                                        cameraInfo.srcId,
                                        fileId.toString()
                                    )
                                val jo = JSONObject()
                                try {
                                    jo.put("url", url)
                                    jo.put("name", name)
                                    jo.put("id", fileId.toString())
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                // Success is reported only after both the upload and the device
                                // registration succeed; the registration's integer result decides
                                // "0" or "-1".
                                AlarmVoiceTask.addAlarmVoice(
                                    deviceSession,
                                    cameraInfo.supportsWakeup, jo, object : CLCallback<Int> {
                                        override fun onResponse(`object`: Int?) {
                                            try {
                                                val integer = `object` as Int?
                                                protocolData.protocolMethods.saveRecording(if (integer != null && integer == 0) "0" else "-1")
                                            } catch (e: JSONException) {
                                                e.printStackTrace()
                                            }
                                        }
                                    })
                            } else {
                                try {
                                    protocolData.protocolMethods.saveRecording("-1")
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                            }
                        }
                    })
               } else {
                try {
                    Logger.error("AlarmVoiceProtocol", "AlarmVoiceProtocol#saveRecording- mDeviceData is null")
                    protocolData.protocolMethods.saveRecording("-1")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Toggle: if audio is already playing this stops it; otherwise it plays the voice described in
     * the request.
     */
    fun tryRecording(protocolData: ProtocolData) {
        startOrStopPlayAudio(protocolData.protocolMethods, protocolData.jsonObject)
    }

    /**
     * Null JSON always takes the stop branch of startOrStopPlayAudio.
     */
    fun endTryRecording(protocolData: ProtocolData) {
        startOrStopPlayAudio(protocolData.protocolMethods, null)
    }

    /**
     * Toggle on the recorder: a call while recording stops it like endRecording.
     */
    fun startRecording(protocolData: ProtocolData) {
        startOrStopRecordAudio(protocolData.protocolMethods, protocolData.jsonObject)
    }

    fun endRecording(protocolData: ProtocolData) {
        startOrStopRecordAudio(protocolData.protocolMethods, null)
    }

    /**
     * The device's integer result is forwarded as text without mapping; a null result becomes the
     * string "null".
     */
    fun changeVoice(protocolData: ProtocolData) {
        val jo = JSONObject()
        try {
            jo.put("name", protocolData.jsonObject.optString("name", ""))
            jo.put("id", protocolData.jsonObject.optString("id", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        AlarmVoiceTask.setAlarmVoice(deviceSession, cameraInfo.supportsWakeup, jo, object : CLCallback<Int> {
            override fun onResponse(`object`: Int?) {
                try {
                    protocolData.protocolMethods.changeVoice((`object` as Int?).toString())
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Needs the "fileId" of a server-side voice. Without one, no request is sent and the page gets
     * "-1" at once.
     */
    fun renameRecording(protocolData: ProtocolData) {
        val jo = JSONObject()
        try {
            jo.put("name", protocolData.jsonObject.optString("newFileName", ""))
            jo.put("id", protocolData.jsonObject.optString("fileId", ""))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        if (!TextUtils.isEmpty(jo.optString("id"))) {
            AlarmVoiceTask.renameAlarmVoice(deviceSession, cameraInfo.supportsWakeup, jo, object : CLCallback<Int> {
                override fun onResponse(`object`: Int?) {
                    try {
                        protocolData.protocolMethods.renameRecording((`object` as Int?).toString())
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            })
            return
        }
        try {
            protocolData.protocolMethods.renameRecording("-1")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * Bridge between the recorder's callbacks and the handler installed by the end-recording
     * request.
     */
    private interface RecordingCallBack {
        fun onProgress(progress: Int)

        fun onStop(localPath: String)
    }

    /**
     * Created once on first access and shared by every AlarmVoiceTask call from this instance.
     */
    val deviceSession : CLXDeviceSession by lazy {
        CLXDeviceSession(cameraInfo)
    }

    val addUserFileUseCase: AddUserFileUseCase by lazy {
        AddUserFileUseCase()
    }

    companion object {
        private const val TAG = "AlarmVoiceProtocol"
    }

    /**
     * Gets the device's voice list and hands it to the page as a "voiceList" entry. Nothing is
     * sent when methods is null.
     */
    private fun startGetOSVoiceList(methods: ProtocolMethods?) {
        AlarmVoiceTask.startGetOSVoiceList(deviceSession, cameraInfo.supportsWakeup, object : CLCallback<String> {
            override fun onResponse(listString: String?) {
                if (methods != null) {
                    var jsonArray: JSONArray? = null
                    if (listString != null) {
                        try {
                            jsonArray = JSONArray(listString)
                        } catch (e: JSONException) {
                            Logger.error("startGetOSVoiceList", "JSONException: " + e.message)
                        }
                    }
                    // A null response and a parse failure both end up here.
                    if (jsonArray == null) {
                        //JSONArray解析异常时，客户端返回json空数组
                        jsonArray = JSONArray()
                    }
                    val res = HashMap<String,Any>()
                    res["voiceList"] = jsonArray
                    try {
                        methods.getOSVoiceList(res as HashMap<*, *>?)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
        })
    }

    /**
     * Stops playback when audio is already playing or no request JSON is given; otherwise plays
     * one voice. A "fileId" without a "filePath" turns into a remote URL, cached in the cache dir,
     * in the format chosen from "format". A local path with no fileId gets its format from "ext".
     * When playback stops or fails, the page is notified through tryRecording.
     */
    private fun startOrStopPlayAudio(methods: ProtocolMethods?, obj: JSONObject?) {
        if (AudioRecordPlayer
                .getInstance().isPlaying() || obj == null
        ) {
            AudioRecordPlayer.getInstance()
                .stopPlay()
        } else {
            val jsonVoice = getVoiceMessageJson(obj)
            var filePath = jsonVoice.optString("filePath")
            val fileId = jsonVoice.optString("fileId")
            var tmpDir: String? = null
            var tmpFormat: String? = null
            // The remote branch always sets a format: the first list entry unless the lowercased
            // "format" value is found, ignoring case, inside a list entry.
            if (TextUtils.isEmpty(filePath) && !TextUtils.isEmpty(fileId)) {
                val diveData = Privarex.getInstance().createDeviceData()
                filePath =
                    diveData.getVideoUrl(cameraInfo.srcId, fileId)
                val tpDir = FileManager.getInstance().getCacheDir()
                tmpDir = tpDir
                var tapFormat = jsonVoice.optString("format", "")
                    .lowercase(Locale.getDefault())
                tmpFormat = recordTypeList.first()
                for (typeString in recordTypeList) {
                    if (tapFormat.isNotEmpty() && typeString.contains(tapFormat, true)) {
                        tmpFormat =  typeString
                    }
                }
            }
            // Neither a local path nor a resolvable fileId: nothing is played and the page is not
            // notified.
            if (TextUtils.isEmpty(filePath)) {
                return
            }
            val ext = jsonVoice.optString("ext")
            // Only local files reach this point with no format, because the remote branch above
            // always assigns one.
            if (TextUtils.isEmpty(fileId) && (tmpFormat == null || tmpFormat.isNullOrEmpty())) {
                // An "ext" that matches no entry still sets the cache dir but leaves the format
                // null.
                if (ext!!.isNotEmpty()) {
                    for (typeString in recordTypeList) {
                        if (typeString.contains(ext, true)) {
                            tmpFormat = typeString
                        }
                    }
                    tmpDir = FileManager.getInstance().getCacheDir()
                }
            }
            AudioRecordPlayer.getInstance().preparePlay(
                filePath, tmpDir, tmpFormat,
                object : CLXPlayerAudioCallback {
                    override fun onPlayStateChanged(state: CLXPlayerAudioCallback.PlayState) {
                        when (state) {
                            // Opening and playing need no reply; only the stop state and errors
                            // are reported.
                            CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_OPENED, CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_PLAYING -> {}
                            CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_STOP -> try {
                                // methods is non-null here, because only tryRecording reaches the
                                // play branch and it always passes its ProtocolMethods.
                                methods!!.tryRecording()
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    override fun onError(error: CLXPlayerAudioCallback.PlayError) {
                        try {
                            methods!!.tryRecording()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                })
            AudioRecordPlayer.getInstance().startPlay()
        }
    }

    /**
     * With a JSON request and no recording running, it asks for the record-audio permission, then
     * starts recording in the cache dir and replies through startRecording with "0", or "-1" when
     * denied. Otherwise it installs the stop handler and stops the recorder. The handler renames
     * the output to mFilePath and replies through endRecording with the name, an empty fileId and
     * the path.
     */
    private fun startOrStopRecordAudio(jsMethod: ProtocolMethods, obj: JSONObject?) {
        if (AudioRecordPlayer.getInstance().isRecording() || obj == null
        ) {
            // Set before stopRecord so the handler is already there when the recorder delivers
            // onStopped.
            mRecordingCallBack = object : RecordingCallBack {
                override fun onProgress(progress: Int) {}
                override fun onStop(localPath: String) {
                    // If the rename fails, the recorder's original file is reported instead.
                    val file = rename(localPath)
                    val res = HashMap<String, Any>()
                    res["fileName"] = getFileNameWithoutSuffix(file.name)
                    res["fileId"] = ""
                    res["filePath"] = file.absolutePath
                    try {
                        jsMethod.endRecording(res as HashMap<*, *>)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }
            }
            AudioRecordPlayer.getInstance().stopRecord()
        } else {
            RequestPermissionDialog.checkAndRequest(context,
                Permissions.RecordAudioPermissionForTalk.title(), Permissions.RecordAudioPermissionForTalk.hint(),
                *Permissions.RecordAudioPermissionForTalk.permission) { isLiveTalkAuthed, isDialogShown ->
                var recordType: String = recordTypeList.first()
                val errorCode: String
                if (isLiveTalkAuthed) {
                    // Defaults to "g711a" when the request has no "format". The same lowercased
                    // value is used both to pick the recorder type and as the extension of
                    // mFilePath.
                    val format = obj.optString("format", "g711a").lowercase(Locale.getDefault())
                    for (typeString in recordTypeList) {
                        if (format.isNotEmpty() && typeString.contains(format, true)) {
                            recordType = typeString
                        }
                    }
                    AudioRecordPlayer.getInstance()
                        .prepareRecord(FileManager.getInstance().getCacheDir(), recordType, object : CLXRecorderCallback {
                                override fun onProgress(progress: Int) {
                                    if (mRecordingCallBack != null) {
                                        mRecordingCallBack!!.onProgress(progress)
                                    }
                                }

                                override fun onStopped(localPath: String) {
                                    // The handler is cleared after one call, so a repeated stop
                                    // event does nothing.
                                    if (mRecordingCallBack != null) {
                                        mRecordingCallBack!!.onStop(localPath)
                                        mRecordingCallBack = null
                                    }
                                }
                            })
                    AudioRecordPlayer.getInstance().startRecord()
                    // Built after startRecord: the cache dir, a timestamp file name and the
                    // requested format, e.g. "<cacheDir>/<time>.g711a".
                    val tmpPath = String.format(
                        Locale.getDefault(), "%s/%s.%s", FileManager.getInstance().getCacheDir(),
                        SystemUtils.getCurrentTimeForFileName(), format)
                    mFilePath = tmpPath
                    errorCode = "0"
                } else {
                    errorCode = "-1"
                }
                try {
                    jsMethod.startRecording(errorCode)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Compares canonical paths, so "..", symbolic links and relative segments are resolved before
     * checking. The separator appended to the base stops a sibling folder from matching: with base
     * /a/cache, the file /a/cache2/x fails the prefix "/a/cache/". Returns false when the cache
     * dir is null or a path cannot be resolved.
     */
    private fun isInCacheDir(file: File): Boolean {
        return try {
            val basePath = File(FileManager.getInstance().getCacheDir() ?: return false).canonicalPath
            val prefix = if (basePath.endsWith(File.separator)) basePath else basePath + File.separator
            file.canonicalPath.startsWith(prefix)
        } catch (e: java.io.IOException) {
            false
        }
    }

    /**
     * Moves the recorder's output to the path reserved in mFilePath when recording started; on
     * failure the caller gets the unmoved file.
     */
    private fun rename(localPath: String): File {
        val file = File(localPath)
        val renamedFile = File(mFilePath)
        return if (file.renameTo(renamedFile)) {
            renamedFile
        } else {
            file
        }
    }

    /**
     * Lazy creation: the first call builds the device data from Privarex, and later calls reuse it
     * unless setMDeviceData replaces it.
     */
    fun getMDeviceData(): IDeviceData? {
        if (mDeviceData == null) {
            mDeviceData = Privarex.getInstance().createDeviceData()
        }
        return mDeviceData
    }

    /**
     * Replaces the cached instance that saveRecording uses. Passing null makes the next
     * getMDeviceData call create a fresh one.
     */
    fun setMDeviceData(mDeviceData: IDeviceData?) {
        this.mDeviceData = mDeviceData
    }
}
