/*
 * Runs the main screen. onCreate starts the consent check, asks for storage permission, builds a
 * three-tab pager, starts ads with a banner, sets up the toolbar and schedules the rating prompt.
 * The options menu handles contact email, rating, privacy policy, cache clearing and sharing, and
 * the back key opens an exit dialog. Two lateinit fields tie these together: checkGdpr stores the
 * consent setup that the GDPR callback reuses, and callFiveStars builds the rating builder that
 * the rate menu item reuses, so both must run in onCreate before those paths fire.
 */
package com.talnetor.activity

import android.Manifest
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.menu.MenuBuilder
import com.bumptech.glide.Glide
import com.talnetor.R
import com.talnetor.base.BaseActivity
import com.talnetor.databinding.ActivityMainBinding
import com.talnetor.fragment.FragmentBanner
import com.talnetor.fragment.FragmentFavourite
import com.talnetor.fragment.FragmentWallpaper
import com.talnetor.utils.AdsUtils
import com.talnetor.widget.BeeOpenAds
import com.michaelflisar.gdprdialog.GDPR
import com.michaelflisar.gdprdialog.GDPRConsentState
import com.michaelflisar.gdprdialog.GDPRDefinitions
import com.michaelflisar.gdprdialog.GDPRLocationCheck
import com.michaelflisar.gdprdialog.GDPRSetup
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems
import com.suddenh4x.ratingdialog.AppRating
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import pub.devrel.easypermissions.EasyPermissions

class ActMain : BaseActivity<ActivityMainBinding>(), GDPR.IGDPRCallback {

    /**
     * Assigned only in callFiveStars. The rate menu item reads it, which works because onCreate
     * always runs before a menu item can be selected.
     */
    private lateinit var ratingDialog: AppRating.Builder

    /**
     * Kept as a field so onConsentNeedsToBeRequested can show the dialog with the same
     * configuration that checkGdpr used for its check.
     */
    private lateinit var setup: GDPRSetup

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs first so setup is assigned before the library can call back through IGDPRCallback,
        // which this activity implements.
        checkGdpr()
        // Asks for write storage access with request code 100 and an empty rationale string.
        EasyPermissions.requestPermissions(
            this,
            "",
            100,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        setupTabView()
        // The app-open ad helper is created only when AdsUtils reports AdMob, and it is given the
        // application instance rather than this activity.
        if (AdsUtils.isAdmob()) BeeOpenAds(App.instance)
        AdsUtils.init(this)
        // Called after init so the banner loads into bannerView with ads already set up.
        AdsUtils.loadBanner(this, binding.bannerView)
        binding.toolbar.title = getString(R.string.app_name)
        // The title is set on the toolbar before it becomes the action bar.
        setSupportActionBar(binding.toolbar)
        callFiveStars()
    }

    private fun checkGdpr() {
        setup = GDPRSetup(GDPRDefinitions.ADMOB)
            .withPrivacyPolicy(AdsUtils.PRIVACY_POLICY_URL)
            .withAllowNoConsent(true)
            .withPaidVersion(false)
            .withExplicitAgeConfirmation(true)
            .withCheckRequestLocation(*GDPRLocationCheck.DEFAULT)
            .withBottomSheet(true)
            .withForceSelection(true)
            .withCustomDialogTheme(R.style.DialogTheme)
            .withShortQuestion(true)
            .withNoToolbarTheme(true)
            .withShowPaidOrFreeInfoText(true)
        GDPR.getInstance().checkIfNeedsToBeShown(this, setup)
    }

    private fun callFiveStars() {
        // Uses Google in-app review with these limits: at least 2 launches and 0 days before the
        // first prompt, then 3 launches and 2 days before it shows again, with a rating threshold
        // of four.
        ratingDialog = AppRating.Builder(this).useGoogleInAppReview()
            .setMinimumLaunchTimes(2)
            .setMinimumDays(0)
            .setMinimumLaunchTimesToShowAgain(3)
            .setMinimumDaysToShowAgain(2)
            .setRatingThreshold(RatingThreshold.FOUR)

        // Shows the prompt only if the counters above are met, while the rate menu item calls
        // showNow to skip them.
        ratingDialog.showIfMeetsConditions()
    }

