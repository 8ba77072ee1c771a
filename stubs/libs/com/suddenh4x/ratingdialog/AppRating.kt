// Stand-in for the rating dialog library (not served here), written from the app's calls. The store's in-app
// review card is a store service: a plain dialog stands in for it.
package com.suddenh4x.ratingdialog

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AlertDialog
import com.suddenh4x.ratingdialog.preferences.RatingThreshold
import java.util.concurrent.TimeUnit

object AppRating {

    class Builder(private val activity: AppCompatActivity) {
        private var minimumLaunchTimes = 5
        private var minimumDays = 3
        private var minimumLaunchTimesToShowAgain = 5
        private var minimumDaysToShowAgain = 14
        private val prefs = activity.getSharedPreferences("rating", Context.MODE_PRIVATE)

        fun useGoogleInAppReview() = this
        fun setMinimumLaunchTimes(times: Int) = apply { minimumLaunchTimes = times }
        fun setMinimumDays(days: Int) = apply { minimumDays = days }
        fun setMinimumLaunchTimesToShowAgain(times: Int) = apply { minimumLaunchTimesToShowAgain = times }
        fun setMinimumDaysToShowAgain(days: Int) = apply { minimumDaysToShowAgain = days }
        fun setRatingThreshold(threshold: RatingThreshold) = this

        /**
         * Counts a launch; shows the prompt once the launches and days since the first launch reach the
         * minimums, or, after a prompt, once the launches and days since it reach the ...ToShowAgain ones.
         */
        fun showIfMeetsConditions() {
            val now = System.currentTimeMillis()
            val launches = prefs.getInt("launches", 0) + 1
            val since = prefs.getLong("since", now)
            prefs.edit().putInt("launches", launches).putLong("since", since).apply()
            val days = TimeUnit.MILLISECONDS.toDays(now - since)
            val shown = prefs.getBoolean("shown", false)
            if (if (shown) launches >= minimumLaunchTimesToShowAgain && days >= minimumDaysToShowAgain
                else launches >= minimumLaunchTimes && days >= minimumDays) showNow()
        }

        /** Shows the prompt at once; counting starts again from here. */
        fun showNow() {
            prefs.edit().putInt("launches", 0).putLong("since", System.currentTimeMillis()).putBoolean("shown", true).apply()
            AlertDialog.Builder(activity)
                .setTitle("Enjoying the app?")
                .setMessage("Rate it on the store.")
                .setPositiveButton("OK", null)
                .show()
        }
    }
}
