/*
 * Reads a field declared on the receiver's own runtime class by reflection. Inherited fields are
 * not searched. Any lookup or access failure is logged and returns null.
 */
package com.arcsoft.closeli.utils.ex

import com.v2.clsdk.common.Logger

private const val TAG = "ReflectEx"

/**
 * 反射获取对象中的私有变量
 */
@Suppress("UNCHECKED_CAST")
fun <T> Any.getField(name: String): T? {
    return try {
        val field = this.javaClass.getDeclaredField(name)
        field.isAccessible = true
        field.get(this) as T?
    } catch (e: Throwable) {
        Logger.d(TAG, "getField error", e)
        null
    }
}
