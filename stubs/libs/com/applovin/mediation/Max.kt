// Stand-in for the AppLovin MAX SDK (an ad service): the members the app calls, no network. An empty unit id
// fails to load, any other loads, by a post to the main looper; a shown interstitial reports shown, then hidden.
package com.applovin.mediation

import android.os.Handler
import android.os.Looper

class MaxAd(val adUnitId: String)

class MaxError(val message: String)

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd) {}
    fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    fun onAdDisplayed(ad: MaxAd) {}
    fun onAdHidden(ad: MaxAd) {}
}

interface MaxAdViewAdListener : MaxAdListener

internal fun deliver(unitId: String, listener: () -> MaxAdListener?, loaded: () -> Unit = {}) {
    Handler(Looper.getMainLooper()).post {
        if (unitId.isEmpty()) listener()?.onAdLoadFailed(unitId, MaxError("empty ad unit id"))
        else loaded().also { listener()?.onAdLoaded(MaxAd(unitId)) }
    }
}
