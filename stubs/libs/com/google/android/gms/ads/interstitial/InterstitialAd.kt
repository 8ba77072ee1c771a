// Stand-in for the AdMob SDK's interstitials: see ../Ads.kt.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.deliver

/**
 * Loading goes to deliver with the callback's methods; the context and request arguments are
 * ignored.
 */
class InterstitialAd private constructor() : FullScreenAd() {
    companion object {
        @JvmStatic
        fun load(context: Context, unitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) =
            deliver(unitId, ::InterstitialAd, callback::onAdLoaded, callback::onAdFailedToLoad)
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(ad: InterstitialAd) {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}
