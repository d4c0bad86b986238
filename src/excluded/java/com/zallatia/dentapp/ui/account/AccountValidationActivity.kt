/*
 * Runs account validation for a pending account passed in the launch intent, choosing between an
 * SMS code screen and a flash-call flow. decideInitialScreen picks the first fragment from the
 * pending validation state, the flag restored from the saved state and the phone permissions.
 * Fragment callbacks, permission results and error notifications then move between screens, and
 * currentFragment records which one is shown. Each fragment is built lazily once per activity and
 * reads the pending account from the intent, and the SMS code is sent whenever the validation
 * screen is shown.
 */
package com.zallatia.dentapp.ui.account

import app.core.DentRepository.AppEvent as AccountNotification

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.provider.Telephony.Sms.Intents.SMS_RECEIVED_ACTION
import androidx.fragment.app.Fragment
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.helpers.AccountIntentHelper
import com.zallatia.dentapp.logging.AppLogger
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.managers.FlashCallPermissions
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentcore.model.PermissionInfo
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.PermissionRequest
import com.zallatia.dentapp.ui.onboarding.SmsReceiver
import org.greenrobot.eventbus.EventBus

/**
 * Класс активити для валидации аккаунта
 */
class AccountValidationActivity : BaseActivity() {

    companion object {
        /**
         * Returns false without launching when the data is invalid. Otherwise it writes the data
         * into the intent and returns true, but only starts the activity when a non-null activity
         * is passed, so a null caller gets true and no launch.
         */
        fun start(data: PendingAccountData, activity: Activity?): Boolean {
            if (!data.isValid) {
                return false
            }

            val nextActivity: Context = activity ?: DentApplication.AppContext()
            val intent = Intent(nextActivity, AccountValidationActivity::class.java)
            AccountIntentHelper.writePendingAccount(intent, data)

            activity?.startActivity(intent)
            return true
        }
    }

    private var currentFragment: Fragment? = null

    private var smsReceiver: SmsReceiver? = null

    private var savedState: Bundle? = null
    private val flashCallAllowedKey = "is_flash_call_validation_allowed"

    /**
     * Built on first access and cached for the activity's lifetime, so every later screen switch
     * reuses the same fragment instance.
     */
    private val accountValidationFragmentDelegate: Lazy<AccountValidationFragment> = lazy {
        val fragment = AccountValidationFragment()
        fragment.pendingAccountData = AccountIntentHelper.readPendingAccount(intent)
        fragment
    }
    private val flashCallFragmentDelegate: Lazy<AccountFlashCallFragment> = lazy {
        val fragment = AccountFlashCallFragment()
        fragment.pendingAccount = AccountIntentHelper.readPendingAccount(intent)
        fragment
    }
    private val flashCallAuthorizationFragmentDelegate: Lazy<AccountFlashCallAuthorizationFragment> = lazy {
        val fragment = AccountFlashCallAuthorizationFragment()
        // The request button runs the permission chain, and the granted callback waits 200 ms
        // before switching to the flash-call screen with animation.
        fragment.setRequestAction {
            requestFlashCallVerification()
        }
        fragment.setGrantedAction {
            Handler().postDelayed({
                showFlashCallFragmentAnimated()
            }, 200)
        }
        fragment
    }
    private val flashCallRetryFragmentDelegate: Lazy<Fragment> = lazy {
        val fragment = AccountFlashCallRetryFragment()
        // Retry returns to the flash-call screen, while the SMS option goes back to the validation
        // screen and sends a new code.
        fragment.setRetryAction {
            showFlashCallFragmentAnimated()
        }
        fragment.setSmsAction {
            resetToValidationFragment()
        }
        fragment
    }

    /**
     * Вызывается перед первым появлением активити на экране
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be stored before decideInitialScreen, because isFlashCallAllowed reads the restored
        // flag from it.
        savedState = savedInstanceState
        setContentView(R.layout.activity_account_validation)
        setToolbarTitle(R.string.account_validation_title)
        setSupportToolbar(toolbar)
        showBackButton()
        decideInitialScreen()
    }

    /**
     * Обрабатывает нажатие на кнопку "Назад"
     */
    override fun onSupportNavigateUp(): Boolean {
        // Routes the toolbar arrow through onBackPressed so the pending validation is cleared
        // there too.
        onBackPressed()
        return super.onSupportNavigateUp()
    }

    /**
     * Обрабатывает нажатие на кнопку "Назад"
     */
    override fun onBackPressed() {
        val context = DentApplication.AppContext()
        // Clears the pending validation before leaving, so isFlashCallAllowed reads false on a
        // later launch unless a saved flag restores it.
        AccountManager.clearValidation(context)
        super.onBackPressed()
    }

