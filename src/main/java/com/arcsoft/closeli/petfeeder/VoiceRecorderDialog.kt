/*
 * Lets the user record a pet-feeder feeding voice, play it back, delete it, or save it by
 * uploading it and registering it on the device. A single Int status in LiveData drives the
 * dialog: click handlers move it between the STATUS_ constants and start recording, playback or
 * the countdown, and an observer redraws the views through resetViewByStatus. On creation it
 * builds a VoiceRecorder with uploadToCloud as its uploader, then asks the device for its stored
 * voice list. If a voice is found, historyRecord is set and the dialog opens in the
 * history-listening state. Saving hands onRecordUpload to the recorder, and that callback clears
 * the upload flag, shows a toast and deletes the local file.
 */
package com.arcsoft.closeli.petfeeder

import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.Privarex
import com.arcsoft.closeli.R
import com.arcsoft.closeli.databinding.DialogRecordVoiceBinding
import com.arcsoft.closeli.filepathadapter.FileManager
import com.arcsoft.privarex.h5.utils.AlarmVoiceTask
import com.arcsoft.closeli.recorder.VoiceRecorder
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.ex.DialogBinderLazy
import com.arcsoft.closeli.utils.ex.suspendGetSharedToken
import com.arcsoft.privarex.utils.ex.suspendVoiceUpload
import com.bumptech.glide.Glide
import com.privarex.devicecomponents.CameraInfo
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudAudioRequestResult
import com.v2.clsdk.common.Logger
import com.v2.clsdk.player.CLXPlayerAudioCallback
import com.v2.clsdk.player.PlayerDefaults
import com.v2.settings.bean.PetFeederFeedingVoiceArgs
import com.v2.settings.bean.VoiceAlarmArgs
import com.arcsoft.privarex.petfeeder.BottomInDialog
import app.device.supportsWakeup
import java.io.File
import kotlin.math.ceil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * session defaults to a new CLXDeviceSession built from cameraInfo; a null voice leaves the
 * recording format at PlayerDefaults.DEFAULT_FORMAT.
 */
