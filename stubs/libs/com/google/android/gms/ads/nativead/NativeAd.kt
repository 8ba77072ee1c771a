// Stand-in for the AdMob SDK's native ad: see ../Ads.kt.
package com.google.android.gms.ads.nativead

class NativeAd(val headline: String)
