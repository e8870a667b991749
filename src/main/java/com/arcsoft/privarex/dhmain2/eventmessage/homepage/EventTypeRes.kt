/*
 * Maps numeric event codes and SDK EventInfo.EventType values to the icons, title and message
 * strings used to display an event, plus a color level for the event card style. Callers look up
 * an entry by code or by EventType through the companion functions, which fall back to OTHER when
 * nothing matches, so a lookup never yields null. getMessage then resolves the entry's message
 * text through the context returned by LanguageManager, filling in names from a JSON extra field
 * for a few entries. getColorRes turns an entry's colorLevel into a color resource.
 */
package com.arcsoft.privarex.dhmain2.eventmessage.homepage

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arcsoft.closeli.IPCamApplication
import com.arcsoft.privarex.R
import com.arcsoft.privarex.languageswitch.LanguageManager
import com.v2.clsdk.model.EventInfo
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

/**
 * Each entry holds a numeric code (type, matched by getEventTypeRes(Int)), an SDK event type
 * (matched by getEventTypeRes(EventType)), a message-list icon, a live-view icon, a title string
 * and the message string used by getMessage. colorLevel defaults to 0; in this list only
 * PEOPLE_DETECTION, ONECALL_SMOKE_DETECT and DOORBELL_PIR_DETECTION pass 2, and no entry passes 1.
 * Codes are unique here, and lookups return the first match in declaration order, so a reused code
 * or event type would make the later entry unreachable.
 */
