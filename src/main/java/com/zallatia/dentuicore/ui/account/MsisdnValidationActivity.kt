/*
 * Runs phone-number validation for a pending account by switching one fragment container between
 * four screens: phone entry, flash-call permission request, a retry/waiting screen and code entry.
 * The pending account travels in the launch intent and is read back on demand by the fragment
 * factories and the phone/password getters. currentFragment is the shared state: each show method
 * checks its type to avoid reshowing the same screen, and replaceFragment updates it. Permission
 * results, error events and fragment callbacks move the flow between screens; code-entry outcomes
 * go to AuthenticationManager, and a failed code ends the activity with a result code.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import animation.AccountAvatarUtils
import app.authentication.PhoneAuthentication
import app.base.PermissionCheckingActivity
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.ui.onboarding.SmsReceiver
import app.core.DentRepository
import app.core.PermissionRequester
import app.flags.AuthenticationManager
import account.flashcall.ui.FlashCallValidationFragment
import account.flashcall.ui.MsisdnFlashCallAuthorizationFragment
import account.flashcall.ui.MsisdnFlashCallRetryFragment
import app.log.Logger
import app.account.onboarding.MsisdnValidationFragment
import app.account.onboarding.ValidationType
import com.zallatia.dentapp.R
import app.support.ResultCode
import org.greenrobot.eventbus.EventBus

class MsisdnValidationActivity : PermissionCheckingActivity() {

  /**
   * Set by replaceFragment before the transaction commits, so the type checks in the show methods
   * see the new screen at once.
   */
  private var currentFragment: Fragment? = null
  private var smsReceiver: SmsReceiver? = null
  /**
   * Kept from onCreate; null means first creation, which gates startValidation and makes
   * isFlashCallAllowed rely only on hasFlashCallMethod.
   */
  private var savedState: Bundle? = null
  /**
   * Stays false until the post from onStart fires; onBackPressed and onSupportNavigateUp do
   * nothing while it is false.
   */
  private var canGoBack = false
  /**
   * Stores isFlashCallAllowed across recreation so flash-call mode is kept even if
   * hasFlashCallMethod later returns false.
   */
  private val flashCallAllowedKey = "is_flash_call_validation_allowed"
  private val enterAnimation: Int = R.anim.screen_enter
  private val exitAnimation: Int = R.anim.screen_exit

  companion object Launcher {
    /**
     * Returns false without launching when data is invalid. Falls back to the application context
     * if the fragment is detached, and starts the activity from the fragment so the result goes to
     * that fragment.
     */
    fun start(data: PendingAccountData, fragment: Fragment, requestCode: Int): Boolean {
      if (!data.isValid) { return false }
      val verified = Intent(fragment.context ?: UiCoreProvider.applicationContext(), MsisdnValidationActivity::class.java)
      AccountAvatarUtils.putPendingAccountData(verified, data)
      fragment.startActivityForResult(verified, requestCode)
      return true
    }
  }

  override fun onCallLogPermissionGranted() {
    showCodeEntryAnimated()
  }

  /**
   * With an SMS method, switches to animated phone entry and starts sign-in; otherwise only
   * refreshes the flash-call permission screen if it is the current one.
   */
  override fun onPermissionDenied() {
    if (DentRepository.hasSmsMethod()) {
      continueValidation()
    } else if (currentFragment is MsisdnFlashCallAuthorizationFragment) {
      (currentFragment as MsisdnFlashCallAuthorizationFragment).refreshView()
    }
  }

  override fun setupContent() {
    // Adds ERROR_OCCURRED to notificationTypes, the only event type handleNotification acts on.
    notificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
  }

  override fun refreshOnResume() { }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    savedState = savedInstanceState
    setContentView(R.layout.activity_msisdn_validation)
    setToolbarTitle(R.string.msisdn_validation_title)
    setSupportActionBar(toolbar)
    applyLightActionBar()
    resolveInitialScreen()
  }

  /**
   * Flash call not allowed gives phone entry, as does having both the phone-state permission and
   * an SMS method. Otherwise, no call-log permission gives phone entry, call-log without SMS
   * permission gives the flash-call permission screen, and both give code entry without animation.
   */
  private fun resolveInitialScreen() {
    if (!isFlashCallAllowed()) {
      showPhoneEntryImmediately()
      return
    }

    val hasPermissions: Boolean = PermissionRequester.hasPhoneStatePermission(this) && DentRepository.hasSmsMethod()
    if (!hasPermissions) {
      if (!PermissionRequester.hasCallLogPermission(applicationContext)) {
        showPhoneEntryImmediately()
      } else if (!PermissionRequester.hasSmsPermission(applicationContext)) {
        showFlashCallFallback()
      } else {
        showCodeEntry(false)
      }
    } else {
      showPhoneEntryImmediately()
    }
  }

  override fun refreshContent() { }

  /**
   * Acts only on error events that carry a payload; scheduleTitleUpdate narrows this further to
   * the code-entry screen.
   */
  override fun handleNotification(event: DentRepository.AppEvent) {
    if (event.eventType != DentRepository.AppEvent.EventType.ERROR_OCCURRED) { return }
    if (event.payload != null) { scheduleTitleUpdate() }
  }

  /**
   * Back presses are swallowed until canGoBack is set; after that,
   * AuthenticationManager.logoutUser runs before the default back handling.
   */
  override fun onBackPressed() {
    if (canGoBack) {
      AuthenticationManager.logoutUser()
      super.onBackPressed()
    }
  }

  override fun onStart() {
    super.onStart()
    // Paired with unregisterSmsReceiver in onStop, so the receiver listens only while the activity
    // is started.
    registerSmsReceiver()
    // Back navigation is only allowed once the screen has been visible for a moment
    Handler().postDelayed(Runnable { enableBackNavigation(this) }, 500L)
  }

  override fun onStop() {
    unregisterSmsReceiver()
    super.onStop()
  }

  override fun onDestroy() {
    super.onDestroy()
    // Registration happens in onResume, but unregistering happens only here, so the activity stays
    // subscribed while paused or stopped.
    EventBus.getDefault().unregister(this)
  }

  override fun onResume() {
    super.onResume()
    // onResume runs on every return to the foreground, and EventBus throws if an already
    // registered subscriber registers again.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this)
    }
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    // isFlashCallAllowed ORs in the earlier saved flag, so once this stores true it stays true
    // across later recreations.
    outState.putBoolean(flashCallAllowedKey, isFlashCallAllowed())
  }

  /**
   * Returns false without navigating while back is disabled; otherwise runs the back handling
   * (including logout) and then the default up navigation.
   */
  override fun onSupportNavigateUp(): Boolean {
    if (canGoBack) {
      onBackPressed()
      return super.onSupportNavigateUp()
    }
    return false
  }

  private fun enableBackNavigation(activity: MsisdnValidationActivity) {
    activity.canGoBack = true
  }

  /**
   * Acts only while code entry is showing; after 1000 ms it swaps in the retry screen.
   */
  private fun scheduleTitleUpdate() {
    if (currentFragment !is FlashCallValidationFragment) { return }
    Handler().postDelayed(Runnable { runTitleUpdate(this) }, 1000L)
  }

  private fun runTitleUpdate(activity: MsisdnValidationActivity) {
    activity.updateTitle()
  }

  /**
   * Skipped if the retry screen is already current; the title changes only when the swap went
   * through.
   */
  private fun updateTitle() {
    val onRetryPhoneEntry = currentFragment is MsisdnFlashCallRetryFragment
    if (onRetryPhoneEntry) { return }

    val success = replaceFragment(createWaitingFragment(), enterAnimation, exitAnimation)
    if (success) { toolbar?.setTitle(R.string.flash_call_validation_title) }
  }

  private fun showFlashCallFallback() {
    val alreadyShowing = currentFragment is MsisdnFlashCallAuthorizationFragment
    if (alreadyShowing) { return }

    val success = replaceFragment(createFlashCallFragment(), 0, 0)
    if (success) { toolbar?.setTitle(R.string.flash_call_validation_title) }
  }

  private fun showPhoneEntryImmediately() {
    // Sign-in starts right away, without waiting for user input on this screen, but only on first
    // creation, so a recreation sends no new request.
    showPhoneEntry(false)
    if (savedState == null) { startValidation() }
  }

  /**
   * An animation id of 0 in setCustomAnimations means no animation, so animate=false swaps
   * instantly.
   */
  private fun showPhoneEntry(animate: Boolean) {
    val alreadyShowing = currentFragment is MsisdnValidationFragment
    if (alreadyShowing) { return }

    val enter = if (animate) enterAnimation else 0
    val exit = if (animate) exitAnimation else 0
    val success = replaceFragment(createPhoneFragment(), enter, exit)
    if (success) { toolbar?.setTitle(R.string.msisdn_validation_title) }
  }

  private fun showPhoneEntryAnimated() {
    showPhoneEntry(true)
  }

  private fun showCodeEntry(animate: Boolean) {
    val alreadyShowing = currentFragment is FlashCallValidationFragment
    if (alreadyShowing) { return }

    val enter = if (animate) enterAnimation else 0
    val exit = if (animate) exitAnimation else 0
    val fragment = createCodeFragment()
    val success = replaceFragment(fragment, enter, exit)
    // The listener is attached only after a successful replace; if the activity is no longer
    // alive, the new fragment is dropped without one.
    if (success) {
      fragment.usageListener = object : FlashCallValidationFragment.ValidationListener {
        override fun onValidationSucceeded(usage: ValidationType) {
          val phone = getPendingPhoneNumber()
          val password = getPendingPassword()
          // If the intent lacks a phone number or password, the success path reports a default
          // error instead of credentials.
          val auth = if (phone != null && password != null) {
            PhoneAuthentication.PhoneCredentials(phone, password)
          } else {
            val factory = ResponseErrorInfo.FACTORY
            val error = factory.createDefaultError(this@MsisdnValidationActivity)
            PhoneAuthentication.PhoneError(error)
          }
          AuthenticationManager.handleAdditionalInfo(auth, AuthenticationMethodType.SignInWithMSISDN)
        }

        override fun onValidationFailed(usage: ValidationType) {
          val factory = ResponseErrorInfo.FACTORY
          val error = factory.createDefaultError(this@MsisdnValidationActivity)
          val auth = PhoneAuthentication.PhoneError(error)
          AuthenticationManager.handleAdditionalInfo(auth, AuthenticationMethodType.SignInWithMSISDN)
          // Uses the enum ordinal as the result code that the launching fragment receives.
          setResult(ResultCode.ACCOUNT_VALIDATION_FAILED.ordinal)
          finish()
        }
      }
      toolbar?.setTitle(R.string.flash_call_validation_title)
    }
  }

  private fun showCodeEntryAnimated() {
    showCodeEntry(true)
  }

  /**
   * Returns false without touching currentFragment when the activity is not alive. Returns true
   * with no transaction for the same instance. commit() runs asynchronously, so the fragment is
   * attached some time after this returns.
   */
  private fun replaceFragment(fragment: Fragment, enterAnim: Int, exitAnim: Int): Boolean {
    if (!isAlive()) { return false }
    if (currentFragment == fragment) { return true }

    currentFragment = fragment
    val transaction = supportFragmentManager.beginTransaction()
    transaction.setCustomAnimations(enterAnim, exitAnim)
    transaction.replace(R.id.fragmentContainer, fragment)
    transaction.commit()
    return true
  }

  /**
   * Reached from a denied permission when an SMS method exists, and from the retry screen's retry
   * callback.
   */
  private fun continueValidation() {
    showPhoneEntryAnimated()
    startValidation()
  }

  private fun onLoadingContinue(activity: MsisdnValidationActivity) {
    activity.continueValidation()
  }

  private fun onFlashCallRetry(activity: MsisdnValidationActivity) {
    activity.requestPermissions()
  }

  private fun showCodeEntryFromCallback(activity: MsisdnValidationActivity) {
    activity.showCodeEntryAnimated()
  }

  /**
   * Does nothing if the phone number or password is missing from the intent data.
   */
  private fun startValidation() {
    val number = getPendingPhoneNumber() ?: return
    val password = getPendingPassword() ?: return
    val ctx = applicationContext
    DentRepository.signIn(ctx, number, password)
  }

  private fun createPhoneFragment(): MsisdnValidationFragment {
    val fragment = MsisdnValidationFragment()
    fragment.setPendingAccount(AccountAvatarUtils.getPendingAccountData(intent))
    return fragment
  }

  private fun createFlashCallFragment(): MsisdnFlashCallAuthorizationFragment {
    val fragment = MsisdnFlashCallAuthorizationFragment()
    // The action button asks for permissions again; the result comes back through
    // onCallLogPermissionGranted or onPermissionDenied.
    fragment.onActionCallback = {
      onFlashCallRetry(this@MsisdnValidationActivity)
    }
    // On resume, waits 200 ms before switching to animated code entry.
    fragment.onResumeCallback = {
      Handler().postDelayed({ showCodeEntryFromCallback(this@MsisdnValidationActivity) }, 200L)
    }
    return fragment
  }

  private fun createWaitingFragment(): Fragment {
    val fragment = MsisdnFlashCallRetryFragment()
    // The SMS callback jumps to code entry; retry goes back to phone entry and starts sign-in
    // again.
    fragment.onSmsCallback = {
      showCodeEntryFromCallback(this@MsisdnValidationActivity)
    }
    fragment.onRetryCallback = {
      onLoadingContinue(this@MsisdnValidationActivity)
    }
    return fragment
  }

  private fun createCodeFragment(): FlashCallValidationFragment {
    val fragment = FlashCallValidationFragment()
    fragment.accountData = AccountAvatarUtils.getPendingAccountData(intent)
    return fragment
  }

  /**
   * Reads the intent on every call; returns null when no pending data is attached.
   */
  private fun getPendingPassword(): String? {
    val data = AccountAvatarUtils.getPendingAccountData(intent)
    return data?.password
  }

  private fun getPendingPhoneNumber(): String? {
    val data = AccountAvatarUtils.getPendingAccountData(intent)
    return data?.phoneNumber
  }

  /**
   * Example: on recreation with the saved flag true and hasFlashCallMethod false, this returns
   * true; on first creation savedState is null, so only the method check counts.
   */
  private fun isFlashCallAllowed(): Boolean {
    val hasMethod = DentRepository.hasFlashCallMethod()
    val savedAllowed = savedState?.getBoolean(flashCallAllowedKey, false) ?: false
    return hasMethod || savedAllowed
  }

  /**
   * Builds a new filter on each start but reuses one receiver instance. Registration errors are
   * logged and swallowed so onStart carries on.
   */
  private fun registerSmsReceiver() {
    val filter = IntentFilter()
    filter.addAction("android.provider.Telephony.SMS_RECEIVED")
    if (smsReceiver == null) { smsReceiver = SmsReceiver() }
    try {
      registerReceiver(smsReceiver, filter)
    } catch (error: Throwable) {
      val msg = error.toString()
      Logger.logInfo(msg)
      error.printStackTrace()
    }
  }

  private fun unregisterSmsReceiver() {
    // smsReceiver is never cleared, so this tries to unregister on every stop; the
    // IllegalArgumentException Android throws for an unregistered receiver is logged and
    // swallowed.
    val receiver = smsReceiver ?: return
    try {
      unregisterReceiver(receiver)
    } catch (error: Throwable) {
      val msg = error.toString()
      Logger.logInfo(msg)
      error.printStackTrace()
    }
  }
}
