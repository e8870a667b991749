package com.arcsoft.closeli.recorder

import android.content.Context

import com.v2.clsdk.player.AudioRecordManager
import com.v2.clsdk.player.CLXPlayerAudioCallback

/**
 * 通话录音
 */
interface IVoiceRecorder {
    fun isRecording(): Boolean
    fun isPlayingRecording(): Boolean

    /**
     * 开始录音，录音结果通过 [pathCallback] 返回
     *
     * @param time: 录音时长，毫秒，小于等于0表示不定时结束
     * @param format 录音格式
     * @param callBack 是否录音成功
     * @param pathCallback 录音结束，所存录音文件本地路径回调
     */
    fun startRecording(
        context: Context,
        time: Long = -1L,
        format: String = AudioRecordManager.FORMAT_G711A,
        callBack: ((Boolean) -> Unit)? = null,
        pathCallback: ((String) -> Unit)? = null
    )

    fun stopRecording()

    fun stopPlayRecording()

    /**
     *
     * 播放录音
     *
     * @param format 播放录音格式，AudioRecordManager.FORMAT_G711A,AudioRecordManager.FORMAT_G711U,AudioRecordManager.FORMAT_PCM
     * @param errorCallback 错误回调
     * @param stateCallback 播放状态回调
     */
    fun playRecording(format: String ?= null,
                      errorCallback: ((CLXPlayerAudioCallback.PlayError) -> Unit)? = null,
                      stateCallback: ((CLXPlayerAudioCallback.PlayState) -> Unit)? = null)

    /**
     * 保存录音文件
     *
     * @param callBack 是否保存成功
     *
     * @return true，表示开启了，正在请求中；false，表示不存在录音文件
     */
    fun saveRecording(callBack: (Boolean) -> Unit): Boolean

    /**
     * 删除录音文件
     *
     * @param callBack 是否删除了录音文件
     */
    fun deleteRecording(callBack: ((Boolean) -> Unit)? = null)
}
