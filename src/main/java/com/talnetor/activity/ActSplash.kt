/*
 * Acts as the entry screen, loading remote configuration in two chained requests before moving on.
 * The settings response fills the static AdsUtils fields that ActMain later reads, such as ad unit
 * IDs, native ad spacing, interstitial range and privacy policy URL. Only inside that callback
 * does the notification request start. Its answer decides between an update dialog and loading a
 * native ad, then opening ActMain. Until both responses arrive, the screen stays as is.
 */
package com.talnetor.activity

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.talnetor.R
import com.talnetor.base.BaseActivity
import com.talnetor.databinding.ActivitySplashBinding
import com.talnetor.utils.AdsUtils
import com.talnetor.utils.NetUtils

class ActSplash : BaseActivity<ActivitySplashBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        NetUtils.getAsObject("https://appconfig.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=setting") { o ->
            val ads = o!!["adsonlineconfig"].asJsonObject

            // The ad priority switch takes the ADS_PRIORITY_NO_1 value as a string.
            AdsUtils.SWITCH_ADS = ads["ADS_PRIORITY_NO_1"].asString

            AdsUtils.ADS_ADMOB_BANNER = ads["ADS_ADMOB_BANNER"].asString
            AdsUtils.ADS_ADMOB_INTERSTITIALS = ads["ADS_ADMOB_INTERSTITIALS"].asString
            AdsUtils.ADS_ADMOB_NATIVE = ads["ADS_ADMOB_NATIVE"].asString
            AdsUtils.ADS_ADMOB_APP_OPEN = ads["ADS_ADMOB_APP_OPEN"].asString

            AdsUtils.ADS_MAX_BANNER = ads["ADS_MAX_BANNER"].asString
            AdsUtils.ADS_MAX_INTERSTITIALS = ads["ADS_MAX_INTERSTITIALS"].asString

            // The native ad spacing values are read as ints and used for list positions.
            AdsUtils.MIN_ITEM_ON_LIST_TO_SHOW_ADSNATIVE = ads["MIN_ITEM_ON_LIST_TO_SHOW_ADSNATIVE"].asInt
            AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST =
                ads["INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST"].asInt
            AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST_END =
                ads["INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_LATEST_END"].asInt
            AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE =
                ads["INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE"].asInt
            AdsUtils.INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE_END =
                ads["INTERVAL_ITEMS_ON_LIST_BETWEEN_ADSNATIVE_SLIDE_END"].asInt
            // Start and end bounds of the interstitial range.
            AdsUtils.INTERSTITIAL_RANDOM_START =
                ads["INTERSTITIAL_RANDOM_START"].asInt
            AdsUtils.INTERSTITIAL_RANDOM_END =
                ads["INTERSTITIAL_RANDOM_END"].asInt
            // Read later by ActMain for its consent setup and privacy menu item.
            AdsUtils.PRIVACY_POLICY_URL = ads["PRIVACY_POLICY_URL"].asString

            // Nested inside the first callback so it starts only after AdsUtils has been filled.
            NetUtils.getAsObject("https://appconfig.example/?app_id=com.talnetor.toca_boca_pink_room_ideas&fungsi=notif") { n ->
                val version = n!!["versionName"].asString
                val check = n["checkUpdate"].asBoolean
                // Compares for equality with the hard-coded "1.7", not order. For example, "1.8"
                // with checkUpdate true shows the dialog, and so does "1.6". "1.7", or any version
                // with checkUpdate false, moves on.
                if ("1.7" != version && check) {
                    // The package to open comes from the response, not from this app's
                    // packageName.
                    val appPackageName = n["appPackageName"].asString
                    showUpdateDialog(appPackageName)
                } else {
                    // Once the native ad is loaded, continue to the main screen
                    AdsUtils.loadNative(this, AdsUtils.ADS_ADMOB_NATIVE) {
                        // finish removes the splash, so pressing back on the main screen does not
                        // return here.
                        startActivity(Intent(this, ActMain::class.java))
                        finish()
                    }
                }
            }

        }
    }

    /**
     * Yes opens the store and dismisses the dialog but never starts ActMain, so the app stays on
     * the splash screen. "No, Thanks" closes the task, and cancelling the dialog leaves the splash
     * without moving on.
     */
    fun showUpdateDialog(packageName: String) {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        builder.setTitle(getString(R.string.update_title))
        builder.setMessage(getString(R.string.update_message))
            .setCancelable(true)
            .setPositiveButton("Yes") { dialog, _ ->
                val intent =
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$packageName")
                    )

                // Tries the market: scheme first and falls back to the https store page if no app
                // handles it.
                try {
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                        )
                    )
                }
                dialog.dismiss()
            }
            .setNeutralButton("No, Thanks") { dialog, _ ->
                dialog.dismiss()
                finishAffinity()
            }
        val dialog = builder.create()
        dialog.show()
    }

}
