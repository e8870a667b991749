/*
 * Handles requests that an H5 page sends to native code for the one device found by deviceId:
 * screen brightness and keep-on, timezone offsets, the wake-word list, programme playback, page
 * navigation, the page-loaded signal and the swipe-ignore area. Each handler reads its input from
 * ProtocolData (jsonObject, or subData for timezones). It answers through
 * protocolData.protocolMethods or acts directly on the window, the bridge web view or navigation.
 * Device calls run on ExecutorHolder's executor, and their replies are posted back with
 * runOnMainThread. mPreBrightness links adjustScreen calls, because a "high" request saves the
 * brightness that a later "normal" request restores.
 */
package com.arcsoft.privarex.h5.webview

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.Window
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import app.device.DeviceState
import com.arcsoft.closeli.h5.DHWebActivity
import com.arcsoft.closeli.h5.webview.JSCLBridgeWebView
import com.arcsoft.closeli.h5.webview.ProtocolData
import com.arcsoft.closeli.utils.SystemUtils
import com.arcsoft.privarex.utils.coroutine.runOnMainThread
import com.arcsoft.privarex.utils.ex.convertCurrentState
import com.arcsoft.privarex.utils.getTimeZoneOffsetStr
import com.privarex.devicecomponents.DeviceListManager
import com.privarex.devicecomponents.model.CLXDeviceSession
import com.v2.clsdk.common.Logger
import executor.ExecutorHolder
import router.RouteNavigator
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import json.JsonUtils

@Suppress("unused")
class NormalMessageProtocol(@SuppressLint("StaticFieldLeak") val context: Context, val deviceId: String?) {
    /**
     * Looked up once at construction and may be null; the device handlers use safe calls on it, so
     * a missing camera reports failure instead of querying.
     */
    val mCameraInfo = DeviceListManager.getInstance().findCamera(deviceId, Int.MIN_VALUE)

    /**
     * -1 means nothing has been saved yet, so "normal" requests do nothing until a "high" request
     * stores a value.
     */
    private var mPreBrightness: Int = -1

    private fun getAppBrightness(): Int {
        // Reads the system brightness setting, not the window override; if the read throws, 100 is
        // used instead.
        return runCatching { Settings.System.getInt(context.contentResolver, Settings.System.SCREEN_BRIGHTNESS) }.getOrNull()
            ?: 100
    }

    private fun setAppBrightness(brightness: Int) {
        // Only an Activity context has a window; with any other context the call returns without
        // changing anything.
        val window: Window = (context as? Activity)?.window ?: return
        val lp: LayoutParams = window.attributes
        // -1 hands brightness control back to the system
        if (brightness == -1) {
            lp.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE
        } else {
            var tmp = brightness
            // Values of 0 or below are clamped to 1, so an explicit level is never turned into
            // zero. For example, 255 gives 1.0f and 0 gives 1/255, about 0.0039.
            if (tmp <= 0) {
                tmp = 1
            }
            val brightnessValue = tmp / 255.0f
            lp.screenBrightness = brightnessValue
        }
        // The attributes must be assigned back to the window, because changing lp alone has no
        // effect.
        window.attributes = lp
    }

    private fun keepScreenOn(on: Boolean) {
        if (on) (context as? Activity)?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) else (context as? Activity)?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * 调整屏幕亮度
     *
     * - json: high（高） /normal（恢复调整前的亮度）
     */
    fun adjustScreen(protocolData: ProtocolData) {
        protocolData.jsonObject?.apply {
            val level = optString("luminanceLevel")
            val open = optBoolean("alwaysOn")
            // The level is matched case-insensitively. A repeated "high" saves the system setting
            // again rather than 255, because getAppBrightness ignores the window override.
            if ("high".equals(level, true)) {
                mPreBrightness = getAppBrightness()
                setAppBrightness(255)
            } else if ("normal".equals(level, true) && mPreBrightness >= 0) {
                setAppBrightness(mPreBrightness)
            }

            // Runs on every request whatever the level; if alwaysOn is absent, optBoolean gives
            // false and the keep-on flag is cleared.
            keepScreenOn(open)
        } ?: return
    }

    /**
     * 获取h5与native的时区差
     *
     * - json：filter
     */
    fun getTimezoneOffset(protocolData: ProtocolData) {
        protocolData.subData.let { subData ->
            val filterTimeZones = ArrayList<String>()
            runCatching {
                // subData must be a JSON object with a "filter" array of timezone names; each name
                // is turned into an offset string by getTimeZoneOffsetStr.
                val filterTimeZone = JSONObject(subData).getJSONArray("filter")
                for (i in 0 until filterTimeZone.length()) {
                    val timeZone = filterTimeZone.getString(i)
                    filterTimeZones.add(timeZone.getTimeZoneOffsetStr())
                }
            }.onFailure {
                Logger.error(TAG, "getTimezoneOffset- ", it)
                // A failure part-way through clears any offsets already added, so the page gets an
                // empty list rather than a partial one.
                filterTimeZones.clear()
            }
            protocolData.protocolMethods.getTimezoneOffset(filterTimeZones)
        }
    }

