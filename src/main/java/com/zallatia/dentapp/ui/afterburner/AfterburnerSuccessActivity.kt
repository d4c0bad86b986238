/*
 * Shows a confirmation screen after an Afterburner withdrawal, cancellation or deposit, choosing
 * the message from an action ordinal passed as an intent extra. The companion's start methods
 * write that ordinal, `actionFromIntent` decodes it, and `onCreate` builds the matching
 * `AfterburnerSuccessFragment` and commits it into the container. The fragment reports its done
 * button back through `onDoneClicked`, as does the toolbar home item. Finishing either closes the
 * screen or first opens the membership overview, depending on the same decoded action.
 */
package com.zallatia.dentapp.ui.afterburner

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.AfterburnerAction

class AfterburnerSuccessActivity : BaseActivity(), AfterburnerSuccessFragment.Listener {
    /**
     * Built lazily on first access in `showSuccessFragment`, then reused. An action of None or
     * null gives no fragment, so the error is logged and the container stays empty.
     */
    private val successFragment: AfterburnerSuccessFragment? by lazy {
        when (actionFromIntent) {
            AfterburnerAction.Withdrawal -> AfterburnerSuccessFragment.newWithdrawalInstance(this)
            AfterburnerAction.Cancel -> AfterburnerSuccessFragment.newCancelInstance(this)
            AfterburnerAction.Deposit -> AfterburnerSuccessFragment.newDepositInstance(this)

            else -> {
                Logger.logError("unable to find fragment for view state $actionFromIntent")
                null
            }
        }
    }
    /**
     * Recomputed on every read. A missing key falls back to Deposit. An ordinal outside the enum,
     * such as 99, becomes null through getOrNull, as do missing extras.
     */
    private val actionFromIntent: AfterburnerAction?
        get() = intent
                ?.extras
                ?.getInt(DentDefines.BundleKey.AFTERBURNER_SUCCES_VIEW_TYPE.name, AfterburnerAction.Deposit.ordinal)
                ?.let { AfterburnerAction.values().getOrNull(it) }

    override fun setupContent() = Unit

    override fun refreshContent() = Unit

    override fun refreshOnResume() = Unit

    override fun handleNotification(notification: DentRepository.AppEvent) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_afterburner_success)

        setToolbarTitleRes(R.string.afterburner_title)
        setSupportActionBar(toolbar)
        applyDarkActionBar()

        showSuccessFragment()
    }

    /**
     * The toolbar home arrow behaves exactly like the fragment's done button instead of a plain
     * back navigation.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onDoneClicked()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns early when `isAlive()` is false.
     */
    private fun showSuccessFragment() {
        if (!isAlive()) {
            return
        }
        val fragment = successFragment
        if (fragment == null) {
            Logger.logError("Unable to show AfterburnerSuccessFragment")
            return
        }
        // `commitNow` runs the replace synchronously, so the fragment is attached before
        // `onCreate` returns.
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.fragment_container, fragment)
                .setCustomAnimations(0, 0, 0, 0)
                .commitNow()
    }

    private fun openMembershipOverview() {
        AfterburnerActivity.start(this, AfterburnerActivity.Mode.MembershipOverview)
        finish()
    }

    /**
     * Called by the fragment through its Listener and by the home menu item.
     */
    override fun onDoneClicked() {
        if (shouldShowMembershipOverview()) {
            openMembershipOverview()
        }

        finish()
    }

    // Cancelled or empty flows close without opening the membership overview.
    private fun shouldShowMembershipOverview(): Boolean {
        // A null action, from an unreadable extra, falls to the else branch and still opens the
        // overview.
        return when (actionFromIntent) {
            AfterburnerAction.None,
            AfterburnerAction.Cancel -> false

            else -> true
        }
    }

    companion object {
        fun startWithdrawal(activity: Activity) {
            activity.startActivity(createIntent(activity, AfterburnerAction.Withdrawal))
        }

        fun startCancel(activity: Activity) {
            activity.startActivity(createIntent(activity, AfterburnerAction.Cancel))
        }

        fun startDeposit(activity: Activity) {
            activity.startActivity(createIntent(activity, AfterburnerAction.Deposit))
        }

        /**
         * Only the ordinal is stored, and it is decoded by array index on the receiving side.
         */
        private fun createIntent(context: Context, viewType: AfterburnerAction): Intent {
            val intent = Intent(context, AfterburnerSuccessActivity::class.java)
            intent.putExtra(DentDefines.BundleKey.AFTERBURNER_SUCCES_VIEW_TYPE.name, viewType.ordinal)
            return intent
        }
    }
}
