// Stand-in for the AdMob SDK (an ad service): the members the app calls, no network. An empty unit id fails to
// load, any other loads, by a post to the main looper; a full-screen ad reports itself shown, then closed.
package com.google.android.gms.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

internal fun <T> deliver(unitId: String, ad: () -> T, loaded: (T) -> Unit, failed: (LoadAdError) -> Unit) {
    Handler(Looper.getMainLooper()).post {
        if (unitId.isEmpty()) failed(LoadAdError(1, "empty ad unit id")) else loaded(ad())
    }
}

open class AdError(val code: Int, val message: String)

class LoadAdError(code: Int, message: String) : AdError(code, message)

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

class AdSize(val height: Int) {
    companion object {
        /**
         * Returns a fixed 50 dp height whatever the width, where the real SDK computes the
         * adaptive height from the width it is given.
         */
        @JvmStatic
        fun getCurrentOrientationAnchoredAdaptiveBannerAdSize(context: Context, width: Int) = AdSize(50)
    }
}

abstract class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(error: LoadAdError) {}
}

abstract class FullScreenContentCallback {
    open fun onAdShowedFullScreenContent() {}
    open fun onAdDismissedFullScreenContent() {}
}

abstract class FullScreenAd {
    var fullScreenContentCallback: FullScreenContentCallback? = null

    /**
     * Unlike the real SDK, nothing is drawn and no user closes it: dismissal always follows on the
     * next main-looper turn.
     */
    fun show(activity: Activity) {
        fullScreenContentCallback?.onAdShowedFullScreenContent()
        Handler(Looper.getMainLooper()).post { fullScreenContentCallback?.onAdDismissedFullScreenContent() }
    }
}

/** A banner that says what it is, once loaded. */
class AdView(context: Context) : TextView(context) {
    var adUnitId = ""
    var adListener: AdListener? = null

    fun setAdSize(size: AdSize) {
        minHeight = (size.height * resources.displayMetrics.density).toInt()
    }

    fun loadAd(request: AdRequest) = deliver(adUnitId, { "AdMob banner" }, {
        text = it
        adListener?.onAdLoaded()
    }, { adListener?.onAdFailedToLoad(it) })
}

class AdLoader private constructor(private val builder: Builder) {
    var isLoading = false

    fun loadAd(request: AdRequest) {
        isLoading = true
        deliver(builder.unitId, { NativeAd("Sponsored: ${builder.unitId}") }, {
            isLoading = false
            builder.onAd(it)
        }, {
            isLoading = false
            builder.listener?.onAdFailedToLoad(it)
        })
    }

    class Builder(context: Context, internal val unitId: String) {
        internal var onAd: (NativeAd) -> Unit = {}
        internal var listener: AdListener? = null

        fun forNativeAd(listener: (NativeAd) -> Unit) = apply { onAd = listener }
        fun withAdListener(listener: AdListener) = apply { this.listener = listener }
        fun build() = AdLoader(this)
    }
}