    /**
     * Вызывается перед остановкой активити с целью сохранения ее состояния
     */
    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // Saves the combined flag so that a recreated activity keeps the flash-call path even if
        // the pending validation has since been cleared.
        outState?.putBoolean(flashCallAllowedKey, isFlashCallAllowed)
    }

    /**
     * Вызывается перед появлением активити на экране
     */
    override fun onStart() {
        super.onStart()
        // Paired with unregisterSmsReceiver in onStop, so incoming SMS are only received while the
        // activity is started.
        registerSmsReceiver()
    }

    /**
     * Вызывается при уходе активити с переднего плана
     */
    override fun onPause() {
        super.onPause()
        // The check keeps repeated pauses from registering the same subscriber twice; onDestroy
        // removes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Вызывается активити до ухода на задний план
     */
    override fun onStop() {
        unregisterSmsReceiver()
        super.onStop()
    }

    /**
     * Вызывается перед тем, как активити будет уничтожено
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Подписывает активити на уведомления об ошибках.
     */
    override fun initViews() {
        notificationTypes.add(AccountNotification.NotificationType.ERROR_OCCURRED)
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        // Only error notifications that carry an actual error trigger the retry path; other types
        // or a null error are ignored.
        if (notification.type() == AccountNotification.NotificationType.ERROR_OCCURRED
                && notification.error() != null) {
            retryIfFlashCallCurrent()
        }
    }

    private fun retryIfFlashCallCurrent() {
        // Reading flashCallFragment creates it if it does not exist yet, so the comparison is
        // false unless the flash-call screen was shown. The retry screen appears one second later.
        if (currentFragment == flashCallFragment) {
            Handler().postDelayed({
                showFlashCallRetryFragment()
            }, 1000)
        }
    }

    private val isFlashCallAllowed: Boolean
        get() {
            // Example: a fresh launch with no pending validation and no saved state gives false ||
            // false = false. After recreation with a saved true, the result is true even when
            // nothing is pending.
            val pending = AccountManager.hasPendingValidation()
            val restored = savedState?.getBoolean(flashCallAllowedKey, false) ?: false
            return pending || restored
        }

    private fun decideInitialScreen() {
        // The order matters. If flash call is not allowed, or a rationale is due and flash call is
        // available, or READ_PHONE_STATE is missing, the SMS screen is used. With only CALL_PHONE
        // missing, the authorization screen is shown. With both permissions, the flash-call screen
        // opens directly.
        if (!isFlashCallAllowed) {
            showValidationScreen()
        } else if (FlashCallPermissions.shouldShowPermissionRationale(this) &&
                AccountManager.isFlashCallAvailable()) {
            showValidationScreen()
        } else if (!FlashCallPermissions.hasReadPhoneStatePermission(applicationContext)) {
            showValidationScreen()
        } else if (!FlashCallPermissions.hasCallPhonePermission(applicationContext)) {
            showFlashCallAuthorizationFragment()
        } else {
            showFlashCallFragment()
        }
    }

    private fun showValidationFragment() {
        toolbar?.setTitle(R.string.account_validation_title)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, accountValidationFragment)
                .commit()
        // Tracked by hand because retryIfFlashCallCurrent compares against it, and every show
        // method must update it after replacing the fragment.
        currentFragment = accountValidationFragment
    }

    private fun showValidationFragmentAnimated() {
        toolbar?.setTitle(R.string.account_validation_title)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, accountValidationFragment)
                .commit()
        currentFragment = accountValidationFragment
    }

    /**
     * Used for the first screen, without animation, and also sends the SMS code immediately.
     */
    private fun showValidationScreen() {
        showValidationFragment()
        sendValidationIfReady()
    }

    /**
     * Animated variant used when falling back from the flash-call flow, and it also sends a new
     * code.
     */
    private fun resetToValidationFragment() {
        showValidationFragmentAnimated()
        sendValidationIfReady()
    }

    private fun showFlashCallFragment() {
        toolbar?.setTitle(R.string.flash_call_verification_title)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, flashCallFragment)
                .commit()
        currentFragment = flashCallFragment
    }

    private fun showFlashCallFragmentAnimated() {
        toolbar?.setTitle(R.string.flash_call_verification_title)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, flashCallFragment)
                .commit()
        currentFragment = flashCallFragment
    }

    private fun sendValidationIfReady() {
        // Both values are read from the intent on each call; if either is null, or the intent
        // holds no pending account, no code is sent.
        var phoneNumber = getPendingPhoneNumber()
        var password = getPendingPassword()

        if (phoneNumber == null) {
            return
        }

        if (password == null) {
            return
        }

        AccountManager.sendValidationCode(applicationContext, phoneNumber, password)
    }

    private fun registerSmsReceiver() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(SMS_RECEIVED_ACTION)

        // One receiver instance is reused across start/stop cycles.
        if (smsReceiver == null) {
            smsReceiver = SmsReceiver()
        }

        // Registration failures are only logged, so the screen still works without automatic SMS
        // capture.
        try {
            registerReceiver(smsReceiver, intentFilter)
        } catch (throwable: Throwable) {
            AppLogger.error(throwable.toString())
            throwable.printStackTrace()
        }
    }

    private fun unregisterSmsReceiver() {
        smsReceiver?.let {
            try {
                // Failures here, for example unregistering a receiver that was never registered,
                // are logged and swallowed.
                unregisterReceiver(it)
            } catch (throwable: Throwable) {
                AppLogger.error(throwable.toString())
                throwable.printStackTrace()
            }
        }
    }

    private fun showFlashCallAuthorizationFragment() {
        toolbar?.setTitle(R.string.flash_call_verification_title)
        supportFragmentManager.beginTransaction()
                .replace(R.id.fragment_container, flashCallAuthorizationFragment)
                .commit()
        currentFragment = flashCallAuthorizationFragment
    }

    private fun showFlashCallRetryFragment() {
        toolbar?.setTitle(R.string.flash_call_verification_title)
        supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, flashCallRetryFragment)
                .commit()
        currentFragment = flashCallRetryFragment
    }

    private fun requestFlashCallVerification() {
        // The permission check only starts here; placeFlashCall runs immediately afterwards,
        // whatever the outcome of any permission dialog.
        checkReadPhoneStatePermission()
        FlashCallPermissions.placeFlashCall(applicationContext)
    }

    private fun checkReadPhoneStatePermission() {
        // READ_PHONE_STATE is checked first and CALL_PHONE only once it is held, so both are
        // needed before the flash-call screen appears.
        if (hasPermission(PermissionRequest.READ_PHONE_STATE)) {
            checkCallPhonePermission()
        } else {
            requestPermission(PermissionRequest.READ_PHONE_STATE)
        }
    }

    private fun checkCallPhonePermission() {
        if (hasPermission(PermissionRequest.CALL_PHONE)) {
            showFlashCallFragmentAnimated()
        } else {
            requestPermission(PermissionRequest.CALL_PHONE)
        }
    }

    override fun onPermissionResult(permission: PermissionInfo, isGranted: Boolean) {
        // Requests are matched by identity; any other permission is passed on to the base class.
        val isHandled = permission.request === PermissionRequest.READ_PHONE_STATE || permission.request === PermissionRequest.CALL_PHONE
        if (!isHandled) {
            super.onPermissionResult(permission, isGranted)
        } else {
            handlePermissionResult(permission, isGranted)
        }
    }

    private fun handlePermissionResult(permission: PermissionInfo, isGranted: Boolean) {
        // A denial of either permission stops the chain. A grant of READ_PHONE_STATE moves on to
        // CALL_PHONE, and a grant of CALL_PHONE opens the flash-call screen.
        if (!isGranted) {
            onPermissionDenied()
        } else if (permission.request === PermissionRequest.READ_PHONE_STATE) {
            checkCallPhonePermission()
        } else if (permission.request === PermissionRequest.CALL_PHONE) {
            showFlashCallFragmentAnimated()
        }
    }

    private fun onPermissionDenied() {
        // When flash call is available, a denial falls back to the SMS screen and resends the
        // code. Otherwise the authorization fragment refreshes its permission state, and it is
        // created if it was not built yet.
        if (AccountManager.isFlashCallAvailable()) {
            resetToValidationFragment()
            return
        }
        val fragment = flashCallAuthorizationFragment
        fragment.refreshPermissionState()
    }

    override fun loadData() {
        // Nothing to do
    }

    override fun refreshData() {
        // Nothing to do
    }

    /**
     * Null when the intent holds no pending account or the account has no phone number.
     */
    private fun getPendingPhoneNumber(): String? = AccountIntentHelper.readPendingAccount(intent)?.phoneNumber

    private fun getPendingPassword(): String? = AccountIntentHelper.readPendingAccount(intent)?.password

    /**
     * Delegated to the lazies above, so each fragment is created on first use and kept afterwards.
     */
    private val accountValidationFragment by accountValidationFragmentDelegate
    private val flashCallFragment by flashCallFragmentDelegate
    private val flashCallAuthorizationFragment by flashCallAuthorizationFragmentDelegate
    private val flashCallRetryFragment by flashCallRetryFragmentDelegate
}
