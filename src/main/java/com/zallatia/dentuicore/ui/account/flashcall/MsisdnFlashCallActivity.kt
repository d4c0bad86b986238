/*
 * Runs the flash-call phone check and reports how it ended through an [Outcome] result code. On
 * create, it picks the first screen by checking whether all permissions are held. It then swaps a
 * permission screen, a validation screen and a success screen into one container. Each of the
 * three fragments is built lazily once and reused, with its callbacks wired back to this activity.
 * The result is preset to Failed, so leaving the activity any other way than through
 * finishWithResult reports failure.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.fragment.app.Fragment
import app.base.NetworkObservingFragment
import app.base.PermissionCheckingActivity
import app.core.DentRepository
import app.core.PermissionHelper
import account.flashcall.ui.FlashCallValidationFragment
import account.flashcall.ui.MsisdnFlashCallAuthorizationFragment
import account.flashcall.ui.MsisdnFlashCallAuthorizationSuccessFragment
import com.zallatia.dentapp.R
import app.account.onboarding.ValidationType

/** Handles the flash call validation process.
 *
 * Reports the result back to the calling activity via `setResult` with [Outcome].
 */
class MsisdnFlashCallActivity : PermissionCheckingActivity() {

    /**
     * Always built for phoneNumberValidation, so a successful check here leads to the success
     * screen rather than finishing straight away.
     */
    private val phoneValidationFragment by lazy { phoneValidationFragmentOf(ValidationType.phoneNumberValidation) }
    private val retryFragment by lazy { retryFragmentOf() }
    private val successFragment by lazy { successFragmentOf() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_msisdn_flash_call)
        setToolbarTitle(R.string.flash_call_title)
        setSupportActionBar(toolbar)
        applyDarkActionBar()

        // The Failed default covers back presses, the up arrow and any other exit that happens
        // before an outcome is chosen.
        setResult(Outcome.Failed.ordinal)

        showInitialFragment()
    }

    /**
     * The up arrow goes through onBackPressed, so it acts like back and keeps whatever result was
     * last set.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Its action asks for permissions; the answer comes back through onCallLogPermissionGranted or
     * onPermissionDenied. When the fragment calls onResumeCallback, the validation screen is
     * shown.
     */
    private fun retryFragmentOf(): MsisdnFlashCallAuthorizationFragment {
        return MsisdnFlashCallAuthorizationFragment.create().apply {
            onActionCallback = { this@MsisdnFlashCallActivity.requestPermissions() }
            onResumeCallback = { showPhoneValidationFragment() }
        }
    }

    private fun phoneValidationFragmentOf(requestType: ValidationType): FlashCallValidationFragment {
        return FlashCallValidationFragment.create(requestType).apply {
            usageListener = object : FlashCallValidationFragment.ValidationListener {
                    // For example, phoneNumberValidation shows the success screen, while any other
                    // type finishes with Success after the default delay.
                    override fun onValidationSucceeded(usage: ValidationType) {
                        when (usage) {
                            ValidationType.phoneNumberValidation -> showSuccessFragment()
                            else -> finishWithResultDelayed(Outcome.Success)
                        }
                    }

                    // A failed check finishes with Failed after the default 2000 ms delay.
                    override fun onValidationFailed(usage: ValidationType) {
                        finishWithResultDelayed(Outcome.Failed)
                    }
                }
        }
    }

    private fun successFragmentOf(): MsisdnFlashCallAuthorizationSuccessFragment {
        return MsisdnFlashCallAuthorizationSuccessFragment.create()
            .apply {
                successListener = object : MsisdnFlashCallAuthorizationSuccessFragment.SuccessListener {
                        override fun onContinue() {
                            // A delay of 0 still posts the finish, so it runs after the current
                            // click handling returns.
                            finishWithResultDelayed(Outcome.Success, delayMs = 0)
                        }
                    }
            }
    }

    /**
     * Finishing is posted rather than done at once, so the current screen stays visible for
     * delayMs (2000 ms unless given).
     */
    private fun finishWithResultDelayed(result: Outcome, delayMs: Long = 2000) {
        Handler().postDelayed({ finishWithResult(result) }, delayMs)
    }

    private fun showInitialFragment() {
        // With a permission missing the user sees the permission screen first; with all of them
        // held the check starts at once.
        if (!PermissionHelper.hasAllPermissions(this)) {
            showRetryFragment()
        } else {
            showPhoneValidationFragment()
        }
    }

    private fun showSuccessFragment() {
        // The action bar controls are turned off before the success screen appears.
        disableActionBarControls()
        replaceFragment(successFragment)
    }

    private fun replaceFragment(fragment: NetworkObservingFragment) {
        // When isAlive() is false no transaction is made, so delayed or late callbacks leave the
        // fragment manager alone.
        if (!isAlive()) return
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragmentContainer, fragment)
            .commit()
    }

    private fun showRetryFragment() {
        replaceFragment(retryFragment)
    }

    private fun showPhoneValidationFragment() {
        replaceFragment(phoneValidationFragment)
    }

    /**
     * This and the other empty overrides below leave the base class hooks doing nothing for this
     * screen.
     */
    override fun refreshContent() {
    }

    override fun refreshOnResume() {
    }

    /**
     * Granting permission moves straight on to the validation screen.
     */
    override fun onCallLogPermissionGranted() {
        showPhoneValidationFragment()
    }

    override fun onPermissionDenied() {
        // Refusing permission ends the flow with Failed right away.
        finishWithResultDelayed(Outcome.Failed, delayMs = 0)
    }

    private fun finishWithResult(result: Outcome) {
        // The result code is the enum ordinal, so Failed sends 0 (RESULT_CANCELED, what a flow the
        // system ends brings back) and Success sends 1.
        setResult(result.ordinal)
        finish()
    }

    override fun setupContent() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
    }

    enum class Outcome {
        Failed,
        Success
    }

    companion object Launcher {

        /** Starts the flash call flow; the ordinal of [usage] is used as the request code. */
        fun start(fragment: Fragment, usage: ValidationType) {
            // If the fragment is not attached to an activity, nothing is launched and no result
            // will come back.
            val activity = fragment.activity ?: return
            fragment.startActivityForResult(
                Intent(activity, MsisdnFlashCallActivity::class.java),
                usage.ordinal
            )
        }
    }
}
