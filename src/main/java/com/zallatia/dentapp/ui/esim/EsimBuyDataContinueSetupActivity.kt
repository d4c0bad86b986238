/*
 * Shows the continue-setup fragment after a data plan purchase and closes itself once that
 * fragment reports the outcome. The fragment is created lazily with a listener that finishes the
 * activity on success, or logs and shows an error built from a fixed status on failure. Retrying
 * that error also finishes the activity. Content refresh and notification handling do nothing,
 * though resume registers for balance-change events.
 */
package com.zallatia.dentapp.ui.esim

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.network.base.ResponseErrorInfo

/**
 * Activity Class for continued eSIM setup
 */
class EsimBuyDataContinueSetupActivity : BaseActivity() {

    companion object {
        fun start(activity: Activity) {
            val intent = createIntent(activity)
            activity.startActivity(intent)
        }

        private fun createIntent(context: Context): Intent = Intent(context, EsimBuyDataContinueSetupActivity::class.java)
    }

    /**
     * The listener is attached here, when the fragment is first created, so it is in place before
     * showFragment adds the fragment.
     */
    private val continueSetupFragment by lazy {
        EsimBuyDataContinueSetupFragment.newInstance()
                .also { fragment ->
                    fragment.listener = object : EsimBuyDataContinueSetupFragment.Listener {
                        override fun onSetupDone() {
                            finishFlow()
                        }

                        override fun onInstallFailed() {
                            this@EsimBuyDataContinueSetupActivity.onInstallFailed()
                        }
                    }
                }
    }

    private fun onInstallFailed() {
        Logger.logError("Esim Installation failed after data plan purchase")
        showError(ResponseErrorInfo.createForStatus(this, -806))
    }

    override fun setupContent() = Unit

    /**
     * After the base handling, a retry ends the flow rather than attempting the install again.
     */
    override fun onErrorRetry(errorInfo: ResponseErrorInfo?) {
        super.onErrorRetry(errorInfo)
        finishFlow()
    }

    private fun showFragment(fragment: NetworkObservingFragment) {
        // Returns early when isAlive is false, so no transaction is committed on an activity that
        // is no longer alive.
        if (!isAlive()) {
            return
        }

        supportFragmentManager.beginTransaction()
                .setCustomAnimations(0, 0)
                .replace(R.id.activity_esim_buy_data_continue_setup_content_container, fragment)
                .commit()
    }

    override fun refreshOnResume() {
        notificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
    }

    override fun refreshContent() = Unit

    override fun handleNotification(notification: DentRepository.AppEvent) = Unit

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before showFragment, which replaces the contents of a container
        // defined in it.
        setContentView(R.layout.activity_esim_buy_data_continue_setup)
        setToolbarTitle(R.string.esim_processing_toolbar_title)
        setSupportActionBar(toolbar)
        applyLightActionBar()
        showFragment(continueSetupFragment)
    }

    override fun onStart() {
        super.onStart()
        clearAmountClick()
    }

    private fun finishFlow() {
        // All done, lets go back
        finish()
    }
}
