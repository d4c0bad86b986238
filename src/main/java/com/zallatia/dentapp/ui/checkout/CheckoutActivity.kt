package com.zallatia.dentapp.ui.checkout

import android.content.Context
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import app.base.BaseActivity
import app.checkout.screen.CheckoutBaseFragment
import app.core.DentRepository
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.withdrawal.WithdrawalCheckoutFragment
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails

/**
 * Activity to host a checkout. The target is set by the checkoutMode. It holds
 * an instance of [CheckoutBaseFragment] that provides the checkout content.
 */
class CheckoutActivity : BaseActivity(), CheckoutBaseFragment.ToolbarTitleListener {

    /**
     * Content of checkout. Possible mode: checkout of a withdrawal.
     */
    sealed class CheckoutMode {
        /**
         * Checkout of a withdrawal.
         * @param withdrawalDetails the details of the withdrawal
         * @param wallet the wallet to be withdrawn from
         */
        class Withdrawal(
            val withdrawalDetails: WithdrawalDetails,
            val wallet: Wallet
        ) : CheckoutMode()

    }

    companion object {

        /**
         * Starts the checkout of a withdrawal.
         *
         * @param context
         * @param withdrawalDetails the details of the withdrawal
         * @param wallet the wallet to be withdrawn from
         */
        fun start(
            context: Context,
            withdrawalDetails: WithdrawalDetails,
            wallet: Wallet
        ) {
            val mode = CheckoutMode.Withdrawal(withdrawalDetails, wallet)
            // The mode is handed over as activity data; checkoutMode reads it back and picks the
            // fragment based on its type.
            return context.startActivity(
                BaseActivity.createIntent(
                    context,
                    CheckoutActivity::class.java,
                    mode
                )
            )
        }
    }

    /**
     * Built once on first access. A null result for a missing or unknown mode is kept as well, so
     * the warning is logged only once.
     */
    private val checkoutFragment: CheckoutBaseFragment? by lazy {
        createCheckoutFragment()
    }

    /**
     * Reads activityData on each access. Anything that is not a CheckoutMode gives null.
     */
    private val checkoutMode: CheckoutMode?
        get() = activityData as? CheckoutMode

    private fun createCheckoutFragment(): CheckoutBaseFragment? {
        val mode = checkoutMode
        return if (mode is CheckoutMode.Withdrawal) {
            WithdrawalCheckoutFragment.newInstance(mode.withdrawalDetails, mode.wallet, this)
        } else {
            Logger.logWarning("missing or wrong checkoutMode, can not create CheckoutFragment for mode $mode")
            null
        }
    }

    /**
     * The fragment supplies the toolbar through this callback, so the action bar is set up here
     * rather than in onCreate.
     */
    override fun applyToolbarTitle(toolbar: Toolbar, title: String) {
        setToolbarTitle(title)
        setSupportActionBar(getToolbar())
        applyLightActionBar()
        showAccountBalance()
    }


    private fun showCheckoutFragment() {
        // If the mode gave no fragment, the container stays empty instead of failing.
        val fragment = checkoutFragment ?: return
        // Zero animation resources, so the content appears without a transition.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragment_container, fragment)
            .commit()
    }

    override fun setupContent() {
        // no implementation
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkout)
        // Load fragment
        showCheckoutFragment()
    }

    override fun onStart() {
        super.onStart()
        clearAmountClick()
    }

    override fun refreshOnResume() {
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {}

    override fun refreshContent() {

    }

    /**
     * Up behaves like Back and returns to the previous screen.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
