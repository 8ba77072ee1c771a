// Stand-in for the AppLovin SDK's helpers (not served here).
package com.applovin.sdk

import android.content.Context

object AppLovinSdkUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Int) = (dp * context.resources.displayMetrics.density).toInt()

    @JvmStatic
    fun isTablet(context: Context) =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
