// Stand-in for the native ad template view (not served here): shows the headline of the ad it is given.
package com.google.android.ads.nativetemplates

import android.content.Context
import android.util.AttributeSet
import android.widget.TextView
import com.google.android.gms.ads.nativead.NativeAd

class TemplateView(context: Context, attrs: AttributeSet?) : TextView(context, attrs) {
    fun setNativeAd(ad: NativeAd) {
        text = ad.headline
    }
}
