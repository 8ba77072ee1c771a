/*
 * Chooses between AdMob and AppLovin MAX for interstitial, banner and native ads, based on the
 * SWITCH_ADS flag. init preloads one interstitial per network into shared fields. Showing an ad
 * falls back from AdMob to MAX, then straight to the caller's callback, so that callback is how
 * the user's action carries on. Each banner call builds a fresh view and gives its listener the
 * host ViewGroup. Native ads pile up in one shared list. The config fields are read when each call
 * runs, so they must be filled before init or any load.
 */
package com.talnetor.utils

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinSdkUtils
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.nativead.NativeAd
import com.talnetor.activity.App

object AdsUtils {
    var SWITCH_ADS = ""
    var ADS_ADMOB_BANNER = ""
    var ADS_ADMOB_INTERSTITIALS = ""
    var ADS_ADMOB_NATIVE = ""
    var ADS_ADMOB_APP_OPEN = ""
    var ADS_MAX_BANNER = ""
    var ADS_MAX_INTERSTITIALS = ""
    var PRIVACY_POLICY_URL = ""
    var INTERSTITIAL_RANDOM_START = 0
    var INTERSTITIAL_RANDOM_END = 0
    var MIN_ITEM_ON_LIST_TO_SHOW_ADSNATIVE = 0
    var INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST = 0
    var INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST_END = 0
    var INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE = 0
    var INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE_END = 0
    /**
     * Starts at 1, so the first cycle needs one tap fewer than later cycles.
     */
    private var tapCount = 1
    /**
     * Used as the divisor in showInterstitialWithCount, so a value of 0 makes the modulo throw
     * ArithmeticException.
     */
    internal var random = 1
    internal var mInterstitialAd: InterstitialAd? = null

    internal var maxInterstitialAd: MaxInterstitialAd? = null
    private val listNative = ArrayList<NativeAd>()


    fun showInterstitialWithCount(activity: Activity, callback: () -> Unit) {
        // With random = 3, the first call makes tapCount 2 and skips. The next makes it 3 and
        // shows the ad. After the reset to 0, every third call shows one. With random = 1, every
        // call shows an ad.
        if (++tapCount % random == 0) {
            showInterstitial(activity, callback)
            // The reset runs as soon as showInterstitial returns, not when the ad is closed.
            tapCount = 0
            return
        }
        callback.invoke()
    }

    fun showInterstitial(activity: Activity, callback: () -> Unit) {
        if (isAdmob()) {
            showInterstitialAdmob(activity, callback)
        } else {
            showInterstitialMax(activity, callback)
        }
    }

    /**
     * The listener is set again on each show so that it carries this call's callback. If no MAX ad
     * is held, the callback runs at once.
     */
    private fun showInterstitialMax(activity: Activity, callback: () -> Unit) {
        maxInterstitialAd?.apply {
            setListener(MaxInterstitialListener(callback, activity))
            showAd()
        } ?: callback()
    }

    /**
     * If no AdMob ad is held, this tries MAX, which in turn falls back to running the callback.
     */
    private fun showInterstitialAdmob(activity: Activity, callback: () -> Unit) {
        mInterstitialAd?.apply {
            fullScreenContentCallback = AdmobFullScreenCallback(activity, callback)
            show(activity)
        } ?: showInterstitialMax(activity, callback)
    }


    internal fun loadInterstitialMax(activity: Activity, callback: () -> Unit) {
        // With an empty unit id nothing is created, so showInterstitialMax just runs the callback.
        // Otherwise the ad is held at once and MaxLoadListener drops it when it fails to load.
        if (!TextUtils.isEmpty(ADS_MAX_INTERSTITIALS)) {
            maxInterstitialAd = MaxInterstitialAd(ADS_MAX_INTERSTITIALS, activity)
            maxInterstitialAd!!.setListener(MaxLoadListener(callback))
            maxInterstitialAd!!.loadAd()
        }
    }

