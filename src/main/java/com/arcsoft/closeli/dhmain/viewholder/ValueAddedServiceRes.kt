/*
 * Maps each value-added service state to its images: a main icon, plus an optional corner badge
 * icon and corner text. Entries are grouped by service: cloud, data package, external and internal
 * SIM, driving recorder, video detection, smart filtering, phone alert and AI. Within a group the
 * main icon follows the state. The _normal image marks not opened, free or trial, _open marks
 * active, _will marks expiring soon and _expire marks expired. Only the free, trial and cloud base
 * entries set a badge. All of them use ico_free with one of three corner strings.
 */
package com.arcsoft.closeli.dhmain.viewholder

import android.annotation.SuppressLint
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.arcsoft.closeli.R

/**
 * icon is the main image and is always given. cornerIcon and cornerText default to 0, an ID
 * Android never assigns to a resource. For example,
 * DATA_PACKAGE_NON(R.mipmap.home_ico_card_normal) holds 0 in both corner fields, while
 * DATA_PACKAGE_FREE has the same icon and adds the badge. FREE entries use
 * homepage_device_freetrail, HAVE_EXPERIENCE_PACKAGE entries use value_added_service_experience,
 * and CLOUD_SERVICE_BASE alone uses service_cloud_base. Every entry that passes all three
 * arguments carries the NonConstantResourceId lint suppression.
 */
enum class ValueAddedServiceRes(@DrawableRes val icon: Int, @DrawableRes val cornerIcon: Int = 0, @StringRes val cornerText: Int = 0) {

    /**
     * 云服务 免费体验账号 免费有效期
     */
    @SuppressLint("NonConstantResourceId")
    CLOUD_SERVICE_FREE(R.mipmap.home_ico_cloud_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),

    /**
     * 云服务 基础功能
     */
    @SuppressLint("NonConstantResourceId")
    CLOUD_SERVICE_BASE(R.mipmap.home_ico_cloud_normal, R.mipmap.ico_free, R.string.service_cloud_base),

    /**
     * 云服务 无服务
     */
    CLOUD_SERVICE_NON(R.mipmap.home_ico_cloud_normal),

    /**
     * 云服务 服务正常
     */
    CLOUD_SERVICE_NORMAL(R.mipmap.home_ico_cloud_open),

    /**
     * 云服务 即将过期
     */
    CLOUD_SERVICE_EXPIRE_SOON(R.mipmap.home_ico_cloud_will),

    /**
     * 云服务 已过期
     */
    CLOUD_SERVICE_EXPIRED(R.mipmap.home_ico_cloud_expire),


    /**
     * 流量卡 试用体验版
     */
    @SuppressLint("NonConstantResourceId")
    DATA_PACKAGE_HAVE_EXPERIENCE_PACKAGE(R.mipmap.home_ico_card_normal, R.mipmap.ico_free, R.string.value_added_service_experience),

    /**
     * 流量卡 正式版本 免费
     */
    @SuppressLint("NonConstantResourceId")
    DATA_PACKAGE_FREE(R.mipmap.home_ico_card_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),

    /**
     * 流量卡 无流量卡
     */
    DATA_PACKAGE_NON(R.mipmap.home_ico_card_normal),

    /**
     * 流量卡 服务正常
     */
    DATA_PACKAGE_NORMAL(R.mipmap.home_ico_card_open),

    /**
     * 流量卡 即将过期
     */
    DATA_PACKAGE_EXPIRE_SOON(R.mipmap.home_ico_card_will),


    /**
     * 流量卡 已过期
     */
    DATA_PACKAGE_EXPIRED(R.mipmap.home_ico_card_expire),


    /**
     * 外置卡ICCID  试用体验版
     */
    @SuppressLint("NonConstantResourceId")
    SIM1_EXTERNAL_PACKAGE_HAVE_EXPERIENCE_PACKAGE(R.mipmap.home_ico_sim1_external_normal, R.mipmap.ico_free, R.string.value_added_service_experience),

    /**
     * 外置卡ICCID  免费
     */
    @SuppressLint("NonConstantResourceId")
    SIM1_EXTERNAL_PACKAGE_FREE(R.mipmap.home_ico_sim1_external_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),
    /**
     * 外置卡ICCID  无卡
     */
    SIM1_EXTERNAL_PACKAGE_NON(R.mipmap.home_ico_sim1_external_normal),


    /**
     * 外置卡ICCID  服务正常
     */
    SIM1_EXTERNAL_PACKAGE_NORMAL(R.mipmap.home_ico_sim1_external_open),
    /**
     * 外置卡ICCID 即将到期
     */
    SIM1_EXTERNAL_PACKAGE_EXPIRE_SOON(R.mipmap.home_ico_sim1_external_will),
    /**
     * 外置卡ICCID 已过期
     */
    SIM1_EXTERNAL_PACKAGE_EXPIRED(R.mipmap.home_ico_sim1_external_expire),

    /**
     * 内置卡ICCID  试用体验版
     */
    @SuppressLint("NonConstantResourceId")
    SIM2_INTERNAL_PACKAGE_HAVE_EXPERIENCE_PACKAGE(R.mipmap.home_ico_sim2_internal_normal, R.mipmap.ico_free, R.string.value_added_service_experience),