    /**
     * 获取设备支持的唤醒词列表
     *
     * 回调：array（唤醒词列表）
     */
    fun getWakeList(protocolData: ProtocolData) {
        Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#getWakeList- camera=$mCameraInfo")
        Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#getWakeList- protocolData=${protocolData.jsonObject}")
        ExecutorHolder.getInstance().execute {
            try {
                val array = JSONArray()
                // Only an online device is queried; otherwise the array stays empty and the page
                // is told "-1".
                if (mCameraInfo?.convertCurrentState() == DeviceState.ONLINE) {
                    val json = CLXDeviceSession(mCameraInfo).busyStream.getWakeWordList(mCameraInfo.srcId)
                    Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#getWakeList- json=$json")
                    val jsonArray = JSONArray(json)
                    for (i in 0 until jsonArray.length()) {
                        val jsonObject = jsonArray.getJSONObject(i)
                        val corpus = jsonObject.getString("corpus")
                        array.put(corpus)
                    }
                    Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#getWakeList- dataList=$array")
                }
                runOnMainThread {
                    // "0" is sent only when at least one corpus entry was found; an empty result
                    // sends "-1" together with the empty array.
                    protocolData.protocolMethods.getWakeList(if (array.length() == 0) "-1" else "0", array)
                }
            } catch (t: Throwable) {
                Logger.error("NormalMessageProtocol", "HyBirdWebPresenter#getWakeList- ", t)
                runOnMainThread {
                    // If an exception is thrown, "-1" is sent with a null array instead of an
                    // empty one.
                    protocolData.protocolMethods.getWakeList("-1", null)
                }
            }
        }
    }

    /**
     * 跳转 app 页面或 h5 页面
     *
     * - json: url（页面 url）, params（页面参数）
     */
    @Throws(JSONException::class)
    fun gotoAppPage(protocolData: ProtocolData) {
        // A missing "url" becomes an empty string, which is then checked for a route path like any
        // other URL.
        val pageUrl = try {
            protocolData.jsonObject.getString("url")
        } catch (e: JSONException) {
            ""
        }

        // URLs that map to a route path open through the router, with params copied as strings.
        // Any other URL opens DHWebActivity with params sent as post data.
        if (SystemUtils.getRoutePath(pageUrl) != null) {
            val postcard = RouteNavigator.getInstance().build(SystemUtils.getRoutePath(pageUrl))
            if (protocolData.jsonObject.has("params")) {
                val params = protocolData.jsonObject.getJSONObject("params")
                val keyIter: Iterator<String> = params.keys()
                while (keyIter.hasNext()) {
                    val key = keyIter.next()
                    // Each value is read with getString; a JSONException here is not caught and
                    // goes to the caller, as @Throws declares.
                    val value = params.getString(key)
                    postcard.withString(key, value)
                }
            }

            postcard.navigation()
        } else {
            val i = Intent(context, DHWebActivity::class.java)
            // When params is missing, an empty JSONObject is used, so the post data is always
            // built.
            val webViewPostData = JsonUtils.toPostData(protocolData.jsonObject?.optJSONObject("params") ?: JSONObject())
            i.putExtra("..url", pageUrl)
            i.putExtra("..WebViewPostData", webViewPostData)
            context.startActivity(i)
        }
    }

    /**
     * H5页面加载成功
     */
    fun loadPageSuccess(protocolData: ProtocolData) {
        (protocolData.jsclBridgeWebView as? JSCLBridgeWebView)?.loadPageSuccess()
    }


    /**
     * 播放节目
     *
     * - json: name（节目名称）
     */
    fun playProgramme(protocolData: ProtocolData) {
        Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#playProgramme- camera=$mCameraInfo")
        Logger.debug("NormalMessageProtocol", "HyBirdWebPresenter#playProgramme- playProgramme=$protocolData")
        ExecutorHolder.getInstance().execute {
            // The result stays -1 unless the device is online and the call returns; only a result
            // of 0 maps to "0".
            var result = -1
            try {
                if (mCameraInfo?.convertCurrentState() == DeviceState.ONLINE) {
                    val name = protocolData.jsonObject.getString("name")
                    result = CLXDeviceSession(mCameraInfo).busyStream.playProgramme(mCameraInfo.srcId, name)
                }
                runOnMainThread {
                    protocolData.protocolMethods.playProgramme(if (result == 0) "0" else "-1")
                }
            } catch (t: Throwable) {
                Logger.error("NormalMessageProtocol", "HyBirdWebPresenter#playProgramme- ", t)
                runOnMainThread {
                    protocolData.protocolMethods.playProgramme("-1")
                }
            }
        }
    }

    /**
     * 忽略滑动返回区域
     */
    fun swipeArea(protocolData: ProtocolData) {
        protocolData.jsonObject?.apply {
            val displayMetrics = context.resources.displayMetrics
            // The page's values are multiplied by the screen density and truncated; for example,
            // left 20 at density 2.75 gives 55 pixels.
            val l: Int = (optInt("left") * displayMetrics.density).toInt()
            val t: Int = (optInt("top") * displayMetrics.density).toInt()
            val r: Int = (optInt("right") * displayMetrics.density).toInt()
            val b: Int = (optInt("bottom") * displayMetrics.density).toInt()
            (protocolData.jsclBridgeWebView as? JSCLBridgeWebView)?.setIgnoreSwipeArea(l, t, r, b)
        } ?: return
    }

    companion object {
        /**
         * Used only by getTimezoneOffset; the other handlers log with the literal class name.
         */
        private const val TAG = "NormalMessageProtocol"
    }
}
