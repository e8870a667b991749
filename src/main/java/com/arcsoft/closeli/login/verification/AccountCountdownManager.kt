package com.arcsoft.closeli.login.verification

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.arcsoft.closeli.account.AccountViewModel

/**
 * Resend countdown per account: after a mail or code is sent, the account waits COUNTDOWN_SECONDS
 * before the next one.
 */
object AccountCountdownManager {
    private const val COUNTDOWN_SECONDS = 60
    private val handler = Handler(Looper.getMainLooper())
    private val countdowns = HashMap<String, MutableLiveData<Int>>()

    /**
     * The running countdown of the model's account, or null when none runs.
     */
    fun listener(viewModel: AccountViewModel): LiveData<Int>? = viewModel.account?.let { countdowns[it] }

    fun start(account: String) {
        val liveData = MutableLiveData(COUNTDOWN_SECONDS)
        countdowns[account] = liveData
        handler.postDelayed(object : Runnable {
            override fun run() {
                val remaining = (liveData.value ?: 0) - 1
                liveData.value = remaining
                if (remaining > 0) handler.postDelayed(this, 1000) else countdowns.remove(account, liveData)
            }
        }, 1000)
    }
}
