/*
 * Listeners for the AdMob and AppLovin MAX SDKs that write into AdsUtils' shared state and chain
 * on to the next step. The interstitial load listeners run the caller's callback only on success,
 * and a failure clears the stored ad. When an interstitial closes, a new AdsUtils.random is drawn
 * and the next interstitial starts loading before the callback runs. Banner listeners swap the
 * loaded view into their container, and an AdMob banner that fails hands over to MAX.
 */
package com.talnetor.utils

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

private fun drawRandom() {
    // The range is inclusive, so both START and END can be drawn; random() throws if END is below
    // START.
    AdsUtils.random = (AdsUtils.INTERSTITIAL_RANDOM_START..AdsUtils.INTERSTITIAL_RANDOM_END).random()
}

private fun ViewGroup.show(ad: View) {
    // Clearing first keeps a single ad in the container, even when a reload or a MAX fallback
    // fills it again.
    removeAllViews()
    addView(ad)
}

class AdmobLoadCallback(private val callback: () -> Unit) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        AdsUtils.mInterstitialAd = ad
        callback()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdsUtils.mInterstitialAd = null
    }
}

/** Once an interstitial closes: the next is loaded, then callback runs. */
class AdmobFullScreenCallback(private val activity: Activity, private val callback: () -> Unit) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        // The shown ad is single-use: it is cleared before a new one is requested, and that
        // request's own callback is empty.
        AdsUtils.mInterstitialAd = null
        drawRandom()
        AdsUtils.loadInterstitialAdmob(activity) {}
        // The caller's action runs only after the ad is closed.
        callback()
    }
}

class MaxLoadListener(private val callback: () -> Unit) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) = callback()
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdsUtils.maxInterstitialAd = null
    }
}

class MaxInterstitialListener(private val callback: () -> Unit, private val activity: Activity) : MaxAdListener {
    override fun onAdHidden(ad: MaxAd) {
        drawRandom()
        AdsUtils.loadInterstitialMax(activity) {}
        callback()
    }
}

/** A failed AdMob banner falls back to MAX. */
class AdmobBannerListener(private val view: ViewGroup, private val adView: View, private val activity: Activity) :
    AdListener() {
    /**
     * Only a successful load puts the view into the container.
     */
    override fun onAdLoaded() = view.show(adView)
    override fun onAdFailedToLoad(error: LoadAdError) = AdsUtils.loadBannerMax(activity, view)
}

class MaxBannerListener(private val view: ViewGroup, private val maxAdView: View) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) = view.show(maxAdView)
}

/** A failed native load still runs block, so the splash goes on. */
class NativeAdListener(private val block: () -> Unit) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) = block()
}
