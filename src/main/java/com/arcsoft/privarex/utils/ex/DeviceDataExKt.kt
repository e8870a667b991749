/*
 * Wraps the callback-based voiceUpload in a suspending call that resumes with whatever result the
 * callback delivers, which may be null.
 */
package com.arcsoft.privarex.utils.ex

import com.v2.cldevicedata.protocol.IDeviceData
import com.v2.clhttpclient.api.interfaces.CLCallback
import com.v2.clhttpclient.api.model.CloudAudioRequestResult

import java.io.File

import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * 以挂起方式调用 voiceUpload，并返回其回调结果
 */
suspend inline fun IDeviceData.suspendVoiceUpload(
    deviceId: String, trigger: String, streamId: String, file: File
) = suspendCoroutine<CloudAudioRequestResult?> { cont ->
    voiceUpload(deviceId, trigger, streamId, file, object : CLCallback<CloudAudioRequestResult> {
        override fun onResponse(clResult: CloudAudioRequestResult?) {
            // The coroutine stays suspended until this runs, and resuming a second time throws, so
            // the callback must fire exactly once.
            cont.resume(clResult)
        }
    })
}
