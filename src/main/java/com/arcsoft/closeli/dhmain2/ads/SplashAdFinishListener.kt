package com.arcsoft.closeli.dhmain2.ads

/**
 * Set on AdsManager by the launcher while SplashAdsActivity shows the start-page ad; the ad screen
 * calls it when the ad is over (shown, skipped, failed or timed out) so the launcher goes on.
 */
fun interface SplashAdFinishListener {
    fun onFinish()
}
