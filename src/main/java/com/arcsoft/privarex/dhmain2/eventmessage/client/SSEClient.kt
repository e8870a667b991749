/*
 * Streams event data from a server as server-sent events and hands each decoded batch to a
 * caller's SSECallback. refreshEventData builds a JSON body, signs it, and posts it asynchronously
 * with OkHttp. The response is then read one line at a time. Each non-empty line goes to
 * parseEventData, which splits it into "data:" frames, decodes each frame into ResponseData with
 * Gson, and calls onEvent or onComplete. The only state kept between calls is currentCall, which
 * disconnect cancels, and every callback runs on an OkHttp worker thread rather than the caller's.
 */
package com.arcsoft.privarex.dhmain2.eventmessage.client

import com.arcsoft.privarex.AppSetting
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.utils.ex.format
import com.google.gson.Gson
import com.v2.clsdk.common.Logger
import com.v2.clsdk.dns.CLDNS

import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

import common.FlowInfoUtils

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONObject

import sign.SignUtils

class SSEClient(private val baseUrl: String) {
    /**
     * Set by each refreshEventData call and cleared by disconnect; only the most recent call is
     * kept.
     */
    private var currentCall: Call? = null
    /**
     * With OkHttp the read timeout applies to each read, so a stream that stays silent for 30
     * seconds ends in failure.
     */
    private val client = OkHttpClient.Builder()
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(30, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .build()

    /**
     * onFailure receives -1 for network errors, or the HTTP status and message for a
     * non-successful response.
     */
    interface SSECallback {
        fun onComplete()
        fun onEvent(eventData: EventData)
        fun onFailure(code: Int, message: String)
    }

    //SSE 的返回结构
    data class ResponseData(
        val code: Int,
        val message: String?,
        val data: EventData?
    )

    /**
     * complete == true marks the end of the stream; body and bodyType are passed on to onEvent as
     * received.
     */
    data class EventData(
        val body: List<EventBody>?,
        val bodyType: String?,
        val complete: Boolean?
    )

    data class EventBody(
        val az: String,
        val deviceId: String,
        val channelId: String,
        val eventId: String,
        val eventType: Int,
        val picUrl: String,
        val startTime: Long,
        val endTime: Long,
        val time: String,
        val region: String,
        val extraField: String?
    )

    fun refreshEventData(
        clientId: String,
        token: String,
        devices: String,
        startDate: Long,
        endDate: Long,
        aiQuery: String,
        callback: SSECallback
    ) {
        // 构建请求体
        val  json = JSONObject().apply {
            put("clientId", clientId)
            put("token", token)
            // One clock reading feeds both timestamp and current_region_date, so the two always
            // agree.
            val currentTimeMillis = System.currentTimeMillis()
            put("timestamp", currentTimeMillis)
            put("current_region_date", SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(Date(currentTimeMillis)))
            put("devices", devices)
            put("startDate", startDate.format("yyyyMMdd"))
            put("endDate", endDate.format("yyyyMMdd"))
            put("aiQuery", aiQuery)
            put("flowInfo", FlowInfoUtils.getFlowInfo(IPCamApplication.getContext()))
            // signParam runs after every other field is put, so the signer sees the full body; if
            // signing throws, the request is sent without a signature field.
            signParam(this)
        }

        Logger.log("SSEClient","SSE--baseUrl "+baseUrl)
        // the token is masked so it does not end up in the log
        Logger.log("SSEClient","SSE--jsonBody "+JSONObject(json.toString()).apply { put("token", "***") })
        // 构建请求
        val request = Request.Builder()
            .url(baseUrl)
            .addHeader("Accept", "text/event-stream")
            .post(RequestBody.create("application/json".toMediaTypeOrNull(), json.toString()))
            .build()

        /**
         * enqueue returns at once; the result arrives later through the Callback below.
         */
        currentCall = client.newCall(request)
        currentCall?.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val errorMessage = e.message
                e.printStackTrace()
                Logger.log("SSEClient","SSE--onFailure ${errorMessage} ${Unit}")
                callback.onFailure(-1, e.message.toString())
            }

            override fun onResponse(call: Call, response: Response) {
                Logger.log("SSEClient","SSE--onResponse response= $response")
                // The response is closed before returning so its connection is released.
                if (!response.isSuccessful) {
                    response.close()
                    callback.onFailure(response.code, response.message)
                    return
                }
                // use closes the source whether the loop ends by exhaustion, by break, or by an
                // exception.
                response.body?.source()?.use { source ->
                    while (!source.exhausted()) {
                        // Takes one whole line at a time, so a frame split across reads is
                        // parsed only once it is complete.
                        val eventData = source.readUtf8Line() ?: break
                        if(eventData.isNotEmpty()) {
                            // True means a completion frame was seen, so any remaining stream is
                            // not read.
                            if(parseEventData(eventData, callback)) {
                                break
                            }
                        }
                    }
                    Logger.log("SSEClient","SSE--onResponse end ")
                }
            }
        })
    }

    // 签名计算
    private fun signParam(json: JSONObject) {
        try {
            val env = CLDNS.getServerEnv()
             // Pro and Stg map to "china"; any other environment maps to "abroad".
             var region = if(env == CLDNS.ServerEnv.Pro || env == CLDNS.ServerEnv.Stg) "china" else "abroad"
             val signature = SignUtils.sign(json, AppSetting.getSecret(), "turkey", region, null)
            json.put("signature", signature)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 断开连接
    fun disconnect() {
        // Cancelling before a response arrives makes OkHttp report through onFailure, which
        // reaches the caller as code -1.
        currentCall?.cancel()
        currentCall = null
    }

    /**
     * Returns true only for a code-200 frame whose complete is true. For example, "data:{A}
     * data:{complete}" calls onEvent(A), then onComplete, and returns true.
     */
    fun parseEventData(eventData:String,callback: SSECallback): Boolean {
        Logger.log("SSEClient","SSE--onResponse parseEventData=" + eventData)
        try {
            // One line may carry several "data:" frames; each trimmed piece must be one whole
            // ResponseData JSON.
            val  eventDatas = eventData.split("data:")
            eventDatas.forEach {
                // Each frame has its own try, so one malformed frame is logged without dropping
                // the others on that line.
                try {
                val eventDataJson = it.trim()
                if(eventDataJson.length > 0){
                    val data =  Gson().fromJson(eventDataJson, ResponseData::class.java)
                    // Frames with a non-200 code are only logged; the callback is not told.
                    if(data.code == 200) {
                        // A completion frame triggers onComplete alone, even if it also carries a
                        // body.
                        if(data.data?.complete==true){
                            callback.onComplete()
                            // Because forEach is inline, this returns from parseEventData itself,
                            // skipping later frames.
                            return true
                        }
                        data.data?.also{
                            callback.onEvent(it)
                        }
                    } else {
                        Logger.log("SSEClient","SSE--onResponse error= " + data.code + " " + data.message)
                    }
                }
                } catch (e: Exception) {
                    Logger.log("SSEClient","SSE-- error= " + e)
                }
            }


        }catch (e:Exception){
            Logger.log("SSEClient","SSE-- error= " + e)
        }
        return false
    }
}
