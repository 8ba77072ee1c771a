// Stand-in for the GDPR consent dialog library (not served here), written from the app's calls: the consent
// is kept in SharedPreferences; with none stored the activity is asked to request it.
package com.michaelflisar.gdprdialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.michaelflisar.gdprdialog.helper.GDPRPreperationData

/**
 * Keeps the consent choice as an enum name under "consent" in the "gdpr" preferences.
 * checkIfNeedsToBeShown asks the activity to request consent when nothing is stored, and otherwise
 * reports the stored value with isNewState false. showDialog stores the chosen value and reports
 * it with isNewState true. Location is always UNDEFINED. Only the privacy policy, no-consent and
 * forced-selection options have any effect; the other setup calls are ignored.
 */
class GDPRNetwork

object GDPRDefinitions {
    @JvmField
    val ADMOB = GDPRNetwork()
}

enum class GDPRLocationCheck {
    TIMEZONE;

    companion object {
        @JvmField
        val DEFAULT = values()
    }
}

enum class GDPRLocation { UNDEFINED }

enum class GDPRConsent { NO_CONSENT, NON_PERSONAL_CONSENT_ONLY, PERSONAL_CONSENT }

class GDPRConsentState(val consent: GDPRConsent, val location: GDPRLocation)

class GDPRSetup(vararg networks: GDPRNetwork) {
    internal var privacyPolicy = ""
    internal var allowNoConsent = false
    internal var forceSelection = false

    fun withPrivacyPolicy(url: String) = apply { privacyPolicy = url }
    fun withAllowNoConsent(allow: Boolean) = apply { allowNoConsent = allow }
    fun withForceSelection(force: Boolean) = apply { forceSelection = force }
    fun withPaidVersion(paid: Boolean) = this
    fun withExplicitAgeConfirmation(ask: Boolean) = this
    fun withCheckRequestLocation(vararg checks: GDPRLocationCheck) = this
    fun withBottomSheet(bottomSheet: Boolean) = this
    fun withCustomDialogTheme(theme: Int) = this
    fun withShortQuestion(short: Boolean) = this
    fun withNoToolbarTheme(noToolbar: Boolean) = this
    fun withShowPaidOrFreeInfoText(show: Boolean) = this
}

class GDPR private constructor() {

    interface IGDPRCallback {
        fun onConsentNeedsToBeRequested(data: GDPRPreperationData?)
        fun onConsentInfoUpdate(consentState: GDPRConsentState?, isNewState: Boolean)
    }

    fun <T> checkIfNeedsToBeShown(activity: T, setup: GDPRSetup) where T : Activity, T : IGDPRCallback {
        val stored = activity.getSharedPreferences("gdpr", 0).getString("consent", null)
        if (stored == null) activity.onConsentNeedsToBeRequested(GDPRPreperationData(GDPRLocation.UNDEFINED))
        else activity.onConsentInfoUpdate(GDPRConsentState(GDPRConsent.valueOf(stored), GDPRLocation.UNDEFINED), false)
    }

    /** Offers personal ads, non-personal ads and, where the setup allows it, no consent; stores and reports the choice. */
    fun <T> showDialog(activity: T, setup: GDPRSetup, location: GDPRLocation) where T : Activity, T : IGDPRCallback {
        fun choose(consent: GDPRConsent) {
            activity.getSharedPreferences("gdpr", 0).edit().putString("consent", consent.name).apply()
            activity.onConsentInfoUpdate(GDPRConsentState(consent, location), true)
        }
        val builder = AlertDialog.Builder(activity)
            .setMessage("May our ad partners use your data for personal ads?\nPrivacy policy: ${setup.privacyPolicy}")
            .setCancelable(!setup.forceSelection)
            .setPositiveButton("Personal ads") { _, _ -> choose(GDPRConsent.PERSONAL_CONSENT) }
            .setNegativeButton("Non-personal ads") { _, _ -> choose(GDPRConsent.NON_PERSONAL_CONSENT_ONLY) }
        if (setup.allowNoConsent) builder.setNeutralButton("No consent") { _, _ -> choose(GDPRConsent.NO_CONSENT) }
        builder.show()
    }

    companion object {
        private val instance = GDPR()

        @JvmStatic
        fun getInstance() = instance
    }
}
