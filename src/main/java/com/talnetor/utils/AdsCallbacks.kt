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

/** After each interstitial the next one comes after a count drawn from the settings' range. */
private fun drawRandom() {
    AdsUtils.random = (AdsUtils.INTERSTITIAL_RANDOM_START..AdsUtils.INTERSTITIAL_RANDOM_END).random()
}

private fun ViewGroup.show(ad: View) {
    removeAllViews()
    addView(ad)
}

/** Keeps a loaded AdMob interstitial in AdsUtils. */
class AdmobLoadCallback(private val callback: () -> Unit) : InterstitialAdLoadCallback() {
    override fun onAdLoaded(ad: InterstitialAd) {
        AdsUtils.mInterstitialAd = ad
        callback()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        AdsUtils.mInterstitialAd = null
    }
}

/** Once the AdMob interstitial closes: loads the next one, then runs callback. */
class AdmobFullScreenCallback(private val activity: Activity, private val callback: () -> Unit) :
    FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        AdsUtils.mInterstitialAd = null
        drawRandom()
        AdsUtils.loadInterstitialAdmob(activity) {}
        callback()
    }
}

class MaxLoadListener(private val callback: () -> Unit) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) = callback()
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
        AdsUtils.maxInterstitialAd = null
    }
}

/** Once the MAX interstitial closes: loads the next one, then runs callback. */
class MaxInterstitialListener(private val callback: () -> Unit, private val activity: Activity) : MaxAdListener {
    override fun onAdLoaded(ad: MaxAd) {}
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
    override fun onAdHidden(ad: MaxAd) {
        drawRandom()
        AdsUtils.loadInterstitialMax(activity) {}
        callback()
    }
}

/** Shows the AdMob banner in view; a failed one falls back to MAX. */
class AdmobBannerListener(private val view: ViewGroup, private val adView: View, private val activity: Activity) :
    AdListener() {
    override fun onAdLoaded() = view.show(adView)
    override fun onAdFailedToLoad(error: LoadAdError) = AdsUtils.loadBannerMax(activity, view)
}

class MaxBannerListener(private val view: ViewGroup, private val maxAdView: View) : MaxAdViewAdListener {
    override fun onAdLoaded(ad: MaxAd) = view.show(maxAdView)
    override fun onAdLoadFailed(adUnitId: String, error: MaxError) {}
}

/** A failed native load still runs block, so the splash goes on. */
class NativeAdListener(private val block: () -> Unit) : AdListener() {
    override fun onAdFailedToLoad(error: LoadAdError) = block()
}
