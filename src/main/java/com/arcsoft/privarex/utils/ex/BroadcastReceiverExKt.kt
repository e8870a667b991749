/*
 * Wraps a (Context, Intent) lambda in a BroadcastReceiver and registers it with
 * LocalBroadcastManager for the given actions, so only in-app local broadcasts reach it. Callers
 * keep the returned receiver and pass it to unregisterBroadcastReceiver to stop delivery.
 */
package com.arcsoft.privarex.utils.ex

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.localbroadcastmanager.content.LocalBroadcastManager

fun broadcastReceiver(receiver: (Context, Intent) -> Unit) = object : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        receiver(context, intent)
    }
}

fun registerBroadcastReceiver(context: Context, vararg actions: String, receiver: (Context, Intent) -> Unit) =
    broadcastReceiver(receiver).also {
        LocalBroadcastManager.getInstance(context).registerReceiver(it, IntentFilter().apply {
            actions.forEach {
                addAction(it)
            }
        })
    }

fun unregisterBroadcastReceiver(context: Context, broadcastReceiver: BroadcastReceiver) {
    LocalBroadcastManager.getInstance(context).unregisterReceiver(broadcastReceiver)
}