    /**
     * 内置卡ICCID  免费
     */
    @SuppressLint("NonConstantResourceId")
    SIM2_INTERNAL_PACKAGE_FREE(R.mipmap.home_ico_sim2_internal_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),
    /**
     * 内置卡ICCID 无卡
     */
    SIM2_INTERNAL_PACKAGE_NON(R.mipmap.home_ico_sim2_internal_normal),
    /**
     * 内置卡ICCID  服务正常
     */
    SIM2_INTERNAL_PACKAGE_NORMAL(R.mipmap.home_ico_sim2_internal_open),

    /**
     * 内置卡ICCID 即将到期
     */
    SIM2_INTERNAL_PACKAGE_EXPIRE_SOON(R.mipmap.home_ico_sim2_internal_will),
    /**
     * 内置卡ICCID 已过期
     */
    SIM2_INTERNAL_PACKAGE_EXPIRED(R.mipmap.home_ico_sim2_internal_expire),

    /**
     * 行车服务 试用体验版
     */
    @SuppressLint("NonConstantResourceId")
    DRIVING_RECORDER_HAVE_EXPERIENCE_PACKAGE(R.mipmap.home_ico_car_normal, R.mipmap.ico_free, R.string.value_added_service_experience),

    /**
     * 行车服务 免费
     */
    @SuppressLint("NonConstantResourceId")
    DRIVING_RECORDER_FREE(R.mipmap.home_ico_car_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),

    /**
     * 行车服务 无行车服务
     */
    DRIVING_RECORDER_NON(R.mipmap.home_ico_car_normal),

    /**
     * 行车服务 服务正常
     */
    DRIVING_RECORDER_NORMAL(R.mipmap.home_ico_car_open),

    /**
     * 行车服务 即将过期
     */
    DRIVING_RECORDER_EXPIRE_SOON(R.mipmap.home_ico_car_will),


    /**
     * 行车服务 已过期
     */
    DRIVING_RECORDER_EXPIRED(R.mipmap.home_ico_car_expire),

    /**
     * 视频检测 未开通
     */
    VIDEO_DETECT_NON(R.mipmap.home_ico_pic_normal),

    /**
     * 视频检测 免费
     */
    @SuppressLint("NonConstantResourceId")
    VIDEO_DETECT_FREE(R.mipmap.home_ico_pic_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),

    /**
     * 视频检测 服务正常
     */
    VIDEO_DETECT_NORMAL(R.mipmap.home_ico_pic_open),

    /**
     * 视频检测 即将过期
     */
    VIDEO_DETECT_EXPIRE_SOON(R.mipmap.home_ico_pic_will),


    /**
     * 视频检测 已过期
     */
    VIDEO_DETECT_EXPIRED(R.mipmap.home_ico_pic_expire),

    /**
     * 智能过滤 未开通
     */
    SMART_FILTERING_NON(R.mipmap.home_ico_smart_filtering_normal),

    /**
     * 智能过滤 免费
     */
    @SuppressLint("NonConstantResourceId")
    SMART_FILTERING_FREE(R.mipmap.home_ico_smart_filtering_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),


    /**
     * 智能过滤 服务正常
     */
    SMART_FILTERING_NORMAL(R.mipmap.home_ico_smart_filtering_open),

    /**
     * 智能过滤 即将过期
     */
    SMART_FILTERING_EXPIRE_SOON(R.mipmap.home_ico_smart_filtering_will),


    /**
     * 智能过滤 已过期
     */
    SMART_FILTERING_EXPIRED(R.mipmap.home_ico_smart_filtering_expire),

    /**
     * 手机报警
     */
    PHONE_ALERT_NON(R.mipmap.home_ico_alarm_normal),
    /**
     * Phone alert, active: the _open icon with no badge. Unlike most groups it has no free or
     * trial entry, so its only states are NON, NORMAL, EXPIRE_SOON and EXPIRED, each built from
     * one argument.
     */
    PHONE_ALERT_NORMAL(R.mipmap.home_ico_alarm_open),
    /**
     * Phone alert, expiring soon: the _will icon with no badge.
     */
    PHONE_ALERT_EXPIRE_SOON(R.mipmap.home_ico_alarm_will),
    /**
     * Phone alert, expired: the _expire icon with no badge. The AI group that follows has five
     * states, and its FREE entry comes last.
     */
    PHONE_ALERT_EXPIRED(R.mipmap.home_ico_alarm_expire),

    /**
     * AI算法2.0 未开通
     */
    AI_NON(R.mipmap.home_ico_ai_normal),

    /**
     * AI算法2.0 服务正常
     */
    AI_NORMAL(R.mipmap.home_ico_ai_open),

    /**
     * AI算法2.0 即将过期
     */
    AI_EXPIRE_SOON(R.mipmap.home_ico_ai_will),


    /**
     * AI算法2.0 已过期
     */
    AI_EXPIRED(R.mipmap.home_ico_ai_expire),

    /**
     * AI算法2.0 免费
     */
    @SuppressLint("NonConstantResourceId")
    AI_FREE(R.mipmap.home_ico_ai_normal, R.mipmap.ico_free, R.string.homepage_device_freetrail),

}
