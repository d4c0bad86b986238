/*
 * Activity that presents a privacy step and lets the user either open the privacy settings screen
 * or move on with a proceed button. The intent supplies two values, modal and exitAction, and
 * launch or showIfNeeded build that intent. onCreate enables tracking, hides the teaser image on
 * short screens and wires the settings button. onResume then relabels the proceed button and picks
 * its action. The settingsOpened flag links these steps: it is set when settings open, so the next
 * onResume shows the done label.
 */
package com.zallatia.dentapp.ui.privacy

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentButton
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.onboarding.OnboardingCompleteActivity

class OnboardingPrivacyActivity : BaseActivity() {
    private var defaultExitAction: Int = 1
    /**
     * Stays true for the rest of this instance once the settings screen is opened, and only
     * affects the label in modal mode.
     */
    private var settingsOpened: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding_privacy)

        setToolbar(toolbar2)

        if (modal) {
            showCloseButton()
        }

        AnalyticsTracker.getInstance().setTrackingEnabled(true)

        registerApplication()

        readActivityDataFromIntent()
    }

    override fun initViews() {
        // override to stub
    }

    override fun loadData() {
        // override to stub
    }

    override fun refreshData() {
        // override to stub
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // override to stub
    }

    override fun onResume() {
        super.onResume()

        // Runs on every resume, so the label updates when the user returns from
        // PrivacySettingsActivity.
        updateProceedButton()

        AnalyticsTracker.getInstance().onActivityResumed(this)
    }

    private fun registerApplication() {
        val imageViewTeaser = findViewById<ImageView>(R.id.imageViewTeaser)
        val displayMetrics = resources.displayMetrics
        // This converts pixels to dp. For example, 1920 px at density 3.0 gives 640 dp and keeps
        // the teaser, while 1600 px gives about 533 dp and hides it.
        val screenHeightDp = displayMetrics.heightPixels / displayMetrics.density

        if (screenHeightDp < 640) {
            imageViewTeaser.visibility = View.GONE
        }
    }

    private fun readActivityDataFromIntent() {
        findViewById<DentButton>(R.id.buttonGoToPrivacy).setOnClickListener {
            openPrivacySettings()
        }
    }

    private fun updateProceedButton() {
        // Label rules: non-modal always shows proceed, modal shows done after settings were
        // opened, and otherwise shows later.
        var text = getString(R.string.privacy_later_button)
        if (!modal) {
            text = getString(R.string.proceed_button)
        } else if (settingsOpened) {
            text = getString(R.string.network_error_dialog_done)
        }

        findViewById<DentButton>(R.id.buttonProceed).text = text

        // exit action 1 only closes this screen
        if (exitAction == 1) {
            findViewById<DentButton>(R.id.buttonProceed).setOnClickListener { finish() }
        } else {
            // Any exitAction other than 1 starts the completion screen and finishes this one.
            findViewById<DentButton>(R.id.buttonProceed).setOnClickListener { openOnboardingComplete() }
        }
    }

    private fun openPrivacySettings() {
        startActivity(Intent(this, PrivacySettingsActivity::class.java))
        // This is set right after starting the settings screen, so the following onResume sees it.
        settingsOpened = true
    }

    private fun openOnboardingComplete() {
        startActivity(Intent(this, OnboardingCompleteActivity::class.java))
        finish()
    }

    override fun onBackPressed() {
        // In non-modal mode back is ignored, so the proceed button is the only way forward.
        if (modal) {
            super.onBackPressed()
        }
    }

    companion object {

        private const val EXTRA_MODAL = "isModal"
        private const val EXTRA_EXIT_ACTION = "finishedAction"

        /**
         * Shows the onboarding privacy activity if needed.
         * @return True if the activity was shown, otherwise false
         */
        fun showIfNeeded(activity: Activity, modal: Boolean): Boolean {
            // A user who is not logged in gets tracking enabled and no screen.
            if (!AccountManager.isLoggedIn()) {
                AnalyticsTracker.getInstance().setTrackingEnabled(true)
                return false
            }


            if (!AnalyticsTracker.getInstance().isPrivacyOnboardingCompleted()) {
                // This uses the default exitAction of 1, so proceeding only closes the screen.
                launch(activity, modal)

                return true
            }

            return false
        }

        /**
         * Launches [OnboardingPrivacyActivity] with given parameters
         * @param activity caller [Activity]
         * @param modal Boolean if [OnboardingPrivacyActivity] is modal
         * @param exitAction 1 closes the screen on proceed, any other value opens [OnboardingCompleteActivity]
         */
        fun launch(activity: Activity, modal: Boolean, exitAction: Int = 1) {
            val intent = Intent(activity, OnboardingPrivacyActivity::class.java)
            intent.putExtra(EXTRA_MODAL, modal)
            intent.putExtra(EXTRA_EXIT_ACTION, exitAction)
            activity.startActivity(intent)
        }
    }

    /**
     * Both values are re-read from the intent on every access, with defaults of false and 1 when
     * the extra is absent.
     */
    private val modal: Boolean
        get() = intent.getBooleanExtra(EXTRA_MODAL, false)

    private val exitAction: Int
        get() = intent.getIntExtra(EXTRA_EXIT_ACTION, 1)
}
