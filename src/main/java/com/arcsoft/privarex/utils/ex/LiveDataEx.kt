/*
 * Binds LiveData to views by observing with the LifecycleOwner, so updates stop once the owner is
 * destroyed. It also combines two sources into one and re-delivers a current value.
 */
package com.arcsoft.privarex.utils.ex

import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LiveData
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.v2.clsdk.common.Logger

private val TAG = "LiveDataEx"

fun LifecycleOwner.bindLiveImageRes(liveData: LiveData<Int>, imageView: ImageView) {
    liveData.observe(this) { imageView.setImageResource(it) }
}

fun LifecycleOwner.bindLiveText(liveData: LiveData<*>, textView: TextView) {
    liveData.observe(this) {
        Logger.d(TAG, "ActivityEx#bindLiveText- $it")
        textView.text = it?.toString()
    }
}

fun LifecycleOwner.bindLiveTextRes(liveData: LiveData<Int>, textView: TextView) {
    // Each value is a string resource id that is resolved against the view's context.
    liveData.observe(this) { textView.text = textView.context.resources.getString(it) }
}

/**
 * Each value is formatted into the placeholders of resId, so a value of 5 with "%d left" shows "5
 * left".
 */
fun LifecycleOwner.bindLiveTextRes(liveData: LiveData<*>, textView: TextView, resId: Int) {
    liveData.observe(this) { textView.text = textView.context.resources.getString(resId, it) }
}

fun LifecycleOwner.bindLiveViewEnabled(liveData: LiveData<Boolean>, vararg view: View) {
    liveData.observe(this) {
        view.forEach { view ->
            view.isEnabled = it
        }
    }
}

fun <T> LifecycleOwner.bindLiveViewVisible(
    liveData: LiveData<T>,
    vararg view: View,
    checker: ((T) -> Boolean)? = null
) {
    liveData.observe(this) {
        // The checker wins; otherwise a Boolean toggles visibility and an Int is taken as the visibility itself
        val visibility = when {
            checker != null -> if (checker(it)) View.VISIBLE else View.GONE
            it is Boolean -> if (it) View.VISIBLE else View.GONE
            // An Int is applied directly as a View visibility constant, such as View.INVISIBLE.
            it is Int -> it
            else -> View.GONE
        }
        Logger.d(TAG, "ActivityEx#bindLiveViewVisible- $visibility")
        view.forEach { view ->
            view.visibility = visibility
        }
    }
}

/**
 * An update from either source recomputes the result using the other source's current value
 * through an unchecked cast. Until both sources have a value, merge receives null for the missing
 * one: data1 emitting 3 before data2 is set calls merge(3, null). The merge lambda must therefore
 * handle null even for non-null types.
 */
@Suppress("UNCHECKED_CAST")
fun <T, R, S> mergeLiveData(
    data1: LiveData<R>,
    data2: LiveData<S>,
    merge: (r: R, s: S) -> T
): LiveData<T> {
    val result = MediatorLiveData<T>()
    result.addSource(data1) { r ->
        result.value = merge(r, data2.value as S)
    }
    result.addSource(data2) { s ->
        result.value = merge(data1.value as R, s)
    }
    return result
}

/**
 * Reassigns the current value so observers receive it again even though it has not changed.
 */
fun <T> LiveData<T>.notifyDataChanged() {
    when (this) {
        is MediatorLiveData -> {
            value = value
        }
        is MutableLiveData -> {
            value = value
        }
        else -> {
            // setValue is protected on LiveData, so reach it by reflection
            try {
                // Calls every declared method named setValue with the current value; any
                // reflection failure is logged and the dispatch is skipped.
                LiveData::class.java.declaredMethods.forEach {
                    if (it.name == "setValue") {
                        Log.d("LiveData", "notifyDataChanged: $it")
                        it.isAccessible = true
                        it.invoke(this, value)
                    }
                }
            } catch (e: Throwable) {
                Log.e(TAG, "notifyDataChanged: setValue could not be invoked", e)
            }
        }
    }
}
