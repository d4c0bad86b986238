/*
 * Hosts the validation of a pending account one screen at a time, choosing between a flash call
 * flow and a code entry flow by swapping fragments in R.id.fragment_container. Launcher packs
 * PendingAccountData into the intent, and onCreate runs decideInitialScreen only on first
 * creation. Every replace helper goes through replaceFragment, which records currentFragment so a
 * request for the screen type already shown is ignored. Code entry paths also call
 * sendPendingValidation, which reads the phone number and password back from the intent and hands
 * them to AccountManager. The SMS receiver lives between onStart and onStop, and back navigation
 * is blocked until 500 ms after start.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import androidx.annotation.AnimRes
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.logging.DentLog
import com.zallatia.dentcore.managers.AccountManager
import com.zallatia.dentcore.managers.AccountManager.AccountNotification
import com.zallatia.dentcore.managers.AccountManager.AccountNotification.NotificationType
import com.zallatia.dentcore.managers.AccountPolicy
import com.zallatia.dentcore.model.account.PendingAccountData
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.UiCoreProvider
import com.zallatia.dentuicore.base.BaseValidationActivity
import com.zallatia.dentuicore.base.extras.PendingAccountDataIntents
import com.zallatia.dentuicore.util.ValidationResult
import com.zallatia.dentuicore.ui.account.flashcall.FlashCallFragment
import com.zallatia.dentuicore.ui.account.flashcall.FlashCallRequestFragment
import com.zallatia.dentuicore.ui.account.flashcall.FlashCallRequestFragment.FlashCallRequestListener
import com.zallatia.dentuicore.ui.account.flashcall.FlashCallWaitFragment
import com.zallatia.dentuicore.ui.onboarding.SmsReceiver
import org.greenrobot.eventbus.EventBus

class AccountValidationActivity : BaseValidationActivity() {

    /**
     * Holds the fragment last passed to replaceFragment, or the one found in the container after
     * recreation; the replace helpers compare its type to skip re-showing a screen.
     */
    private var currentFragment: Fragment? = null

    /**
     * Kept from onCreate so isFlashCallAllowed can fall back to the flag written in
     * onSaveInstanceState.
     */
    private var savedState: Bundle? = null

    /**
     * Created on the first registerSmsReceiver call and reused on later starts.
     */
    private var smsReceiver: SmsReceiver? = null

    /**
     * Starts false and is set true by a delayed post from onStart; it is never reset here, so
     * after the first 500 ms back stays allowed.
     */
    private var backAllowed = false

    private val flashCallAllowedKey = "is_flash_call_validation_allowed"

    private val enterAnimation = R.anim.enter_from_right

    private val exitAnimation = R.anim.exit_to_left

    companion object Launcher {
        /**
         * Returns false and launches nothing when data.isValid is false; otherwise starts from the
         * fragment so the result is delivered to it under requestCode.
         */
        fun startForResult(data: PendingAccountData, fragment: Fragment, requestCode: Int): Boolean {
            if (!data.isValid) {
                return false
            }

            // Falls back to UiCoreProvider.context when the fragment has no context.
            Intent(fragment.context ?: UiCoreProvider.context, AccountValidationActivity::class.java)
                .apply {
                    PendingAccountDataIntents.putPendingAccountData(this@apply, data)
                }
                .also {
                    fragment.startActivityForResult(it, requestCode)
                }
            return true
        }
    }

    override fun onValidationSuccess() {
    }

    override fun onValidationCancelled() {
    }

    override fun onRequestFlashCall() {
        showFlashCallScreen()
    }

    /**
     * With SMS validation on, this switches to code entry with animation and sends the validation
     * again; otherwise it asks FlashCallFragment for a new code, which does nothing when another
     * screen is current.
     */
    override fun onSendNewCode() {
        if (AccountManager.shouldUseSmsValidation()) {
            showAccountValidationAndSubmit()

        } else {
            (currentFragment as? FlashCallFragment)?.requestNewCode()
        }
    }

    override fun onNotification(notification: AccountNotification) {
        // Only errors that carry an error object schedule the reset, and the reset itself acts
        // only while FlashCallRequestFragment is showing.
        if (notification.type == NotificationType.ERROR_OCCURRED && notification.error != null) {
            scheduleFlashCallTitleReset()
        }
    }

    override fun addErrorNotification() {
        notificationTypes.add(NotificationType.ERROR_OCCURRED)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        savedState = savedInstanceState
        setContentView(R.layout.activity_account_validation)
        initToolbar(R.string.account_validation_title)
        setSupportActionBar(toolbar)
        configureActionBar()

        // Called only on first creation; after recreation the restored screen is kept.
        if (savedInstanceState == null) {
            decideInitialScreen()
        } else {
            // Re-reads the fragment the system restored so the type checks in the replace helpers
            // see it.
            currentFragment = supportFragmentManager.findFragmentById(R.id.fragment_container)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onPause() {
        super.onPause()

        // EventBus rejects registering the same subscriber twice, so the check keeps repeated
        // pauses from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the combined flag, so true from AccountManager survives recreation even if
        // AccountManager later reports false.
        outState.putBoolean(flashCallAllowedKey, isFlashCallAllowed())
    }

    override fun onStart() {
        super.onStart()
        registerSmsReceiver()

        // Back navigation is only allowed after a short delay.
        Handler().postDelayed({
            backAllowed = true
        }, 500)
    }

    override fun onStop() {
        unregisterSmsReceiver()
        super.onStop()
    }

    override fun onBackPressed() {
        if (backAllowed) {
            // Cancels the pending validation before the default back handling runs.
            AccountManager.cancelValidation(UiCoreProvider.context)
            super.onBackPressed()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        return if (backAllowed) {
            // Navigating up is handled as a back press.
            onBackPressed()
            // Returns the framework result after the back press has already run.
            super.onSupportNavigateUp()

        } else {
            // Too early for back navigation, do nothing.
            false
        }
    }

    private fun showAccountValidationView() {
        replaceWithAccountValidation(true)
    }

    private fun showAccountValidationAndSubmit() {
        showAccountValidationView()
        sendPendingValidation()
    }

    private fun showFlashCallScreen() {
        replaceWithFlashCallRequest(true)
    }

    // Shows the flash call wait screen.
    private fun updateFlashCallTitle() {
        // Swaps in FlashCallWaitFragment with the slide animations, returning early if it is
        // already current; the title changes only when replaceFragment reports success.
        if (currentFragment is FlashCallWaitFragment) {
            return
        }

        if (replaceFragment(createFlashCallWaitFragment(), enterAnimation, exitAnimation)) {
            toolbar?.setTitle(R.string.flash_call_verification_title)
        }
    }

    private fun submitValidation() {
        replaceWithAccountValidation()
        sendPendingValidation()
    }

    /**
     * Checks run in order and the first failing one decides: no flash call permission flag, a
     * policy skip with SMS on, or flash call unavailable all lead to code entry plus sending the
     * validation. Missing permissions show FlashCallFragment. Only when every check passes does
     * FlashCallRequestFragment appear, without animation.
     */
    private fun decideInitialScreen() {
        if (!isFlashCallAllowed()) {
            submitValidation()
            return
        }

        // The skip applies only when SMS validation is also on; otherwise the remaining checks
        // run.
        if (AccountPolicy.shouldSkipFlashCall(this) && AccountManager.shouldUseSmsValidation()) {
            submitValidation()
            return
        }

        if (!AccountPolicy.isFlashCallAvailable(applicationContext)) {
            submitValidation()
            return
        }

        if (!AccountPolicy.hasFlashCallPermissions(applicationContext)) {
            showFlashCallRequest()
            return
        }

        replaceWithFlashCallRequest()
    }

    private fun showFlashCallRequest() {
        if (currentFragment is FlashCallFragment) {
            return
        }

        if (replaceFragment(createFlashCallFragment())) {
            toolbar?.setTitle(R.string.flash_call_verification_title)
        }
    }

    private fun replaceWithAccountValidation(animate: Boolean = false) {
        if (currentFragment is AccountValidationFragment) {
            return
        }

        // 0 means no animation for setCustomAnimations, so the default call swaps screens
        // instantly.
        val enterAnim = if (animate) { enterAnimation } else { 0 }
        val exitAnim = if (animate) { exitAnimation } else { 0 }
        if (replaceFragment(createAccountValidationFragment(), enterAnim, exitAnim)) {
            toolbar?.setTitle(R.string.account_validation_title)
        }
    }

    private fun replaceWithFlashCallRequest(animate: Boolean = false) {
        if (currentFragment is FlashCallRequestFragment) {
            return
        }

        val enterAnim = if (animate) { enterAnimation } else { 0 }
        val exitAnim = if (animate) { exitAnimation } else { 0 }

        val fragment = createFlashCallRequestFragment()
        if (replaceFragment(fragment, enterAnim, exitAnim)) {
            // The listener is attached only after the replace succeeded; a failed flash call ends
            // the activity with the ordinal of ACCOUNT_VALIDATION_FAILED as the result code.
            fragment.setListener(object : FlashCallRequestListener {
                override fun onFlashCallFailed(usage: ValidationUsage) {
                    setResult(ValidationResult.ACCOUNT_VALIDATION_FAILED.ordinal)
                    finish()
                }

                override fun onFlashCallUpdated(usage: ValidationUsage) {
                }
            })
            toolbar?.setTitle(R.string.flash_call_verification_title)
        }
    }

    private fun getPendingPhoneNumber(): String? {
        return PendingAccountDataIntents.getPendingAccountData(intent)?.phoneNumber
    }

    private fun getPendingPassword(): String? {
        return PendingAccountDataIntents.getPendingAccountData(intent)?.password
    }

    private fun isFlashCallAllowed(): Boolean {
        // True if AccountManager allows it or the saved bundle carried true; with no saved state
        // only AccountManager decides.
        return AccountManager.isFlashCallAllowed() || savedState?.getBoolean(flashCallAllowedKey, false) == true
    }

    private fun sendPendingValidation() {
        // Sends nothing if either value is missing from the intent.
        val phoneNumber = getPendingPhoneNumber() ?: return
        val password = getPendingPassword() ?: return

        AccountManager.requestValidation(applicationContext, phoneNumber, password)
    }

    private fun createFlashCallFragment(): FlashCallFragment {
        return FlashCallFragment().apply {
            setOnAllowListener {
                requestFlashCallPermissions()
            }
            setOnContinueListener {
                // Waits 200 ms before switching to the flash call request screen.
                Handler().postDelayed({
                    showFlashCallScreen()
                }, 200)
            }
        }
    }

    private fun createFlashCallRequestFragment(): FlashCallRequestFragment {
        return FlashCallRequestFragment().apply {
            setPendingAccountData(PendingAccountDataIntents.getPendingAccountData(intent))
        }
    }

    private fun createFlashCallWaitFragment(): Fragment {
        return FlashCallWaitFragment().apply {
            // Retry returns to the request screen; choosing the code switches to code entry and
            // sends the validation.
            setOnRetryListener {
                showFlashCallScreen()
            }

            setOnUseCodeListener {
                showAccountValidationAndSubmit()
            }
        }
    }

    private fun createAccountValidationFragment(): AccountValidationFragment {
        return AccountValidationFragment().apply {
            setPendingAccountData(PendingAccountDataIntents.getPendingAccountData(intent))
        }
    }

    private fun scheduleFlashCallTitleReset() {
        if (currentFragment !is FlashCallRequestFragment) {
            return
        }

        val handler = Handler()
        // After 1000 ms the request screen is replaced by the wait screen through
        // updateFlashCallTitle.
        handler.postDelayed({
            updateFlashCallTitle()
        }, 1000)
    }

    private fun registerSmsReceiver() {
        val filter = IntentFilter()
        filter.addAction("android.provider.Telephony.SMS_RECEIVED")

        if (smsReceiver == null) {
            smsReceiver = SmsReceiver()
        }

        // Registration failures are logged and swallowed so onStart continues.
        try {
            registerReceiver(smsReceiver, filter)
        } catch (t: Throwable) {
            DentLog.error(t.toString())
            t.printStackTrace()
        }
    }

    private fun replaceFragment(fragment: Fragment, @AnimRes enterAnimationId: Int = 0, @AnimRes exitAnimationId: Int = 0): Boolean {
        // Returns false without a transaction when isActive() is false, so callers skip their
        // title change.
        if (!isActive()) {
            return false
        }

        // The same instance counts as success without a new transaction.
        if (currentFragment == fragment) {
            return true
        }

        // Set before the commit so type checks see the new screen at once.
        currentFragment = fragment

        supportFragmentManager.beginTransaction().apply {
            setCustomAnimations(enterAnimationId, exitAnimationId)
            replace(R.id.fragment_container, fragment)
            // Allows committing after state has been saved, as can happen from the delayed handler
            // posts, at the cost of possibly losing this change on restore.
            commitAllowingStateLoss()
        }

        return true
    }

    private fun unregisterSmsReceiver() {
        // Runs only if a receiver was created; failures to unregister are logged and swallowed.
        smsReceiver?.also {smsReceiver ->
            try {
                unregisterReceiver(smsReceiver)

            } catch (t: Throwable) {
                DentLog.error(t.toString())
                t.printStackTrace()
            }
        }
    }
}
