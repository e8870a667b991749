/*
 * Resolves a resource ID by name, preferring a "_theme" variant in app-store builds and falling
 * back to the plain name.
 */
@file:JvmName("AppSettingKt")

package com.arcsoft.closeli

import com.arcsoft.privarex.AppSetting

/**
 * 获取图标资源，应用商店版本优先加载带后缀的资源
 * @param resName 资源名称
 * @param resType 资源类型
 * @return  资源ID
 */
fun getThemeResourceId(resName: String, resType: String): Int {
    if (resName.isEmpty()) {
        return 0
    }

    val themeResName = if (AppSetting.isForAppStore) "${resName}_theme" else resName
    val context = IPCamApplication.getContext()
    val resources = context.getResources()
    var resId = resources.getIdentifier(themeResName, resType, context.getPackageName())
    if (resId > 0) {
        return resId
    }

     //如未获取到，则去加载默认资源
    resId = resources.getIdentifier(resName, resType, context.getPackageName())
    // getIdentifier gives 0 when absent, so 0 means neither name exists.
    return resId
}
