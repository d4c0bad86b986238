/*
 * Shows the onboarding-complete screen with its title and toolbar, and blocks the back press. When
 * the activity is destroyed it records onboarding as complete through AccountManager. The
 * BaseActivity data and notification hooks are left empty.
 */
package com.zallatia.dentapp.ui.onboarding

import app.core.DentRepository.AppEvent as AccountNotification

import android.os.Bundle
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.ui.BaseActivity

class OnboardingCompleteActivity : BaseActivity() {

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_onboarding_complete)
    setToolbarTitle(R.string.onboarding_complete_title)
    setToolbar(toolbar2)
    setBackPressBlocked(true)
  }

  override fun initViews() {}

  override fun refreshData() {}

  override fun loadData() {}

  override fun onDestroy() {
    super.onDestroy()
    // Runs on every destruction, including recreation after a configuration change, and passes the
    // application context.
    AccountManager.completeOnboarding(DentApplication.AppContext())
  }

  override fun onNetworkNotificationReceived(notification: AccountNotification) {}

  companion object
}
