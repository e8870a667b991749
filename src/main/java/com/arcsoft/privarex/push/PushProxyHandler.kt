/*
 * Builds an IPushManager proxy that routes calls to a registered manager, with init choosing
 * PushHWManager when OSUtil.isUseFulHaiWei is true and PushFCMManager otherwise. register indexes
 * each public method of every registered object by a text signature, and invoke looks up the same
 * signature to find its target.
 */
package com.arcsoft.privarex.push

import com.arcsoft.privarex.upns.IPushManager
import com.arcsoft.closeli.utils.OSUtil
import com.v2.clsdk.common.Logger

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

class PushProxyHandler : InvocationHandler {

    companion object {
        private const val TAG = "PushProxyHandler"
        fun init(classObj: Class<*>): IPushManager {
            val handler = PushProxyHandler()

            if (OSUtil.isUseFulHaiWei()){
                Logger.debug(TAG, "PushProxyHandler#init- use HW push")
                handler.register(PushHWManager())
            }else{
                Logger.debug(TAG, "PushProxyHandler#init- use FCM push")
                handler.register(PushFCMManager())
            }

            return (Proxy.newProxyInstance(classObj.classLoader, classObj.interfaces, handler)) as IPushManager
        }
    }

    private val list = mutableListOf<Any>()
    private val map = HashMap<String, Any>()

    fun register(classObj: Any) {
        list.add(classObj)
        // All registered objects are indexed again on each call, so a later object replaces an
        // earlier one on an equal signature.
        list.forEach { any ->
            any.javaClass.methods.forEach { m -> map[getMethodSignature(m)] = any }
        }
    }

    fun getMethodSignature(method: Method): String {
        val sb = StringBuffer()
        // Built from simple names only, for example setAuth(Context, Boolean) gives
        // "void_setAuth_Context_boolean", so two parameter classes with the same simple name
        // produce the same key.
        sb.append(method.returnType.simpleName)
        sb.append("_")
        sb.append(method.name)
        method.parameterTypes.forEach {
            sb.append("_")
            sb.append(it.simpleName)
        }
        return sb.toString()
    }

    @Throws(Throwable::class)
    override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
        // A call with no arguments reaches the target with no arguments.
        if (args != null && args.isNotEmpty()) {
            // The interface Method is invoked reflectively on the mapped object, which works
            // because that object implements IPushManager.
            return method.invoke(map[getMethodSignature(method)], *args)
        }
        return method.invoke(map[getMethodSignature(method)])
    }
}
