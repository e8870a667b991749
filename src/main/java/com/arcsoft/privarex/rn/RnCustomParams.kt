/*
 * Lists the values each React Native screen must supply, plus optional extra props.
 */
package com.arcsoft.privarex.rn

import android.os.Bundle

/**
 * @description  需要定制化的自定义参数
 */
interface RnCustomParams {
    /**
     * 进入的RN组件名称，RN里对应的注册名称
     */
    val MainComponentName: String
    /**
     * 某个组件的统计变量，绑定在本地
     */
    val StartComponentTimes: String

    /**
     * 业务标识
     */
    val bid: String

    val bidEntry: String

    /**
     * meta.json 文件名
     */
    val MainComponentMetaJsonName: String

    /**
     * This defaults to null. When it is non-empty, RNBaseActivity merges it over the props it
     * builds.
     */
    val extraBundle: Bundle?
        get() = null
}
