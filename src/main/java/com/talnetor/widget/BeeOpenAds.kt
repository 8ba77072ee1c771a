/*
 * Shows AdMob app-open ads over whichever activity comes to the front. Construction registers it
 * for every activity's lifecycle and starts the first load. On a resume, a held ad is taken out of
 * ad and shown, and its dismissal starts the next load.
 */
package com.talnetor.widget

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.appopen.AppOpenAd
import com.talnetor.utils.AdsUtils

/** An app-open ad, shown when an activity comes to the front while one is loaded, then loaded again. */
class BeeOpenAds(private val application: Application) : Application.ActivityLifecycleCallbacks {

    private var ad: AppOpenAd? = null

    init {
        application.registerActivityLifecycleCallbacks(this)
        load()
    }

    private fun load() {
        AppOpenAd.load(application, AdsUtils.ADS_ADMOB_APP_OPEN, AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    this@BeeOpenAds.ad = ad
                }
            })
    }

    override fun onActivityResumed(activity: Activity) {
        val shown = ad ?: return
        // Clearing ad before showing means a resume during or after this showing cannot show the
        // same ad a second time.
        ad = null
        shown.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Only a dismissal reloads, so at most one ad is fetched at a time.
            override fun onAdDismissedFullScreenContent() = load()
        }
        shown.show(activity)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
