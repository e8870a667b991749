/*
 * Holds debug switches: some are kept in the DebugConfig MMKV store and survive restarts, the rest
 * are plain fields that reset with the process. Other code reads them, for example
 * CriticalLogWriter checks writeCriticalLog before each write.
 */
package com.arcsoft.privarex.debug

import android.os.Handler
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.closeli.utils.EncryptPreference
import com.arcsoft.closeli.utils.SystemUtils
import com.tencent.mmkv.MMKV
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.system.exitProcess

object DebugConfig {

    private const val TAG = "DebugConfig"

    private val debugMMKV by lazy {
        MMKV.mmkvWithID("DebugConfig")
    }

    // 播放器空闲时间相关

    var disablePlayerIdle = false

    var useCustomPlayerIdleTime = false

    var customPlayerIdleTime = 30

    var autoAnswerDoorbellCall: Boolean
        get() = debugMMKV.decodeBool("autoAnswerDoorbell", false)
        set(value) {
            debugMMKV.encode("autoAnswerDoorbell", value)
        }

    var autoAnswerOneClickCall: Boolean
        get() = debugMMKV.decodeBool("autoAnswerOneClickCall", false)
        set(value) {
            debugMMKV.encode("autoAnswerOneClickCall", value)
        }

    /**
     * Stored under the key autoAnswerVideoCall, not under the property name.
     */
    var autoAnswerVideoTalk: Boolean
        get() = debugMMKV.decodeBool("autoAnswerVideoCall", false)
        set(value) {
            debugMMKV.encode("autoAnswerVideoCall", value)
        }

    /**
     * Reads -1 when nothing has been stored.
     */
    var autoHangUpTime: Long
        get() = debugMMKV.decodeLong("autoHangUpTime", -1L)
        set(value) {
            debugMMKV.encode("autoHangUpTime", value)
        }

    /**
     * These are state flows so observers can react when buffer settings change; the defaults are
     * false, 600 and 100.
     */
    val customLiveBufferEnable = MutableStateFlow(false)

    val customLiveBufferCanPlay = MutableStateFlow(600)

    val customLiveBufferNeedBuffer = MutableStateFlow(100)

    // 实时解码策略相关
    var liveDecodeType = LiveDecodeType.Auto

    // 事件发生的间隔
    var allowedEventInterval = 5000L

    // 允许使用任何WLAN连接Ap
    var allowUseAnyWLANToConnectAp = false
        set(value) {
            // After the value is stored, web protocol setup runs again so the new choice is
            // applied.
            field = value
            SystemUtils.initWebProtocol(IPCamApplication.getContext())
        }

    var writeCriticalLog: Boolean
        get() = debugMMKV.decodeBool("writeCriticalLog", false)
        set(value) {
            debugMMKV.encode("writeCriticalLog", value)
        }

    var timeAlbumGuideAlwaysShow = false

    enum class LiveDecodeType(val title: String) {

        Software("强制软解"),
        Hardware("强制硬解"),
        Auto("默认")
    }

    fun isBetaDomain(): Boolean {
        val generalInfo =
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
        return generalInfo.getBoolean(".USE_BETA_DOMAIN", false)
    }

    /**
     * Flips the beta-domain flag with a synchronous commit, shows a toast, then ends the process
     * after 2000 ms. Handler() takes the calling thread's Looper, so this must run on a thread
     * that has one, such as the main thread.
     */
    fun switchDomain() {
        val generalInfo =
            EncryptPreference.getInstance(IPCamApplication.getContext(), "GeneralInfo")
        if (isBetaDomain()) {
            generalInfo.putBoolean(".USE_BETA_DOMAIN", false).commit()
            SystemUtils.showShortToast(IPCamApplication.getContext(), "已切换至 DOMAIN")
        } else {
            generalInfo.putBoolean(".USE_BETA_DOMAIN", true).commit()
            SystemUtils.showShortToast(IPCamApplication.getContext(), "已切换至BETA DOMAIN")
        }
        Handler().postDelayed({ exitProcess(0) }, 2000)
    }
}
