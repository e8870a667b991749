/*
 * Looks up implementations through java.util.ServiceLoader by reified type, trying a given or the
 * system class loader before the default one; obtainService throws IllegalArgumentException when
 * nothing is found.
 */
package com.arcsoft.privarex.utils

import java.util.ServiceLoader

inline fun <reified T : Any> obtainService(loader: ClassLoader? = null): T {
    return requireNotNull(loader?.let { cl -> ServiceLoader.load(T::class.java, cl).firstOrNull() }
            ?: ServiceLoader.load(T::class.java).firstOrNull())
}

inline fun <reified T> obtainServiceOrNull(): T? {
    return ServiceLoader.load(T::class.java, ClassLoader.getSystemClassLoader()).firstOrNull()
            ?: ServiceLoader.load(T::class.java).firstOrNull()
}

inline fun <reified T> obtainServices(): List<T> = ServiceLoader.load(T::class.java).toList()
