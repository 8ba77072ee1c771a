// Stand-in for the AdMob SDK's app-open ads: see ../Ads.kt.
package com.google.android.gms.ads.appopen

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.deliver

/**
 * Loading is handed to deliver with this class's constructor and the callback's two methods;
 * context and request go unused.
 */
class AppOpenAd private constructor() : FullScreenAd() {
    abstract class AppOpenAdLoadCallback {
        open fun onAdLoaded(ad: AppOpenAd) {}
        open fun onAdFailedToLoad(error: LoadAdError) {}
    }

    companion object {
        @JvmStatic
        fun load(context: Context, unitId: String, request: AdRequest, callback: AppOpenAdLoadCallback) =
            deliver(unitId, ::AppOpenAd, callback::onAdLoaded, callback::onAdFailedToLoad)
    }
}
