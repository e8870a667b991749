/*
 * Builds a JDK dynamic proxy for interface T. The proxy forwards each call to every given
 * implementation in order and returns the first implementation's result.
 */
package com.arcsoft.privarex.utils

import com.v2.clsdk.common.Logger
import java.lang.reflect.InvocationHandler
import java.lang.reflect.Method
import java.lang.reflect.Proxy

/**
 * T must be an interface, or Proxy.newProxyInstance throws IllegalArgumentException.
 */
inline fun <reified T> proxyFunctions(vararg functions: T, crossinline l:(Throwable)->Unit={}): T {
    val proxy = Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
        object : InvocationHandler{
            override fun invoke(proxy: Any?, method: Method, args: Array<out Any>?): Any? {
                var result: Any? = null
                // Each call is wrapped separately, so one implementation throwing is logged and
                // does not stop the rest.
                functions.forEachIndexed { index, function ->
                    try{
                        // Only index 0's result is kept. If it throws, or if there are no
                        // functions, null is returned, and a primitive return type then fails with
                        // NullPointerException in the proxy.
                        if (index == 0){
                            result = if (args.isNullOrEmpty()){
                                method.invoke(function)
                            }else {
                                method.invoke(function, *args)
                            }
                        }else {
                            if(args.isNullOrEmpty()) method.invoke(function)
                            else method.invoke(function, *args) }
                    }catch (e:Throwable){
                        Logger.error("ProxyFunctions","proxyFunctions- proxy $function for $method with ${args.contentToString()} error", e)
                    }
                }
                return result
            }

        })
    return proxy as T
}
