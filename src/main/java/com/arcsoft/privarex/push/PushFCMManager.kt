/*
 * Supplies Firebase push tokens through IPushManager, where init, uninit and setAuth do nothing
 * and token reads null until a requested fetch succeeds.
 */
package com.arcsoft.privarex.push

import android.content.Context

import com.arcsoft.privarex.upns.IPushManager
import com.google.firebase.messaging.FirebaseMessaging

class PushFCMManager : IPushManager {

    companion object{
        private val TAG : String = "PushFCMManager"
    }

    private var mToken : String? = null

    override val osType: Int
        get() = 26

    override val token: String?
        get() = mToken

    override fun init() {

    }

    override fun uninit() {

    }

    /**
     * The fetch is asynchronous, so token may still be null right after this returns, and a failed
     * fetch leaves the previous value.
     */
    override fun requestToken() {
        val task = FirebaseMessaging.getInstance().token
        // Store the token once it has been fetched
        task.addOnSuccessListener {token->
            this.mToken = token
        }
    }

    override fun setAuth(context: Context, auth: Boolean) {

    }
}
