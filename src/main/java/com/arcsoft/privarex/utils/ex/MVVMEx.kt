/*
 * Gives Activity, ViewGroup, Fragment and Dialog a bindView() that returns a Lazy of the
 * ViewBinding type T. Each version passes T's Class and the host to its matching binder-lazy
 * class.
 */
package com.arcsoft.privarex.utils.ex

import android.app.Activity
import android.app.Dialog
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding

private val TAG = "MVVMEx"

/**
 * Because T is reified, callers write bindView<SomeBinding>() and never pass the class themselves.
 */
inline fun <reified T : ViewBinding> Activity.bindView(): Lazy<T> =
    ActivityBinderLazy(T::class.java, this)

inline fun <reified T : ViewBinding> ViewGroup.bindView(): Lazy<T> =
    ViewGroupBinderLazy(T::class.java, this)

inline fun <reified T : ViewBinding> Fragment.bindView(): Lazy<T> =
    FragmentBinderLazy(T::class.java, this)

inline fun <reified T : ViewBinding> Dialog.bindView(): Lazy<T> =
    DialogBinderLazy(T::class.java, this)
