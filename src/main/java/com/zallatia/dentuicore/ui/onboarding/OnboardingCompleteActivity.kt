/*
 * Shows the final onboarding screen using the onboarding-complete layout and title, with back
 * press disabled. The BaseActivity content hooks are all left empty, so nothing is loaded or
 * refreshed after creation. Callers open it through start, which builds a plain Intent with no
 * extras.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.core.DentRepository
import com.zallatia.dentapp.R

class OnboardingCompleteActivity : BaseActivity() {
    // BaseActivity overrides
    override fun setupContent() {
        // Do nothing
    }

    override fun refreshOnResume() {
        // Do nothing
    }

    override fun refreshContent() {
        // Do nothing
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        // Do nothing
    }

    // Activity lifecycle
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_onboarding_complete)

        setToolbarTitle(R.string.onboarding_complete_title)
        setSupportActionBar(toolbar)

        // Passes true so back press is disabled on this last screen.
        setBackPressDisabled(true)
    }

    // Companion
    companion object {
        fun start(activity: Activity) =
            activity.startActivity(Intent(activity, OnboardingCompleteActivity::class.java))
    }
}
