/*
 * Hosts the flash call verification flow in one container, swapping three fragments and reporting
 * a VerificationOutcome ordinal as the activity result. On creation the result is preset to
 * Failed. The flash call fragment is shown first unless AccountPolicy already reports flash call
 * authorization, in which case the request fragment is shown directly. A successful phone number
 * request moves to the wait fragment, whose finish ends the flow as Success at once, while other
 * endings come after a two second delay. Each fragment is built lazily on first use and reused
 * afterwards, so its listeners are attached only once.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import com.zallatia.dentcore.managers.AccountManager
import com.zallatia.dentcore.managers.AccountPolicy
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.base.BaseValidationActivity
import com.zallatia.dentuicore.base.BaseValidationFragment
import com.zallatia.dentuicore.ui.account.AccountUsage

/**
 * Runs the flash call verification flow and finishes with a [VerificationOutcome] ordinal as result code.
 */
class AccountFlashCallActivity : BaseValidationActivity() {

    /**
     * Always built with phoneNumberValidation, so a successful request from this screen leads on
     * to the wait fragment rather than finishing.
     */
    private val validationFragment: FlashCallRequestFragment by lazy {
        createValidationFragment(AccountUsage.phoneNumberValidation)
    }

    private val flashCallFragment: FlashCallFragment by lazy {
        createFlashCallFragment()
    }

    private val authorizationFragment: FlashCallWaitFragment by lazy {
        createAuthorizationFragment()
    }

    private fun createFlashCallFragment(): FlashCallFragment {
        val fragment = FlashCallFragment.newInstance()

        // Both callbacks move the flow forward: a request hands over to requestAuthorization, and
        // an authorized state goes straight to the request screen.
        fragment.setOnRequestAuthorizationListener { requestAuthorization() }
        fragment.setOnAuthorizedListener { showValidationFragment() }

        return fragment
    }

    private fun createValidationFragment(usage: AccountUsage): FlashCallRequestFragment {
        return FlashCallRequestFragment.newInstance(usage).apply {
            setRequestListener(object : FlashCallRequestFragment.FlashCallRequestListener {
                override fun onRequestFailed(usage: AccountUsage) {
                    finishWithOutcome(VerificationOutcome.Failed)
                }

                override fun onRequestSucceeded(usage: AccountUsage) {
                    // Only phone number validation continues to the wait screen; any other usage
                    // ends the flow as Success after the default delay.
                    when (usage) {
                        AccountUsage.phoneNumberValidation -> {
                            showAuthorizationFragment()
                        }
                        else -> finishWithOutcome(VerificationOutcome.Success)
                    }
                }
            })
        }
    }

    private fun createAuthorizationFragment(): FlashCallWaitFragment {
        return FlashCallWaitFragment.newInstance().apply {
            setWaitListener(object : FlashCallWaitFragment.WaitListener {
                override fun onWaitFinished() {
                    finishWithOutcome(VerificationOutcome.Success, 0)
                }
            })
        }
    }

    /**
     * Posts the result and finish() to the current thread's Looper after delay milliseconds, so
     * the user still sees the last screen for two seconds by default; the wait finish and a denial
     * pass 0. The result code is the ordinal, so Success is 0 and Failed is 1.
     */
    private fun finishWithOutcome(outcome: VerificationOutcome, delay: Long = 2000) {
        Handler().postDelayed({
            setResult(outcome.ordinal)
            finish()
        }, delay)
    }

    private fun showFlashCallFragment() {
        showFragment(flashCallFragment)
    }

    private fun showInitialScreen() {
        if (!AccountPolicy.isFlashCallAuthorized(this)) {
            showFlashCallFragment()
        } else {
            showValidationFragment()
        }
    }

    private fun showValidationFragment() {
        showFragment(validationFragment)
    }

    private fun showAuthorizationFragment() {
        hideKeyboard()
        showFragment(authorizationFragment)
    }

    private fun showFragment(fragment: BaseValidationFragment) {
        // When the activity is not active the call returns and the current screen stays in place.
        if (!isActivityActive()) return

        supportFragmentManager.beginTransaction().apply {
            // Zero for both enter and exit means the swap happens without a transition animation.
            setCustomAnimations(
                0,
                0
            )
            // replace removes whichever fragment held the container, so only one step is visible
            // at a time.
            replace(R.id.fragment_container, fragment)
            commit()
        }
    }

    override fun onAuthorizationRequested() {
        // no op
    }

    override fun onAccountNotification(notification: AccountManager.AccountNotification) {
        // no op
    }

    override fun onAccountChanged() {
        // no op
    }

    override fun onAuthorizationRationaleRequired() {
        // no op
    }

    /**
     * A grant goes to the request screen, and a denial ends the flow as Failed with no delay.
     */
    override fun onAuthorizationGranted() {
        showValidationFragment()
    }

    override fun onAuthorizationDenied() {
        finishWithOutcome(VerificationOutcome.Failed, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_account_flash_call)
        setToolbarTitle(R.string.flash_call_verification_title)
        setSupportActionBar(getToolbar())
        setupActionBar()

        // Presetting Failed means leaving by back, home or any path that never calls
        // finishWithOutcome reports Failed (1).
        setResult(VerificationOutcome.Failed.ordinal)

        showInitialScreen()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home arrow behaves like back, so the preset Failed result is
                // returned unless an outcome was already set.
                onBackPressed()

                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * The ordinals are the result codes, so reordering these entries changes what callers receive.
     */
    enum class VerificationOutcome {
        Success,
        Failed
    }

    companion object {
        /**
         * Returns silently if the fragment is not attached; the usage ordinal becomes the request
         * code, so the caller's fragment receives the result in its onActivityResult.
         */
        fun start(fragment: Fragment, usage: AccountUsage) {
            val activity = fragment.activity ?: return

            fragment.startActivityForResult(
                Intent(activity, AccountFlashCallActivity::class.java),
                usage.ordinal
            )
        }
    }
}
