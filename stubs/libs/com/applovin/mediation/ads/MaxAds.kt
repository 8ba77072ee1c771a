// Stand-in for the AppLovin MAX SDK's ad classes: see ../Max.kt.
package com.applovin.mediation.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.deliver

class MaxInterstitialAd(private val unitId: String, activity: Activity) {
    private var listener: MaxAdListener? = null

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() = deliver(unitId, { listener })

    /**
     * Unlike the real SDK, nothing appears and no load is needed: displayed now, hidden next
     * looper turn.
     */
    fun showAd() {
        listener?.onAdDisplayed(MaxAd(unitId))
        Handler(Looper.getMainLooper()).post { listener?.onAdHidden(MaxAd(unitId)) }
    }
}

/** A banner: a strip that says what it is, once loaded. */
class MaxAdView(private val unitId: String, activity: Activity) : TextView(activity) {
    private var listener: MaxAdViewAdListener? = null

    fun setListener(listener: MaxAdViewAdListener) {
        this.listener = listener
    }

    fun loadAd() = deliver(unitId, { listener }) { text = "MAX banner" }
}