    internal fun loadInterstitialAdmob(activity: Activity, callback: () -> Unit) {
        val adRequest = AdRequest.Builder().build()
        InterstitialAd.load(
            activity,
            ADS_ADMOB_INTERSTITIALS,
            adRequest,
            AdmobLoadCallback(callback)
        )
    }

    fun loadBanner(activity: Activity, view: ViewGroup) {
        if (isAdmob()) loadBannerAdmob(activity, view) else loadBannerMax(activity, view)
    }


    private fun loadBannerAdmob(activity: Activity, view: ViewGroup) {
        val admobAdview = AdView(activity)
        admobAdview.adUnitId = ADS_ADMOB_BANNER
        admobAdview.setAdSize(adSize(activity, view))
        val adRequest = AdRequest.Builder().build()
        admobAdview.adListener = AdmobBannerListener(view, admobAdview, activity)
        admobAdview.loadAd(adRequest)
    }

    /**
     * The view is not attached here. MaxBannerListener receives both the container and the ad
     * view. The height is 90dp on tablets and 50dp otherwise.
     */
    internal fun loadBannerMax(activity: Activity, view: ViewGroup) {
        val maxAdView = MaxAdView(ADS_MAX_BANNER, activity)


        val width = ViewGroup.LayoutParams.MATCH_PARENT

        val heightPx =
            AppLovinSdkUtils.dpToPx(activity, if (AppLovinSdkUtils.isTablet(activity)) 90 else 50)


        maxAdView.layoutParams = FrameLayout.LayoutParams(width, heightPx)
        maxAdView.setBackgroundColor(Color.WHITE)

        maxAdView.setListener(MaxBannerListener(view, maxAdView))
        maxAdView.loadAd()
    }


    fun init(activity: Activity) {
        // Empty callbacks are passed because only the preload matters here. The null checks keep
        // an ad that is already held from being replaced.
        if (mInterstitialAd == null) loadInterstitialAdmob(activity) {}
        if (maxInterstitialAd == null) loadInterstitialMax(activity) {}
    }

    fun getListNative(): ArrayList<NativeAd> {
        return listNative
    }

    fun loadNative(activity: Activity, nativeId: String, block: () -> Unit) {
        if (isAdmob()) {
            // This assigns the lateinit adLoader, so reading it before the first AdMob loadNative
            // call throws UninitializedPropertyAccessException.
            adLoader = AdLoader.Builder(activity, nativeId)
                .forNativeAd { nativeAd ->
                    listNative.add(nativeAd)
                    App.log(adLoader.isLoading)
                    // Each ad is appended to the shared list, and block runs only once the loader
                    // has finished all its requests.
                    if (!adLoader.isLoading) {
                        App.log("native loaded")
                        block.invoke()
                    }
                }
                .withAdListener(NativeAdListener(block))
                .build()
            adLoader.loadAd(AdRequest.Builder().build())
        } else {
            block.invoke()
        }
    }

    lateinit var adLoader: AdLoader

    private fun adSize(activity: Activity, view: ViewGroup): AdSize {
        val display = activity.windowManager.defaultDisplay
        val outMetrics = DisplayMetrics()
        display.getMetrics(outMetrics)
        val density = outMetrics.density
        // A view that has not been laid out yet reports width 0, so the screen width is used
        // instead. For example, 1080px at density 3.0 gives 360dp.
        val adWidthPixels = if (view.width != 0) view.width.toFloat() else outMetrics.widthPixels.toFloat()
        val adWidth = (adWidthPixels / density).toInt()
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, adWidth)
    }

    /**
     * Becomes true once any native ad has been added, and stays true because nothing in this
     * object clears the list.
     */
    val isLoaded: Boolean
        get() = listNative.size != 0


    internal fun isAdmob(): Boolean {
        // This is an exact, case-sensitive match. Any other value, including the empty default,
        // selects MAX.
        return SWITCH_ADS == "ADMOB"
    }


}