enum class EventTypeRes(val type:Int,
                        val eventType: EventInfo.EventType,
                        @DrawableRes val messageIcon:Int,
                        @DrawableRes val liveIcon:Int,
                        @StringRes val titleRes:Int,
                        @StringRes val messageRes:Int,
                        /**
                         * eventCard季显示消息类别样式。
                         * 当前值为0表示显示normal消息样式
                         * 当前值为1,2依次表示显示level1、level2级别的警告信息样式
                         */
                        val colorLevel: Int = 0){

    /**
     * getMessage gives this entry its own branch: it reads a bird name from the "aiBird" object in
     * extraField instead of using messageRes alone.
     */
    BIRD_RECOGNITION(84, EventInfo.EventType.BIRD
            , R.mipmap.ic_event_icn_bird
            , R.mipmap.event_icn_bird
            , R.string.bird_recognition
            , R.string.event_ai_detection_bird),
    /**
     * Shares message_event_face with FACE below but has different icons, title and code (85 vs 3).
     */
    FACE_RECOGNITION(85, EventInfo.EventType.FACE_RECOGNITION
            , R.mipmap.ic_event_icn_face_new
            , R.mipmap.event_icn_face_new
            , R.string.face_recognition
            , R.string.message_event_face),
    AI(86, EventInfo.EventType.AI
            , R.mipmap.ic_event_icn_ai
            , R.mipmap.event_icn_ai
            , R.string.message_event_type_ai
            , R.string.message_event_ai),
    MOTION(1, EventInfo.EventType.Motion
            , R.mipmap.ic_event_icn_move
            , R.mipmap.event_icn_move
            , R.string.message_event_type_move
            ,R.string.message_event_move),
    SOUND(2, EventInfo.EventType.Sound
            , R.mipmap.ic_event_icn_volume
            , R.mipmap.event_icn_volume
            , R.string.setting_sound_notification
            , R.string.message_event_voice),
    FACE(3, EventInfo.EventType.Face
            ,R.mipmap.ic_event_icn_face
            , R.mipmap.event_icn_face
            , R.string.message_event_type_face
            , R.string.message_event_face),
    /**
     * colorLevel 2 makes getColorRes return the level-2 color for this entry's card.
     */
    PEOPLE_DETECTION(4, EventInfo.EventType.PEOPLE
            ,R.mipmap.ic_event_icn_people
            ,R.mipmap.event_icn_people
            , R.string.setting_human_shape_notification
            , R.string.message_event_people
            , 2),
    PIR_DETECTION(58, EventInfo.EventType.PIR_DETECTION
            , R.mipmap.ic_event_icn_infrared
            , R.mipmap.event_icn_infrared
            , R.string.message_event_type_human_body
            , R.string.message_event_human_body),
    PIR(13, EventInfo.EventType.PIR
            , R.mipmap.ic_event_icn_sport
            , R.mipmap.event_icn_sport
            , R.string.tk_ring_event_detect
            , R.string.tk_ring_event_detect),
    TK_RING_CALLING(18, EventInfo.EventType.TK_RING_CALLING
            , R.mipmap.ic_event_icn_answered
            , R.mipmap.event_icn_answered
            , R.string.tk_ring_event_visitor_called
            , R.string.tk_ring_event_visitor_called),
    TK_RING_MISSED(19, EventInfo.EventType.TK_RING_MISSED
            , R.mipmap.ic_event_icn_missed
            , R.mipmap.event_icn_missed
            , R.string.tk_ring_event_visitor_missed
            , R.string.tk_ring_event_visitor_missed),
    /**
     * Reuses the answered icons of TK_RING_CALLING, just as TK_RING_DISCONNECT reuses the missed
     * icons of TK_RING_MISSED; only the code, event type and strings set them apart.
     */
    TK_RING_CONNECT(38, EventInfo.EventType.CONNECT
            , R.mipmap.ic_event_icn_answered
            , R.mipmap.event_icn_answered
            , R.string.message_event_type_connect
            , R.string.message_event_type_connect),
    TK_RING_DISCONNECT(28, EventInfo.EventType.DISCONNECT
            , R.mipmap.ic_event_icn_missed
            , R.mipmap.event_icn_missed
            , R.string.message_event_type_disconnect
            , R.string.message_event_type_disconnect),
    RING_LIVING(15, EventInfo.EventType.TK_RING_LIVING
            , R.mipmap.events_living
            , R.mipmap.event_icn_living
            , R.string.tk_ring_event_living
            , R.string.tk_ring_event_living),
    CROSS_LINE(61,EventInfo.EventType.CROSS_LINE
            , R.mipmap.cloudevent_pic_crossline
            , R.mipmap.event_icn_sidebar
            , R.string.event_type_cross_line
            , R.string.event_cross_line_alert),//穿越警戒线
    /**
     * One of the four entries whose message getMessage formats with the "regionName" value from
     * extraField.
     */
    AREA(62 ,EventInfo.EventType.AREA
            , R.mipmap.cloudevent_pic_area
            , R.mipmap.event_icn_area
            , R.string.event_type_area
            , R.string.event_area_alert),//进入警戒区
    HIGH_TEMPER(111,EventInfo.EventType.HIGH_TEMPER
            , R.mipmap.ic_event_icn_high_temper
            , R.mipmap.event_icn_temperature_high
            , R.string.event_high_temper
            , R.string.message_event_high_temper),//高温事件
    LOW_TEMPER(110 ,EventInfo.EventType.LOW_TEMPER
            , R.mipmap.ic_event_icn_low_temper
            , R.mipmap.event_icn_temperature_low
            , R.string.event_low_temper
            , R.string.message_event_low_temper),//低温事件
    HIGH_HUMIDITY(113 ,EventInfo.EventType.HIGH_HUMIDITY
            , R.mipmap.ic_event_icn_high_humidity
            , R.mipmap.event_icn_humidity_high
            , R.string.event_high_humidity
            , R.string.message_event_high_humidity),//高湿事件
    LOW_HUMIDITY(112 ,EventInfo.EventType.LOW_HUMIDITY
            , R.mipmap.ic_event_icn_low_humidity
            , R.mipmap.event_icn_humidity_low
            , R.string.event_low_humidity
            , R.string.message_event_low_humidity),//低湿事件
    DIGITAL_FENCE(95 ,EventInfo.EventType.Digital_Fence
            , R.mipmap.event_ico_digital_fence
            , R.mipmap.live_ico_digital_fence
            , R.string.digital_fence
            , R.string.event_desc_digital_fence),
    MANUAL_FEED(3001 ,EventInfo.EventType.MANUAL_FEED
            , R.mipmap.ic_event_feed_manual
            , R.mipmap.event_icn_manual
            , R.string.feed_success
            , R.string.manual_feed_success),
    REGULAR_FEED(3002 ,EventInfo.EventType.REGULAR_FEED
            , R.mipmap.ic_event_feed_timing
            , R.mipmap.event_icn_timing
            , R.string.regular_feed_success
            , R.string.regular_feed_success),
    FOOD_SHORTAGE(3004,EventInfo.EventType.FOOD_SHORTAGE
            , R.mipmap.ic_event_food_shortage
            , R.mipmap.event_icn_notice
            , R.string.food_shortage
            , R.string.detected_food_shortage),
    FOOD_STUCK(3003,EventInfo.EventType.FOOD_STUCK
            , R.mipmap.ic_event_food_stuck
            , R.mipmap.event_icn_stuck
            , R.string.food_stuck
            , R.string.detected_food_stuck),
    /**
     * THERMAL_HIGH_TEMPER, THERMAL_LOW_TEMPER and THERMAL_TEMPER_RISE_ALARM also take the
     * regionName format path in getMessage, while THERMAL_SMOKE_DETECTION and
     * THERMAL_FIRE_DETECTION use messageRes unformatted.
     */
    THERMAL_HIGH_TEMPER(150, EventInfo.EventType.THERMAL_HIGH_TEMPER
            , R.mipmap.event_icn_thermal_temper_up
            , R.mipmap.live_icn_thermal_temper_up
            , R.string.event_type_thermal_high_temper
            , R.string.event_message_thermal_high_temper),//热成像高温事件
    THERMAL_LOW_TEMPER(151, EventInfo.EventType.THERMAL_LOW_TEMPER
            , R.mipmap.event_icn_thermal_temper_low
            , R.mipmap.live_icn_thermal_temper_low
            , R.string.event_type_thermal_low_temper
            , R.string.event_message_thermal_low_temper),//热成像低温事件
    THERMAL_SMOKE_DETECTION(152, EventInfo.EventType.THERMAL_SMOKE_DETECTION
            , R.mipmap.event_icn_thermal_smoking
            , R.mipmap.live_icn_thermal_smoking
            , R.string.event_type_thermal_smoke_detection
            , R.string.event_message_thermal_smoke_detection),//疑似吸烟事件
    THERMAL_FIRE_DETECTION(153, EventInfo.EventType.THERMAL_FIRE_DETECTION
            , R.mipmap.event_icn_thermal_fire
            , R.mipmap.live_icn_thermal_fire
            , R.string.event_type_thermal_fire_detection
            , R.string.event_message_thermal_fire_detection),//热成像火警事件
    THERMAL_TEMPER_RISE_ALARM(154, EventInfo.EventType.THERMAL_TEMPER_RISE_ALARM
            , R.mipmap.event_icn_thermal_temper_rise
            , R.mipmap.live_icn_thermal_temper_rise
            , R.string.event_type_thermal_temper_rise_alarm
            , R.string.event_message_thermal_temper_rise_alarm),//温升告警
    CAR(131, EventInfo.EventType.CAR
            , R.mipmap.event_ico_car
            , R.mipmap.event_icn_car
            , R.string.message_event_type_car
            , R.string.message_event_car),
    PET(130, EventInfo.EventType.Pet
            , R.mipmap.event_ico_pet
            , R.mipmap.event_icn_pet
            , R.string.message_event_type_pet
            , R.string.message_event_pet),//宠物
    CRY(133, EventInfo.EventType.CRY
            , R.mipmap.event_ico_cry
            , R.mipmap.event_icn_cry
            , R.string.message_event_type_cry
            , R.string.message_event_cry),//哭声
    PKG(132, EventInfo.EventType.PKG
            , R.mipmap.event_ico_pkg
            , R.mipmap.event_icn_pkg
            , R.string.message_event_type_pkg
            , R.string.message_event_pkg),//包裹
    FALL(135, EventInfo.EventType.FALL
            , R.mipmap.event_ico_fall
            , R.mipmap.event_icn_fall
            , R.string.message_event_type_fall
            , R.string.message_event_fall),//跌倒事件
    /**
     * The second entry that sets colorLevel to 2.
     */
    ONECALL_SMOKE_DETECT(155, EventInfo.EventType.ONECALL_SMOKE_DETECT
            , R.mipmap.ic_event_icn_smoke_detect
            , R.mipmap.live_ico_smoke
            , R.string.event_oncall_smoke_detect
            , R.string.message_event_oncall_smoke_detect
            , 2),//可视烟感告警
    /**
     * ONECALL and VIDEO_CALL share the same level-list drawables, so which image shows depends on
     * the level that the drawing code sets on the drawable.
     */
    ONECALL(156, EventInfo.EventType.ONECALL_EVENT
            , R.drawable.level_list_event_icon_one_call
            , R.drawable.level_list_live_icon_one_call
            , R.string.rich_text_push_one_button_call
            , R.string.rich_text_push_one_button_call),//一键呼叫
    VIDEO_CALL(157, EventInfo.EventType.VIDEO_CALL_EVENT
            , R.drawable.level_list_event_icon_one_call
            , R.drawable.level_list_live_icon_one_call
            , R.string.video_call_event
            , R.string.someone_is_calling),//视频通话呼叫
    ABNORMAL_LENS(3015, EventInfo.EventType.ABNORMAL_LENS
            , R.mipmap.icn_mirror_n
            , R.mipmap.event_icn_mirror
            , R.string.event_type_abnormal_lens
            , R.string.event_type_abnormal_lens),         //镜头遮挡/模糊
    STORAGE_EXCEPTION(3016,EventInfo.EventType.STORAGE_EXCEPTION
            , R.mipmap.icn_storage_n
            , R.mipmap.event_icn_storage
            , R.string.event_type_storage_exception
            , R.string.event_type_storage_exception), //SD卡异常
    COLLISION_ALARM(3017 ,EventInfo.EventType.COLLISION_ALARM
            , R.mipmap.icn_collision_n
            , R.mipmap.event_icn_collision
            , R.string.event_type_collision_alarm
            , R.string.event_type_collision_alarm),   //碰撞告警
    /**
     * Bound to EventInfo.EventType.PEOPLE_DETECTION, whereas the PEOPLE_DETECTION entry above is
     * bound to EventType.PEOPLE, so a lookup by EventType.PEOPLE_DETECTION returns this entry, not
     * the one with the matching name.
     */
    SMART_FILTERING(88 ,EventInfo.EventType.PEOPLE_DETECTION
            , R.mipmap.news_icn_figure
            , R.mipmap.live_icn_figure
            , R.string.event_type_smart_filtering
            , R.string.event_message_smart_filtering),    //智能过滤类型人形侦测
    /**
     * All eight VIDEO_* entries share the title message_menu_videodetect_title; this one alone
     * uses the normal icon and message.
     */
    VIDEO_NORMAL (75, EventInfo.EventType.VIDEO_NORMAL
            , R.mipmap.msg_event_icn_normal
            , R.mipmap.event_icn_normal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_normal),
    /**
     * From here to VIDEO_LOST the entries share the abnormal icons and message, so on screen they
     * differ only in code and event type.
     */
    VIDEO_OFFCOLOR (76, EventInfo.EventType.VIDEO_OFFCOLOR
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),
    VIDEO_OVER_EXPOSURE (77, EventInfo.EventType.VIDEO_OVER_EXPOSURE
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  // 画面过亮
    VIDEO_FUZZY (78, EventInfo.EventType.VIDEO_FUZZY
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  //画面模糊
    VIDEO_BE_COVERED (79, EventInfo.EventType.VIDEO_BE_COVERED
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  //画面被遮挡
    VIDEO_SNOW (80, EventInfo.EventType.VIDEO_SNOW
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  //画面雪花
    VIDEO_STRIPE (81, EventInfo.EventType.VIDEO_STRIPE
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  //画面条纹
    VIDEO_LOST (82, EventInfo.EventType.VIDEO_LOST
            , R.mipmap.msg_event_icn_abnormal
            , R.mipmap.event_icn_abnormal
            , R.string.message_menu_videodetect_title
            , R.string.message_menu_videodetect_abnormal),  // 画面缺失(处于黑屏状态)
    /**
     * The third entry with colorLevel 2, which sets its card to the same level-2 color as
     * PEOPLE_DETECTION.
     */
    DOORBELL_PIR_DETECTION(52 ,EventInfo.EventType.DOORBELL_PIR_DETECTION
            ,R.mipmap.event_ico_induction
            ,R.mipmap.live_ico_induction
            , R.string.event_type_doorbell_pir_detection
            , R.string.event_desc_doorbell_human_sensor,
            2),//门铃人体侦测事件
    DOORBELL_WANDER(55 ,EventInfo.EventType.DOORBELL_WANDER
            ,R.mipmap.event_ico_stay
            ,R.mipmap.live_ico_stay
            , R.string.event_type_doorbell_wander
            , R.string.event_desc_doorbell_someone_stay),//门铃徘徊事件
    DOORBELL_DEMOLITION(56 ,EventInfo.EventType.DOORBELL_DEMOLITION
            ,R.mipmap.event_ico_split
            ,R.mipmap.live_ico_split
            , R.string.event_type_doorbell_demolition
            , R.string.event_desc_doorbell_demolition_alarm),//门铃拆除告警事件
    /**
     * Uses level-list drawables like ONECALL, so the icon shown depends on the drawable's current
     * level.
     */
    DOORBELL_CALL(57, EventInfo.EventType.DOORBELL_CALL
            , R.drawable.level_list_event_icon_doorbell_call
            , R.drawable.level_list_live_icon_doorbell_call
            , R.string.event_type_doorbell_call
            , R.string.event_desc_doorbell_someone_ring_doorbell),//门铃呼叫事件
    //Unknown 内部添加的通用未知事件标签
    OTHER(1000001, EventInfo.EventType.Unknown
            , R.mipmap.ic_event_icn_volume
            , R.mipmap.event_icn_volume
            , R.string.message_event_other
            , R.string.message_event_other),
    /**
     * Ends the entry list; OTHER just above, with code 1000001 and EventType.Unknown, is the
     * fallback both lookups return when no entry matches.
     */
    ;

    /**
     * Lookups scan values() linearly, which allocates a fresh array on each call; with about fifty
     * entries, each lookup costs at most about fifty comparisons.
     */
    companion object{
        /**
         * Returns the first entry whose code equals type; for example 62 gives AREA, while an
         * unlisted code such as 999 gives OTHER rather than null.
         */
        fun getEventTypeRes(type:Int) =
                values().find { it.type == type }
                        ?: OTHER

        /**
         * Matches on the SDK enum; EventType.PEOPLE gives PEOPLE_DETECTION,
         * EventType.PEOPLE_DETECTION gives SMART_FILTERING, and any type not listed gives OTHER.
         */
        fun getEventTypeRes(eventType:EventInfo.EventType) =
                values().find { it.eventType == eventType }
                        ?: OTHER

        @ColorRes
        fun getColorRes(colorLevel:Int):Int{
            return when(colorLevel){
                1 -> R.color.message_bg_event_collect_normal//灰色有蒙版
                2 -> R.color.color_FFFF7272//红色
                else -> R.color.color_FF3F86FF
            }
        }
    }

    /**
     * Builds the text shown for the event; extraField is an optional JSON string, and when omitted
     * it is empty, which sends the formatted branches to a fallback string. Every string is read
     * from the resources of LanguageManager's context built on the application context, not from a
     * caller's context.
     */
    fun getMessage(extraField:String = ""): String {
        // A negative messageRes yields an empty string instead of a resource lookup.
        return if(messageRes >= 0){
            // Only AREA, the three thermal temperature entries and BIRD_RECOGNITION get special
            // handling; every other entry returns its messageRes string unformatted.
            when(this){
                AREA ,
                THERMAL_HIGH_TEMPER,
                THERMAL_LOW_TEMPER,
                THERMAL_TEMPER_RISE_ALARM ->
                    if(extraField.isEmpty()){
                        LanguageManager.getInstance()
                                .attachBaseContext(IPCamApplication.getContext()).resources.getString(R.string.message_event_other)
                    }else{
                        // Stays empty if extraField is not valid JSON or has no "regionName", and
                        // the format below still runs with the empty name.
                        var areaName = ""
                        try {
                            // For example, an extraField of {"regionName":"Gate"} sets areaName to
                            // "Gate".
                            areaName = JSONObject(extraField).optString("regionName", "")
                        } catch (e: JSONException) {
                        }

                        // Formats messageRes with areaName as the only argument, using the default
                        // locale, so with the example above "Gate" fills the string's placeholder.
                        String.format(Locale.getDefault(), LanguageManager.getInstance()
                                .attachBaseContext(IPCamApplication.getContext()).resources.getString(messageRes), areaName)
                    }
                // Empty extraField gives the plain bird message, the same string as this entry's
                // messageRes.
                BIRD_RECOGNITION ->{
                    if(extraField.isEmpty()){
                        LanguageManager.getInstance()
                                .attachBaseContext(IPCamApplication.getContext()).resources.getString(R.string.event_ai_detection_bird)
                    }else{
                        // Missing "aiBird" or "name" leaves key empty. Unlike the region branch,
                        // this parse has no try, so invalid JSON in extraField throws
                        // JSONException out of getMessage.
                        var key = JSONObject(extraField).optJSONObject("aiBird")?.optString("name")?:""
                        // Passes the bird name as the format argument of
                        // event_ai_detection_bird_event_title through getString's formatting
                        // overload.
                        LanguageManager.getInstance()
                                .attachBaseContext(IPCamApplication.getContext()).resources.getString(R.string.event_ai_detection_bird_event_title, key)
                    }
                }
                else -> LanguageManager.getInstance()
                        .attachBaseContext(IPCamApplication.getContext()).resources.getString(messageRes)
            }
        }else{
            ""
        }
    }
}
