/*
 * Binds a camera's temperature and humidity panel. Construction renders the stored reading, then
 * collects change events for the camera's srcId and re-renders each one. refreshTempHumi parses
 * the JSON reading, checks it against the camera's thresholds to choose drawable levels and alert
 * events, and formats the text. updateTempHumi then shows or hides the value views, sets a click
 * handler that opens a detail dialog, and pushes new values into that dialog while it is open.
 * After each successful parse, the optional then callback receives the alert list.
 */
package com.arcsoft.privarex.dhlive.widget

import android.content.Context
import android.view.View
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.arcsoft.privarex.R
import com.arcsoft.privarex.databinding.LiveTemperAndHumidityBinding
import com.arcsoft.privarex.devicecomponents.CLDeviceBaseActivity
import com.arcsoft.privarex.dhmain.task.TempHumiTask
import com.arcsoft.closeli.dialog.TempHumidityDialog
import com.arcsoft.privarex.utils.ex.onClick
import com.privarex.devicecomponents.CameraInfo
import com.v2.clsdk.common.Logger
import kotlinx.coroutines.launch
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

class LiveTempHumiViewBinder(val rootView: View, val cameraInfo: CameraInfo, val then: ((events: ArrayList<TemperHumidityNotifyType>) -> Unit)? = null) {
    /**
     * 温湿度通知的类型
     * @property iconRes 图标大图资源
     * @property titleRes 标题文字资源
     */
    enum class TemperHumidityNotifyType(val iconRes: Int, val titleRes: Int) {
        HighTemper(R.mipmap.ic_event_icn_high_temper, R.string.message_event_high_temper),
        LowTemper(R.mipmap.ic_event_icn_low_temper, R.string.message_event_low_temper),
        HighHumidity(R.mipmap.ic_event_icn_high_humidity, R.string.message_event_high_humidity),
        LowHumidity(R.mipmap.ic_event_icn_low_humidity, R.string.message_event_low_humidity),
    }

    companion object {
        const val TAG = "LiveTempHumiViewBinder"
    }

    /**
     * bind expects rootView to contain the LiveTemperAndHumidity layout.
     */
    private val viewBinding: LiveTemperAndHumidityBinding = LiveTemperAndHumidityBinding.bind(rootView)
    private val context = rootView.context
    private var tempHumiDialog: TempHumidityDialog? = null

    init {
        bindTemperHumi()
    }


    private fun bindTemperHumi() {
        val tempHumiStr = TempHumiTask.getDeviceTemperHumiMap(cameraInfo)
        refreshTempHumi(tempHumiStr);

        (context as CLDeviceBaseActivity).lifecycleScope.launch {
            TempHumiTask.collectDetectTempHumiChangeEvent(cameraInfo.srcId).collect {
                refreshTempHumi(it.second)
            }
        }
    }


    /**
     * The input must be a JSON object with both curtemper and curhumidity. A null string, a
     * missing key or a JSONException falls through to hiding both views, and then is not called.
     */
    fun refreshTempHumi(tmpHumiStr: String?) {
        if (tmpHumiStr != null) {
            try {
                val events = arrayListOf<TemperHumidityNotifyType>()

                val tmpHumiStream = tmpHumiStr
                val tmpHumi = JSONObject(tmpHumiStream).let {
                    if (it.has("curtemper") && it.has("curhumidity")) {
                        it
                    } else {
                        null
                    }
                }
                if (tmpHumi != null) {
                    // optDouble returns NaN for a non-numeric value. Every comparison with NaN is
                    // false, so that reading gets level 0 and shows as "NaN".
                    val temper = tmpHumi.optDouble("curtemper")
                    val humi = tmpHumi.optDouble("curhumidity")

                    var humiLevel = 0

                    // Levels are 0 for normal, 1 for above the high limit and 2 for below the low
                    // limit, and they become the image levels. A value equal to a limit counts as
                    // normal. With dvcHighHumi 70, a humidity of 75 gives level 1 and adds
                    // HighHumidity.
                    if (humi > cameraInfo.dvcHighHumi) {
                        humiLevel = 1
                        events.add(TemperHumidityNotifyType.HighHumidity)
                    } else if (humi < cameraInfo.dvcLowHumi) {
                        humiLevel = 2
                        events.add(TemperHumidityNotifyType.LowHumidity)
                    }

                    var temperLevel = 0
                    if (temper > cameraInfo.dvcHighTemp) {
                        temperLevel = 1
                        events.add(TemperHumidityNotifyType.HighTemper)
                    } else if (temper < cameraInfo.dvcLowTemp) {
                        temperLevel = 2
                        events.add(TemperHumidityNotifyType.LowTemper)
                    }
                    val cTEMP = temper
                    // Thresholds are checked against the raw Celsius value before this conversion.
                    // With dvcTempType 2, a reading of 25.0 shows as "77.0℉".
                    val tempStr = if (cameraInfo.dvcTempType == 2) {
                        // 此处摄氏度转华氏度显示
                        // 转换公式 f = 9 * c / 5 + 32
                        val F_TEMP = 9 * cTEMP / 5 + 32
                        "%.1f".format(Locale.ENGLISH, F_TEMP) + "℉"
                    } else {
                        "%.1f℃".format(Locale.ENGLISH, cTEMP)
                    }

                    // "%%" prints a literal percent sign, so 45.26 becomes "45.3%".
                    val humiTxt = "%.1f%%".format(Locale.ENGLISH, humi)
                    updateTempHumi(tempStr, temperLevel, humiTxt, humiLevel)
                    then?.invoke(events)
                    // Returning here skips the clearing code below.
                    return
                }

            } catch (e: JSONException) {
                Logger.log(TAG, "JSONException: ${e.message}")
            }
        }
        updateTempHumi("", 0, "", 0)
        viewBinding.tvTemperature.isVisible = false
        viewBinding.tvHumidity.isVisible = false
    }

    /**
     * This checks the value views, while isVisible and setVisibility act on the outer container.
     */
    fun isShown(): Boolean = viewBinding.tvTemperature.isVisible || viewBinding.tvHumidity.isVisible

    var isVisible: Boolean
        get() = viewBinding.temperatureAndHumidity.isVisible
        set(value) {
            viewBinding.temperatureAndHumidity.isVisible = value
        }

    fun setVisibility(visibility: Int) {
        viewBinding.temperatureAndHumidity.visibility = visibility
    }

    fun updateTempHumi(temper: String, temperLevel: Int, humi: String, humiLevel: Int) {
        // An empty string for either value hides both views.
        if (temper.isEmpty() || humi.isEmpty()) {
            viewBinding.tvTemperature.isVisible = false
            viewBinding.tvHumidity.isVisible = false
        } else {
            viewBinding.tvTemperature.isVisible = true
            viewBinding.tvTemperature.setImageLevel(temperLevel)
            viewBinding.tvHumidity.isVisible = true
            viewBinding.tvHumidity.setImageLevel(humiLevel)

            // The handler is set again on every update, so it captures the latest values. Each
            // click builds a new dialog and keeps a reference to it.
            viewBinding.temperatureAndHumidity.onClick {
                tempHumiDialog = TempHumidityDialog(context, temper, temperLevel, humi, humiLevel).apply {
                    showWithAnimation()
                }
            }

            // Only a dialog that is currently showing gets the live update.
            tempHumiDialog?.let {
                if (it.isShowing) {
                    it.updateTempHumidity(temper, temperLevel, humi, humiLevel)
                }
            }
        }
    }
}
