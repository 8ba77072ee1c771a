/*
 * Robolectric end-to-end tests. Each one serves a fresh copy of the data folder, starts the app,
 * and checks what a user would see. That covers served settings, the update and exit dialogs, tab
 * lists with ad rows and refresh, favourites across restarts, menu actions, the consent and rating
 * prompts, and banners and interstitials for both ad networks. Network and ad results arrive by
 * posts to the main looper, which waitUntil, tap and click run.
 */
package com.talnetor

import android.app.Activity
import android.content.DialogInterface.BUTTON_NEUTRAL
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talnetor.activity.*
import com.talnetor.utils.AdsUtils
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The jobs, each run from ActSplash against the stand-in API server serving stubs/data. */
@RunWith(RobolectricTestRunner::class)
class JobsTest {

    /**
     * The view type of every row, where 1 marks a native-ad row.
     */
    private fun rows(list: RecyclerView) = (0 until list.adapter!!.itemCount).map { list.adapter!!.getItemViewType(it) }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    private fun prefs(name: String) = getApplication().getSharedPreferences(name, 0)

    @Test
    fun launchStoresSettingsAndOpensTheMainScreen() {
        serve()
        val main = launch()
        assertEquals("https://talnetor.example/privacy", AdsUtils.PRIVACY_POLICY_URL)
        assertEquals("Talnetor Wallpapers", main.binding.toolbar.title)
        assertEquals(listOf("Wallpaper", "Banner", "Favourite"), (0..2).map { main.binding.viewpager.adapter!!.getPageTitle(it) })
        assertTrue("android.permission.WRITE_EXTERNAL_STORAGE" in shadowOf(main).lastRequestedPermission.requestedPermissions)
    }

    @Test
    fun anotherVersionShowsTheUpdateDialog() {
        // This notif.json announces another version with checkUpdate on and store package x.y.
        serve { File(it, "notif.json").writeText("""{"versionName":"2.0","checkUpdate":true,"appPackageName":"x.y"}""") }
        storeOrCloseDialog(Robolectric.buildActivity(ActSplash::class.java).setup().get(), "new version", "x.y")
    }

