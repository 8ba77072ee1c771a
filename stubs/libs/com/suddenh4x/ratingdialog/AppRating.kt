// Stand-in for the rating dialog library (not served here), written from the app's calls. The store's in-app
// review card is a store service: a plain dialog stands in for it.
package com.suddenh4x.ratingdialog

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.suddenh4x.ratingdialog.preferences.RatingThreshold

object AppRating {

    class Builder(private val activity: AppCompatActivity) {
        private var launches = 0
        private var days = 0
        private var launchesAgain = 0
        private var daysAgain = 0
        private val prefs = activity.getSharedPreferences("rating", 0)

        fun useGoogleInAppReview() = this
        fun setMinimumLaunchTimes(times: Int) = apply { launches = times }
        fun setMinimumDays(days: Int) = apply { this.days = days }
        fun setMinimumLaunchTimesToShowAgain(times: Int) = apply { launchesAgain = times }
        fun setMinimumDaysToShowAgain(days: Int) = apply { daysAgain = days }
        fun setRatingThreshold(threshold: RatingThreshold) = this

        /** Counts a launch; shows the prompt once the launches and days since the first launch, or since the last prompt, reach the minimums. */
        fun showIfMeetsConditions() {
            val now = System.currentTimeMillis()
            val count = prefs.getInt("launches", 0) + 1
            val since = prefs.getLong("since", now)
            prefs.edit().putInt("launches", count).putLong("since", since).apply()
            val passed = (now - since) / 86400000
            if (if (prefs.getBoolean("shown", false)) count >= launchesAgain && passed >= daysAgain
                else count >= launches && passed >= days) showNow()
        }

        /** Shows the prompt at once; counting starts again from here. */
        fun showNow() {
            prefs.edit().putInt("launches", 0).putLong("since", System.currentTimeMillis()).putBoolean("shown", true).apply()
            AlertDialog.Builder(activity).setMessage("Enjoying the app? Rate it on the store.").setPositiveButton("OK", null).show()
        }
    }
}
