/*
 * Privacy onboarding screen that offers a jump to privacy settings and a button to leave. The
 * isModal extra controls the back button, the dark action bar and the button label. The
 * finishedAction extra decides whether leaving just closes the screen or opens onboarding
 * completion. The proceed button is rebuilt in onResume, so coming back from settings can change
 * its label.
 */
package com.zallatia.dentuicore.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import app.base.BaseActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.onboarding.OnboardingCompleteActivity
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import com.zallatia.dentuicore.ui.views.DentButton

class OnboardingPrivacyActivity : BaseActivity() {

    /**
     * Set when settings are launched and read in onResume, which runs again once the user returns
     * from settings.
     */
    private var privacySettingsOpened = false
    private var finishedAction = 1

    // 1 closes this screen, any other value continues to the onboarding completion
    private val finishedActionExtra: Int
        get() = intent.getIntExtra("finishedAction", 1)

    private val isModal: Boolean
        get() = intent.getBooleanExtra("isModal", false)

    private fun finishToOnboardingComplete() {
        val intent = Intent(this, OnboardingCompleteActivity::class.java)
        startActivity(intent)
        finish()
    }

    private fun openPrivacySettings() {
        val intent = Intent(this, PrivacySettingsActivity::class.java)
        startActivity(intent)
        privacySettingsOpened = true
    }

    private fun setupPrivacyButton() {
        val privacyButton = findViewById<DentButton>(R.id.buttonGoToPrivacy)
        privacyButton.setOnSingleClickListener {
            openPrivacySettings()
        }
    }

    /**
     * Label outcomes: not modal gives proceed; modal before settings were opened gives later;
     * modal after settings were opened gives done.
     */
    private fun updateProceedButton() {
        var label =  getString(R.string.privacy_later_button)
        if (!isModal) {
            label = getString(R.string.proceed_button)
        } else {
            if (privacySettingsOpened)
                label = getString(R.string.network_error_dialog_done)
        }
        val proceedButton = findViewById<DentButton>(R.id.buttonProceed)
        proceedButton.text = label
        // Neither branch is remembered between calls; each onResume sets the click listener again
        // from the extra, which defaults to 1 when it is missing.
        if (finishedActionExtra == 1) {
            proceedButton.setOnSingleClickListener {
                finish()
            }
        } else {
            proceedButton.setOnSingleClickListener {
                finishToOnboardingComplete()
            }
        }
    }

    private fun hideLogoOnSmallScreen() {
        val logoImageView = findViewById<ImageView>(R.id.imageViewTeaser)
        val displayMetrics = resources.displayMetrics
        val screenHeightPixels = displayMetrics.heightPixels
        val screenDensity = displayMetrics.density

        // Example: 1920 px at density 3.0 is exactly 640 dp, so the logo stays; 1794 px at 3.0 is
        // 598 dp, so it is hidden.
        val screenHeightDp = screenHeightPixels / screenDensity

        if (screenHeightDp < 640) {
            logoImageView.setVisibility(View.GONE);
        }
    }

    override fun onBackPressed() {
        // In the non-modal flow, back does nothing, so the proceed button is the only way out.
        if (isModal) {
            super.onBackPressed()
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding_privacy)
        setToolbarTitle(R.string.privacy_onboarding_title)
        setSupportActionBar(toolbar)

        if (isModal) {
            applyDarkActionBar()
        }
        // Records the screen as shown on every creation, including re-creation.
        AnalyticsManager.instance.setPrivacyOnboardingShown(true)

        hideLogoOnSmallScreen()
        setupPrivacyButton()
    }

    override fun refreshContent() {
    }

    override fun setupContent() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    override fun refreshOnResume() {
    }

    override fun onResume() {
        super.onResume()
        // Runs on every return, so the label reflects a visit to privacy settings made from this
        // screen.
        updateProceedButton()
        AnalyticsManager.instance.trackActivityScreen(this)
    }

    companion object
}