class VoiceRecorderDialog constructor(
    context: Context,
    val cameraInfo: CameraInfo,
    val feedingVoiceArgs: PetFeederFeedingVoiceArgs,
    val voice: VoiceAlarmArgs?,
    val session: CLXDeviceSession = CLXDeviceSession(cameraInfo)
) : BottomInDialog(context) {

    /**
     * Recording limit in seconds. It seeds the countdown text and the progress maximum, and
     * startCountDown later rescales that maximum to milliseconds.
     */
    private val maxRecordTime = feedingVoiceArgs.seconds
    private val viewBinding by DialogBinderLazy(DialogRecordVoiceBinding::class.java, this)

    private lateinit var voiceRecorder: VoiceRecorder

    /**
     * Handle of the running countdown coroutine. stopRecord cancels it and nulls it so that a
     * manual stop ends the timer.
     */
    private var countDownJob: Job? = null

    /**
     * Set from saveRecording's return value when Save is pressed and cleared in onRecordUpload.
     * While it is true, detaching the window keeps the recorded file so the upload can still read
     * it.
     */
    private var isUploading = false

    /**
     * Current UI state, one of the STATUS_ constants; every change is rendered by
     * resetViewByStatus through the observer set up in bindData.
     */
    private val status = MutableLiveData(STATUS_READY_TO_RECORD)
    private val recordCountDown = MutableLiveData(maxRecordTime)
    private val recordProgress = MutableLiveData(0)
    /**
     * Voice already stored on the device, or null when none was found or it has been deleted; this
     * value decides between the history state and the fresh-record states.
     */
    private val historyRecord = MutableLiveData<RecordEntity?>(null)
    /**
     * Icon layout size from before the playing state resized it, kept so that other states can
     * restore it.
     */
    private var iconSize: Pair<Int, Int>? = null

    /**
     * The recorder must exist before initViews wires click handlers to it. bindData runs before
     * initHistoryRecord so that the posted history value is rendered by its observer.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        voiceRecorder = VoiceRecorder(cameraInfo, uploader = ::uploadToCloud)
        initViews()
        bindData()
        viewBinding.flLoadingProgress.visibility = View.GONE
        initHistoryRecord()
    }

    /**
     * Recording is stopped whenever the dialog leaves the window; the file is deleted only when no
     * upload has been started.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.d("VoiceRecorderDialog", "onDetachedFromWindow")
        voiceRecorder.stopRecording()
        if (!isUploading) {
            //如果用户不是上传的状态下点击取消，直接删除文件
            Log.d("VoiceRecorderDialog", "onDetachedFromWindow: delete record file")
            voiceRecorder.deleteRecording()
        }
    }

    /**
     * The dialog is the lifecycle owner of all four observers. Any historyRecord change, including
     * a delete that posts null, resets status to normalStatus and replaces whatever state was
     * shown.
     */
    private fun bindData() = viewBinding.run {
        this@VoiceRecorderDialog.status.observe(this@VoiceRecorderDialog) {
            resetViewByStatus(it)
        }

        this@VoiceRecorderDialog.recordCountDown.observe(this@VoiceRecorderDialog) {
            tvRecordCountDown.text = it.toString()
        }

        this@VoiceRecorderDialog.recordProgress.observe(
            this@VoiceRecorderDialog
        ) {
            btnRecordVoice.viewProgress.progress = it
        }

        this@VoiceRecorderDialog.historyRecord.observe(
            this@VoiceRecorderDialog
        ) {
            status.value = normalStatus()
        }
    }

    /**
     * Cuts at the first dot, not the last: "voice.v1.aac" becomes "voice". A name with no dot, or
     * whose first dot is its last character such as "voice.", comes back unchanged.
     */
    private fun getFileNameWithoutSuffix(fileName: String): String {
        var name: String = fileName
        if (name.isNotEmpty()) {
            val point: Int = name.indexOf('.')
            if (point in 0..<name.length - 1) {
                name = fileName.substring(0, point)
            }
        }
        return name
    }

    /**
     * The device query runs on the IO dispatcher. Only the first entry of the returned JSON array
     * is used, read as id and name. A parse failure, an empty array or a missing key yields null,
     * so the dialog falls back to ready-to-record; postValue is used because this code runs off
     * the main thread.
     */
    private fun initHistoryRecord() {
        lifecycleScope.launch(Dispatchers.IO) {
            val outVoice = session.cmdSession.getOSVoiceList(cameraInfo.srcId)
            Logger.d("VoiceRecorderDialog", "VoiceRecorderDialog#initHistoryRecord- $outVoice")
            runCatching {
                JSONArray(outVoice).getJSONObject(0).let { obj ->
                    val url = obj.getString("id")
                    val name = obj.getString("name")
                    RecordEntity(url, name)
                }
            }.getOrNull().let { recordEntity ->
                historyRecord.postValue(recordEntity)
            }
            // Views may only be touched on the main thread, hence the switch back before hiding
            // the loading overlay.
            withContext(Dispatchers.Main) {
                viewBinding.flLoadingProgress.visibility = View.GONE
            }
        }
    }

    private fun initViews() = viewBinding.run {
        btnRecordVoice.viewProgress.max = maxRecordTime
        btnRecordVoice.statusImageLoader = { status, imageView, resId ->
            // 状态图标由于 status=3 时，形状为横放矩形，其他为正方形，所以这里需要根据不同的状态调整它的大小
            when (status) {
                // The playing state resizes the icon. Other states restore the layout size it had
                // before.
                STATUS_PLAYING -> imageView.layoutParams?.apply {
                    // Captured only once, so repeated plays never overwrite the original size with
                    // the 40 by 30 dp playing size.
                    if (iconSize == null) iconSize = this.width to this.height
                    this.width = SystemUtils.dp2px(context, 40f)
                    this.height = SystemUtils.dp2px(context, 30f)
                }
                else -> iconSize?.let { (w, h) ->
                    imageView.layoutParams?.apply {
                        this.width = w
                        this.height = h
                    }
                }
            }
            Glide.with(imageView).load(resId).into(imageView)
        }
        // Each click reads the current status, sets the next one, and then starts the matching
        // action. Status values with no branch here are ignored.
        btnRecordVoice.setOnClickListener {
            when (status.value) {
                // 播放历史记录
                -1 -> {
                    status.value = STATUS_PLAYING
                    playCloudRecord()
                }

                // 录制
                STATUS_READY_TO_RECORD -> {
                    status.value = STATUS_RECORDING
                    startRecord()
                }

                // 停止录制
                STATUS_RECORDING -> {
                    status.value = STATUS_READY_TO_PLAY
                    stopRecord()
                }
                // 播放本地录音
                STATUS_READY_TO_PLAY -> {
                    status.value = STATUS_PLAYING
                    playRecord()
                }
                // 停止本地录音播放
                STATUS_PLAYING -> {
                    // Stopping playback returns to the history state if a stored voice exists,
                    // otherwise to ready-to-play.
                    status.value = prepareToPlayStatus()
                    stopPlayRecord()
                }

                else -> {
                    // do nothing
                }
            }
        }

        // With a stored voice, the delete request goes to the device through AlarmVoiceTask, and
        // historyRecord is cleared only on response code 0. Without one, the local recording is
        // deleted and, if that succeeds, the dialog returns to ready-to-record. postValue lets
        // these callbacks update state from any thread.
        btnDelete.setOnClickListener {
            if (historyRecord.value != null) {
                val historyRecordEntity = historyRecord.value!!
                val jsonObject = JSONObject()
                runCatching {
                    jsonObject.put("name", historyRecordEntity.name)
                    jsonObject.put("id", historyRecordEntity.id)
                }
                AlarmVoiceTask.deleteAlarmVoice(
                    session, cameraInfo.supportsWakeup, jsonObject,
                    object : CLCallback<Int> {
                        override fun onResponse(code: Int?) {
                            if (code != null && code == 0) {
                                historyRecord.postValue(null)
                            }
                        }
                    }
                )
            } else {
                // 删除当前的录音
                voiceRecorder.deleteRecording {
                    if (it) {
                        status.postValue(STATUS_READY_TO_RECORD)
                    }
                }
            }
        }

        // saveRecording receives onRecordUpload as its completion. Its boolean result is stored in
        // isUploading before cancel() detaches the dialog, so onDetachedFromWindow sees it and
        // keeps the file for the upload.
        btnSave.setOnClickListener {
            Log.d("VoiceRecorderDialog", "initViews: click to upload")
            isUploading = voiceRecorder.saveRecording(::onRecordUpload)
            Logger.d(
                "VoiceRecorderDialog",
                "VoiceRecorderDialog#initViews- click to upload = $isUploading"
            )
            this@VoiceRecorderDialog.cancel()
        }
    }

    /**
     * Idle state: -1 when a stored voice exists, otherwise ready-to-record.
     */
    private fun normalStatus(): Int =
        if (historyRecord.value == null) STATUS_READY_TO_RECORD else STATUS_LISTEN_HISTORY_RECORD

    private fun onGetRecordPath(path: String) {
        Log.d("VoiceRecorderDialog", "onGetRecordPath: path=$path")
    }

    /**
     * Completion of saveRecording, which can arrive after the dialog has been cancelled. Success
     * shows the saved message and failure the failed one; the local file is deleted in both cases.
     */
    private fun onRecordUpload(result: Boolean) {
        Log.d("VoiceRecorderDialog", "onRecordUpload: result=$result")
        isUploading = false
        SystemUtils.showShortToast(
            context,
            if (result) R.string.setting_monitor_save_success else R.string.ios_save_failed
        )
        // 上传结束之后，清理录音文件
        voiceRecorder.deleteRecording()
    }

    private fun playCloudRecord() {
        val historyRecordEntity = historyRecord.value
        if (historyRecordEntity != null) {
            Privarex.getInstance().createDeviceData()
                .getVideoUrl(cameraInfo.srcId, historyRecordEntity.id)
            FileManager.getInstance().getCacheDir()
            VoiceRecorder.getStandardFormat(
                voice?.format
            )
        }
    }


    /**
     * When the player reports STOP, status returns to prepareToPlayStatus; other player states are
     * only logged.
     */
    private fun playRecord()  {
        voiceRecorder.playRecording { state ->
            Log.d("VoiceRecorderDialog", "playRecord: state=$state")
            when (state) {
                CLXPlayerAudioCallback.PlayState.CMMFAUDIOPLAYER_STATE_STOP -> {
                    status.postValue(
                        prepareToPlayStatus()
                    )
                }

                else -> {}

            }
        }

    }

    /**
     * Same test as normalStatus, but without a stored voice it returns ready-to-play, because a
     * local recording still exists.
     */
    private fun prepareToPlayStatus(): Int =
        if (historyRecord.value == null) STATUS_READY_TO_PLAY else STATUS_LISTEN_HISTORY_RECORD

    /**
     * Pushes the status into the record button, which picks its icon through statusImageLoader,
     * then toggles the texts and buttons. Save appears only when a local recording exists
     * (ready-to-play and playing), Delete whenever there is something to delete, and the countdown
     * only while recording.
     */
    private fun resetViewByStatus(status: Int) = viewBinding.run {
        btnRecordVoice.status = status
        when (status) {
            STATUS_LISTEN_HISTORY_RECORD -> {
                tvRecordCountDown.visibility = View.INVISIBLE
                tvStatus.setText(com.arcsoft.closeli.R.string.start_play)
                tvRecordHint.visibility = View.INVISIBLE
                btnDelete.visibility = View.VISIBLE
                tvDelete.visibility = View.VISIBLE
                btnSave.visibility = View.INVISIBLE
                tvSave.visibility = View.INVISIBLE
            }

            STATUS_READY_TO_RECORD -> {
                tvRecordCountDown.visibility = View.INVISIBLE
                tvStatus.setText(com.arcsoft.closeli.R.string.click_to_record)
                tvRecordHint.visibility = View.VISIBLE
                btnDelete.visibility = View.INVISIBLE
                tvDelete.visibility = View.INVISIBLE
                btnSave.visibility = View.INVISIBLE
                tvSave.visibility = View.INVISIBLE
            }

            STATUS_RECORDING -> {
                tvRecordCountDown.visibility = View.VISIBLE
                tvStatus.setText(com.arcsoft.closeli.R.string.recording)
                tvRecordHint.visibility = View.INVISIBLE
                btnDelete.visibility = View.INVISIBLE
                tvDelete.visibility = View.INVISIBLE
                btnSave.visibility = View.INVISIBLE
                tvSave.visibility = View.INVISIBLE
            }

            STATUS_READY_TO_PLAY -> {
                tvRecordCountDown.visibility = View.INVISIBLE
                tvStatus.setText(com.arcsoft.closeli.R.string.start_play)
                tvRecordHint.visibility = View.INVISIBLE
                btnDelete.visibility = View.VISIBLE
                tvDelete.visibility = View.VISIBLE
                btnSave.visibility = View.VISIBLE
                tvSave.visibility = View.VISIBLE
            }

            STATUS_PLAYING -> {
                tvRecordCountDown.visibility = View.INVISIBLE
                tvStatus.setText(com.arcsoft.closeli.R.string.start_play)
                tvRecordHint.visibility = View.INVISIBLE
                btnDelete.visibility = View.VISIBLE
                tvDelete.visibility = View.VISIBLE
                btnSave.visibility = View.VISIBLE
                tvSave.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Ticks every 30 ms on the lifecycle scope and counts in milliseconds, so the progress maximum
     * is rescaled from seconds. With a 10 s limit, second starts at 10000 and the first tick shows
     * 10 with progress 30. After 334 ticks second reaches -20, the loop ends, and the final
     * progress is 10020.
     */
    private fun startCountDown() {
        var second = maxRecordTime.times(1000)
        countDownJob = lifecycleScope.launch {
            var count = 0
            val step = 30
            viewBinding.btnRecordVoice.viewProgress.progress = 0
            viewBinding.btnRecordVoice.viewProgress.max = second
            do {
                Log.v(
                    "VoiceRecorderDialog",
                    "startRecord: recording-$count/${maxRecordTime * 1000}"
                )

                // ceil keeps the display from reaching 0 while time remains: 9990 ms shows 10 and
                // 10 ms shows 1.
                recordCountDown.value = ceil(second / 1000.toFloat()).toInt()
                second -= step
                count += step
                recordProgress.value = count
                delay(step.toLong())
            } while (second >= 0)
            Log.d(
                "VoiceRecorderDialog",
                "startRecord: time is over,stop record"
            )
            // Nulled before stopRecord so that stopRecord skips cancelling the very job that is
            // running this code.
            countDownJob = null
            this@VoiceRecorderDialog.stopRecord()
            status.value = STATUS_READY_TO_PLAY
        }
    }

    /**
     * The countdown starts only when the recorder's callback reports true, which is logged as the
     * permission result. The format falls back to PlayerDefaults.DEFAULT_FORMAT when voice or its
     * format is null.
     */
    private fun startRecord() {
        Logger.d("VoiceRecorderDialog", "VoiceRecorderDialog#startRecord- format=${voice?.format}")
        voiceRecorder.startRecording(
            context,
            format = voice?.format ?: PlayerDefaults.DEFAULT_FORMAT,
            callBack = { result ->
                Logger.d(
                    "VoiceRecorderDialog",
                    "VoiceRecorderDialog#startRecord- hasPermission=$result"
                )
                if (result)
                    startCountDown()
            }, pathCallback = ::onGetRecordPath
        )
    }

    private fun stopPlayRecord() {
        voiceRecorder.stopPlayRecording()
    }

    /**
     * Cancels the timer before stopping the recorder so no further ticks update the countdown;
     * when no timer is running, only the recorder is stopped.
     */
    private fun stopRecord() {
        countDownJob?.run {
            cancel()
            countDownJob = null
        }
        voiceRecorder.stopRecording()
    }

    /**
     * Status codes for the click state machine. -1 is the history state, and the click handler
     * matches it by its literal value.
     */
    companion object {
        private const val TAG = "VoiceRecorderDialog"
        const val STATUS_LISTEN_HISTORY_RECORD = -1
        const val STATUS_READY_TO_RECORD = 0
        const val STATUS_RECORDING = 1
        const val STATUS_READY_TO_PLAY = 2
        const val STATUS_PLAYING = 3
    }

    /**
     * id and name of a stored voice, as read from the device's voice list JSON and sent back when
     * deleting it.
     */
    data class RecordEntity(val id: String, val name: String)

    /**
     * Runs on a new IO-dispatched scope that is not tied to the dialog's lifecycle, so it
     * continues after the dialog is cancelled. It fetches a shared token, uploads the file under
     * its name without extension, builds a playback URL from the returned fileId, and sends url,
     * name and id to the device. result stays false if the token is null or the upload fails or
     * returns a nonzero code, and becomes true only when petFeederSetVoice returns 0; the callback
     * is delivered on the main thread.
     */
    private fun uploadToCloud(path: String, data: IDeviceData, callback: (Boolean) -> Unit) {
        Logger.d("VoiceRecorderDialog", "VoiceRecorderDialog#uploadToCloud- start to upload")
        CoroutineScope(Dispatchers.IO).launch {
            var result = false

            val file = File(path)
            val fileName = file.name
            val filterFileName: String = getFileNameWithoutSuffix(fileName)
            val shareToken = cameraInfo.suspendGetSharedToken()
            if (shareToken != null) {
                val resultUpload: CloudAudioRequestResult? = data.suspendVoiceUpload(
                    cameraInfo.srcId,
                    shareToken,
                    filterFileName,
                    file
                )
                Logger.d(
                    "VoiceRecorderDialog",
                    "VoiceRecorderDialog#onCreate- result of device.voiceUpload=${resultUpload?.code}"
                )
                if (resultUpload != null && resultUpload.code == 0) {
                    // upload success
                    val voiceUrl =
                        Privarex.getInstance().createDeviceData()
                            .getVideoUrl(cameraInfo.srcId, resultUpload.data.fileId.toString(), shareToken)
                    val json = JSONObject()
                    // A JSONException here is only printed; the command is still sent with
                    // whichever fields were set.
                    try {
                        json.put("url", voiceUrl)
                        json.put("name", filterFileName)
                        json.put("id", resultUpload.data.fileId)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val petFeederSetVoiceResult =
                        session.cmdSession.petFeederSetVoice(cameraInfo.srcId, json)
                    Logger.d(
                        "VoiceRecorderDialog",
                        "VoiceRecorderDialog#uploadToCloud- petFeederSetVoice result=$petFeederSetVoiceResult"
                    )
                    result = petFeederSetVoiceResult == 0
                }
            }

            withContext(Dispatchers.Main) {
                callback(result)
            }

        }
    }
}