    private fun setupTabView() {

        val pages = FragmentPagerItems.with(this)
            .add(R.string.tab_wallpaper, FragmentWallpaper::class.java)
            .add(R.string.tab_banner, FragmentBanner::class.java)
            .add(R.string.tab_favourite, FragmentFavourite::class.java)
            .create()

        val adapter = FragmentPagerItemAdapter(supportFragmentManager, pages)
        binding.viewpager.adapter = adapter
        binding.viewPagerTab.setViewPager(binding.viewpager)
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // MenuBuilder is the appcompat menu type, and setOptionalIconsVisible lets icons appear on
        // overflow items.
        if (menu is MenuBuilder) {
            menu.setOptionalIconsVisible(true)
        }
        menuInflater.inflate(R.menu.main_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_contact -> {
                try {
                    // Builds a URI of the form mailto:<email_dev>?Subject=<email_subject> -
                    // <app_name>. Any exception is caught and ignored, so with no handler the tap
                    // has no visible effect.
                    val emailIntent = Intent(
                        Intent.ACTION_VIEW, Uri.parse(
                            "mailto:" + getString(R.string.email_dev) + "?Subject=" + getString(
                                R.string.email_subject
                            )
                                    + " - " + getString(R.string.app_name)
                        )
                    )

                    startActivity(emailIntent)

                } catch (e: Exception) {
                }
            }
            R.id.menu_rate -> {
                ratingDialog.showNow()
            }
            R.id.menu_privacy -> {
                val browser = Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse(AdsUtils.PRIVACY_POLICY_URL)
                )
                try {
                    startActivity(browser)
                } catch (e: ActivityNotFoundException) {
                    // Falls back to a toast that shows the URL text when no app can open it.
                    App.toast(AdsUtils.PRIVACY_POLICY_URL)
                }

            }
            R.id.menu_clear_cache -> {
                // Glide requires clearDiskCache off the main thread. The toast below shows right
                // away, before clearing finishes.
                Thread {
                    Glide.get(this).clearDiskCache()
                }.start()
                App.toast("Cache cleared")
            }

            R.id.menu_share -> {
                val appName = getString(R.string.app_name)
                val share = Intent(Intent.ACTION_SEND)
                share.type = "text/plain"

                val shareSubject = getString(R.string.share_text)
                // Shares the app name plus a Play Store listing link built from this app's
                // packageName.
                val shareContent = "$appName - https://play.google.com/store/apps/details?id=$packageName"
                share.putExtra(Intent.EXTRA_SUBJECT, shareSubject)
                share.putExtra(Intent.EXTRA_TEXT, shareContent)

                startActivity(Intent.createChooser(share, "Share With"))
            }
        }

        // Returns true for every item, including unmatched ones, so the superclass is never
        // consulted.
        return true
    }

    override fun onBackPressed() {
        // The back key always opens the dialog instead of finishing the activity.
        dialogExit()
    }

    private fun dialogExit() {
        val builder = AlertDialog.Builder(this, R.style.DialogTheme)
        // trimIndent strips the shared indent, giving a two-line message: the question, then the
        // dialog_exit text.
        builder.setMessage(
            """
                Like ${getString(R.string.app_name)}?
                ${getString(R.string.dialog_exit)}
                """.trimIndent()
        ).setCancelable(true)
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
            .setNeutralButton("Exit") { dialog, _ ->
                dialog.dismiss()
                // Finishes this activity and all activities below it in the task that share its
                // affinity.
                finishAffinity()
            }
        val dialog = builder.create()
        dialog.show()
    }


    override fun onConsentNeedsToBeRequested(data: GDPRPreperationData?) {
        // Uses the location from the library's preparation data to choose how to show the dialog.
        GDPR.getInstance().showDialog(this, setup, data!!.location)
    }

    /**
     * Left empty, so consent changes cause no action here.
     */
    override fun onConsentInfoUpdate(consentState: GDPRConsentState?, isNewState: Boolean) {

    }

}