    /** The dialog holding message: Yes opens the store page of pkg, the neutral button closes the app. */
    private fun storeOrCloseDialog(activity: Activity, message: String, pkg: String) {
        waitUntil { dialogs(message).isNotEmpty() }
        val dialog = dialogs(message).single()
        // The positive button must open the market page for pkg. The neutral button is checked
        // second, because it must finish the activity.
        click(dialog, BUTTON_POSITIVE)
        assertEquals("market://details?id=$pkg", shadowOf(activity).nextStartedActivity.dataString)
        click(dialog, BUTTON_NEUTRAL)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun wallpaperTabPlacesAdRowsAndRefreshes() {
        val data = serve()
        val list = list(launch())
        // Eight wallpapers with an ad row after every third give 3 wallpapers, an ad, 3
        // wallpapers, an ad and 2 wallpapers.
        assertEquals(listOf(0, 0, 0, 1, 0, 0, 0, 1, 0, 0), rows(list))
        // The ad row at position 3 spans all three columns through SpanSizeCallback.
        assertEquals(3, (list.layoutManager as GridLayoutManager).spanSizeLookup.getSpanSize(3))
        assertEquals("Sponsored: admob-native", (list.findViewHolderForAdapterPosition(3)!!.itemView as TextView).text)
        File(data, "latest/01.png").copyTo(File(data, "latest/09.png"))
        refresh(list)
        // A ninth image gives 9 wallpapers plus 3 ad rows, after the 3rd, 6th and 9th, for 12
        // rows.
        assertEquals(12, rows(list).size)
    }

    @Test
    fun bannerTabListsBannersAndRefreshes() {
        val data = serve()
        val list = list(launch(), 1)
        // The Banner tab gets no ad rows, so three images give three type-0 rows, and deleting one
        // leaves two after the refresh.
        assertEquals(listOf(0, 0, 0), rows(list))
        File(data, "banner/01.png").delete()
        refresh(list)
        assertEquals(2, rows(list).size)
    }

    @Test
    fun favouritesAreMarkedListedUnmarkedAndKept() {
        serve()
        var main = launch()
        // Robolectric does not start activities by itself, so the ActWallpaper is built from the
        // intent that the tap started.
        fun open(tab: Int, position: Int): ActWallpaper {
            tap(list(main, tab), position)
            return Robolectric.buildActivity(ActWallpaper::class.java, shadowOf(main).nextStartedActivity).setup().get()
        }
        val first = open(0, 0)
        assertEquals("Add to favourites", first.binding.favourite.text)
        first.binding.favourite.performClick()
        // Position 2 on the Banner tab adds a second, different favourite.
        open(1, 2).binding.favourite.performClick()
        // Pausing and resuming makes FragmentFavourite read the favourites again in onResume.
        mainController.pause().resume()
        assertEquals(2, list(main, 2).adapter!!.itemCount)
        // The same button on the first screen now takes that wallpaper out, matched by equality
        // with the stored copy.
        first.binding.favourite.performClick()
        assertEquals("Add to favourites", first.binding.favourite.text)
        mainController.pause().resume()
        assertEquals(1, list(main, 2).adapter!!.itemCount)
        // A new launch reads the same preferences, so the remaining favourite is still there.
        main = launch()
        assertEquals(1, list(main, 2).adapter!!.itemCount)
    }

    @Test
    fun menuItemsDoTheirJobs() {
        serve()
        val shadow = shadowOf(launch())
        shadow.clickMenuItem(R.id.menu_contact)
        assertEquals("mailto:dev@talnetor.com?Subject=Feedback - Talnetor Wallpapers", shadow.nextStartedActivity.dataString)
        shadow.clickMenuItem(R.id.menu_privacy)
        assertEquals(AdsUtils.PRIVACY_POLICY_URL, shadow.nextStartedActivity.dataString)
        shadow.clickMenuItem(R.id.menu_clear_cache)
        assertEquals("Cache cleared", ShadowToast.getTextOfLatestToast())
        shadow.clickMenuItem(R.id.menu_share)
        val share = shadow.nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.talnetor"))
        shadow.clickMenuItem(R.id.menu_rate)
        assertEquals(1, dialogs("Rate it").size)
        // From here on, an intent that no activity can handle throws, and the privacy item is
        // tried once more under that rule.
        shadowOf(getApplication()).checkActivities(true)
        shadow.clickMenuItem(R.id.menu_privacy)
    }

    @Test
    fun backShowsTheExitDialog() {
        serve()
        val main = launch()
        main.onBackPressed()
        storeOrCloseDialog(main, "Like Talnetor Wallpapers?", "com.talnetor")
    }

    @Test
    fun consentIsAskedOnceAndKept() {
        serve()
        launch()
        // The neutral button stores NO_CONSENT. Shown dialogs pile up across launches, so a count
        // of 1 after the second launch means it was not asked again.
        click(dialogs("Privacy policy: https://talnetor.example/privacy").single(), BUTTON_NEUTRAL)
        assertEquals("NO_CONSENT", prefs("gdpr").getString("consent", null))
        launch()
        assertEquals(1, dialogs("Privacy policy").size)
    }

    @Test
    fun ratingPromptFollowsLaunchesAndDays() {
        serve()
        val shown = (1..5).map {
            // Before the fifth launch, the stored since time moves two days back, at 86400000 ms a
            // day.
            if (it == 5) prefs("rating").edit().putLong("since", prefs("rating").getLong("since", 0) - 2 * 86400000).apply()
            launch()
            dialogs("Rate it").size
        }
        // The prompt shows on launch 2, not on 1, 3 or 4, and once more after the two days.
        assertEquals(listOf(0, 1, 1, 1, 2), shown)
    }

    private fun banner(main: ActMain): CharSequence {
        // The banner view appears once the posted load has run, and its text tells which network
        // filled it.
        waitUntil { main.binding.bannerView.childCount > 0 }
        return (main.binding.bannerView.getChildAt(0) as TextView).text
    }

    @Test
    fun adsShowTheBannerAndAnInterstitialOnTheFirstTapThenEveryThird() {
        serve()
        val main = launch()
        assertEquals("AdMob banner", banner(main))
        // Pinning tapCount and random makes the first tap show an interstitial. Each dismissal
        // then draws a new random, and the expected pattern is one ad every third tap.
        AdsUtils::class.java.getDeclaredField("tapCount").apply { isAccessible = true }.setInt(AdsUtils, 1)
        AdsUtils.random = 1
        val shown = (1..7).map {
            val ad = AdsUtils.mInterstitialAd
            tap(list(main), 0)
            assertNotNull(shadowOf(main).nextStartedActivity)
            // A shown interstitial is cleared and replaced on dismissal, so a changed
            // mInterstitialAd means one was shown.
            ad !== AdsUtils.mInterstitialAd
        }
        assertEquals(listOf(true, false, false, true, false, false, true), shown)
    }

    @Test
    fun maxAdsShowTheBannerAndOpenEachTappedWallpaperOnce() {
        // Switches the ad network in setting.json from ADMOB to MAX.
        serve { File(it, "setting.json").run { writeText(readText().replace("\"ADMOB\"", "\"MAX\"")) } }
        val main = launch()
        assertEquals("MAX banner", banner(main))
        // Clears the intents left over from launch, so each tap's intents are counted on their
        // own.
        shadowOf(main).clearNextStartedActivities()
        repeat(4) {
            tap(list(main), 0)
            assertNotNull(shadowOf(main).nextStartedActivity)
            // No second intent may follow: each tap opens exactly one ActWallpaper.
            assertNull(shadowOf(main).nextStartedActivity)
        }
    }
}
