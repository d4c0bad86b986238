/*
 * Hosts either the login or the registration fragment, chosen from the activity's launch data, and
 * reacts to authentication events delivered through the base activity's notification mechanism.
 * Registering in setupContent selects the event types; handleNotification then toggles a progress
 * view on start and failure, and checks authentication on change and on every resume. Once
 * authentication is valid it hides progress and opens onboarding. An activity result with the
 * matching request code is passed to AuthenticationManager with this activity.
 */
package com.zallatia.dentuicore.ui.signin

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View

import androidx.fragment.app.Fragment

import com.zallatia.dentcore.model.authentication.AuthenticationMethodType

import app.ui.signin.LoginFragment
import app.ui.signin.RegistrationFragment
import app.flags.AuthenticationManager
import app.base.BaseActivity
import app.core.DentRepository.AppEvent
import app.core.DentRepository.AppEvent.EventType
import app.account.onboarding.OnboardingNavigator
import app.support.LifecycleEvent
import app.support.NativeButtonFactory
import app.duration.DimensionUtils as ViewUtils

import com.zallatia.dentapp.R

class RegistrationLoginActivity : BaseActivity() {
  enum class AccountMode {
    CreateAccount,
    SignIn;
  }

  override fun getEventBusMode() = LifecycleEvent.OnDestroy

  override fun setupContent() {
    // These four types are the ones handleNotification reacts to; other types fall through to the
    // empty else branch.
    notificationTypes.add(EventType.AUTHENTICATION_CHANGED)
    notificationTypes.add(EventType.AUTHENTICATION_STARTED)
    notificationTypes.add(EventType.AUTHENTICATION_FAILED)
    notificationTypes.add(EventType.AUTHENTICATION_RECEIVED)
  }

  private fun showSignIn() = replaceFragment(LoginFragment())
  private fun showCreateAccount() = replaceFragment(RegistrationFragment())

  private fun handleAuthState() {
    // Also runs from onResume, so returning here while already authenticated moves straight to
    // onboarding.
    if (AuthenticationManager.hasValidAuthentication()) {
      showProgress(false)
      OnboardingNavigator.openOnboarding(this)
    }
  }

  private fun showInitialFragment() {
    when (getMode()) {
      AccountMode.CreateAccount -> showCreateAccount()
      AccountMode.SignIn -> showSignIn()
    }
  }

  private fun replaceFragment(fragment: Fragment) = supportFragmentManager
    .beginTransaction()
    .setCustomAnimations(0, 0)
    .add(R.id.fragmentContainer, fragment)
    .commit()

  private fun showProgress(shouldShowProgress: Boolean) =
    findViewById<View?>(R.id.progressView)?.let { ViewUtils.setVisible(it, shouldShowProgress) }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_registration_login)

    setToolbarTitle("")
    setSupportActionBar(toolbar)
    resetActionBarStyle()

    // After recreation the fragment manager restores the existing fragment, so adding another
    // would stack a duplicate.
    if (savedInstanceState == null) {
      showInitialFragment()
    }
  }

  override fun onResume() {
    super.onResume()
    handleAuthState()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // Toolbar up navigation behaves exactly like the back button.
    if (item.itemId == android.R.id.home) {
      this.onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }

  override fun handleNotification(notification: AppEvent) {
    when (notification.eventType) {
      EventType.AUTHENTICATION_CHANGED -> handleAuthState()
      EventType.AUTHENTICATION_STARTED -> showProgress(true)
      EventType.AUTHENTICATION_FAILED -> showProgress(false)
      EventType.AUTHENTICATION_RECEIVED -> startGoogleSignIn()
      else -> {}
    }
  }

  override fun refreshOnResume() {}

  override fun refreshContent() {}

  private fun startGoogleSignIn() = NativeButtonFactory.showOnboardingCompleteIfRegistering(this)

  override fun usesTransparentStatusBar() = true

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Result of the Google sign-in flow
    if (requestCode == 7887) {
      // Pairs this activity with the result data; the result code is not checked before
      // forwarding.
      val contextIntent = AuthenticationManager.ContextIntentPair(this, data)
      AuthenticationManager.handleAdditionalInfo(contextIntent, AuthenticationMethodType.SignInWithGoogle)
    }

    // Called for every request code so other results still reach the superclass and its fragments.
    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * Falls back to CreateAccount when activityData is missing or is not an AccountMode.
   */
  fun getMode() = activityData as? AccountMode? ?: AccountMode.CreateAccount

  companion object Launcher {
    @Suppress("MemberVisibilityCanBePrivate")
    fun createIntent(context: Context, mode: AccountMode): Intent? = BaseActivity.createIntent(context, RegistrationLoginActivity::class.java, mode)

    fun start(fragment: Fragment, mode: AccountMode) {
      // Returns without launching if the fragment is detached or no intent could be built.
      val context = fragment.context ?: return
      val intent = createIntent(context, mode) ?: return

      fragment.startActivity(intent)
    }
  }
}
