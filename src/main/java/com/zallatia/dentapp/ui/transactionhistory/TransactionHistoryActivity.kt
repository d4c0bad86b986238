/*
 * Hosts the transaction history screen for an optional set of product types passed in the launch
 * intent. onCreate sets the title, shows a loading fragment, rebuilds the package pager for those
 * types and fetches page 0. The callback then swaps the loader for the history list when the page
 * has items, or for one of three empty-state fragments picked by product type. getProductTypes
 * reads the set back from activityData, and the two has-only checks decide both the title and
 * which empty state is shown.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.app.Activity
import android.os.Bundle
import android.view.MenuItem
import app.base.BaseActivity
import app.core.DentRepository
import app.deeplink.AfterburnerManager
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packageselection.LoadingFragment
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.paging.PageResponseItem

class TransactionHistoryActivity : BaseActivity() {
    companion object {
        /**
         * A null activity is logged and nothing is started. productTypes goes to
         * BaseActivity.createIntent and is read back later by getProductTypes.
         */
        fun start(activity: Activity?, productTypes: Set<DataPlan.ProductType>? = null) {
            if (activity == null) {
                Logger.logError("Cannot present TransactionHistoryActivity. Parent activity is null.")
                return
            }
            val intent = BaseActivity.createIntent(
                activity,
                TransactionHistoryActivity::class.java,
                productTypes
            )
            activity.startActivity(intent)
        }
    }

    /**
     * Lazy, so the history fragment is created once and only when first needed. The same instance
     * is later looked up in the fragment manager.
     */
    private val transactionHistoryFragmentLazy = lazy { TransactionHistoryFragment.newInstance() }

    private fun hasOnlyAffiliateProducts(): Boolean {
        // True only for a set of exactly one element that is AFFILIATE_COMMISSION. Null types or a
        // set with other types give false, so {AFFILIATE_COMMISSION, AFTERBURNER} yields false.
        return getProductTypes()?.let {
            it.size == 1 && it.contains(DataPlan.ProductType.AFFILIATE_COMMISSION)
        }
            ?: false
    }

    private fun hasOnlyAfterburnerProducts(): Boolean {
        return getProductTypes()?.let {
            it.size == 1 && it.contains(DataPlan.ProductType.AFTERBURNER)
        }
            ?: false
    }

    private fun showAffiliateEmptyFragment() {
        AffiliateCommissionTransactionHistoryEmptyFragment.newInstance()
            .apply {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    .replace(R.id.fragment_container, this)
                    .commitAllowingStateLoss()
            }
    }

    private fun showAfterburnerEmptyFragment() {
        // Leaves the screen unchanged when isAlive() returns false, since this runs from the page
        // fetch callback.
        if (!isAlive())
            return

        AfterburnerTransactionHistoryEmptyFragment.newInstance()
            .apply {
                listener = object : AfterburnerTransactionHistoryEmptyFragment.Listener {
                    override fun onButtonClick() {
                        AfterburnerManager.openAfterburner(this@TransactionHistoryActivity)
                        // finish closes history after handing off to Afterburner, so going back
                        // does not land on this empty state.
                        finish()
                    }
                }
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    .replace(R.id.fragment_container, this)
                    .commitAllowingStateLoss()
            }
    }

    private fun showLoadingFragment() {
        // Uses add rather than replace because this runs in onCreate before any content fragment
        // exists. The later replace calls swap the loader out.
        LoadingFragment.newInstance().apply {
            supportFragmentManager
                .beginTransaction()
                .add(R.id.fragment_container, this)
                .commit()
        }

        applyLightActionBar()
    }

    private fun showTransactionHistoryEmptyFragment() {
        TransactionHistoryEmptyFragment.newInstance()
            .apply {
                supportFragmentManager
                    .beginTransaction()
                    .setCustomAnimations(
                        R.anim.fade_in,
                        R.anim.fade_out
                    )
                    .replace(R.id.fragment_container, this)
                    .commitAllowingStateLoss()
            }
    }

    private fun showTransactionHistoryFragmentIfAbsent() {
        // Skips the transaction when the lazily created fragment is already in the manager, so a
        // repeated callback does not replace it with itself.
        if (!supportFragmentManager.fragments.contains(transactionHistoryFragment)) {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.fade_in,
                    R.anim.fade_out
                )
                .replace(R.id.fragment_container, transactionHistoryFragment)
                .commitAllowingStateLoss()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_transaction_history)

        setupTitle()

        setSupportActionBar(getToolbar())
        applyLightActionBar()

        showLoadingFragment()

        // Rebuilds the pager for the current types before page 0 is requested.
        DentRepository.recreatePackagePager(getProductTypes())
        DentRepository.fetchPackagesPage(
            applicationContext,
            0
        ) { data, _ ->
            if (((data as? PageResponseItem<*>)?.contentItems?.isEmpty() == false)) {
                showTransactionHistoryFragmentIfAbsent()
            } else {
                // Afterburner is checked first. Both checks need a one-element set, so at most one
                // can match, and any other set gets the generic empty state.
                when {
                    hasOnlyAfterburnerProducts() -> {
                        showAfterburnerEmptyFragment()
                    }
                    hasOnlyAffiliateProducts() -> {
                        showAffiliateEmptyFragment()
                    }
                    else -> {
                        showTransactionHistoryEmptyFragment()
                    }
                }
            }
        }
    }

    override fun refreshOnResume() {
        // NO OP
    }

    override fun refreshContent() {
        // NO OP
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Returns null when activityData is absent or not a Set, which each has-only check treats as
     * false.
     */
    fun getProductTypes() = activityData as? Set<DataPlan.ProductType>

    private val transactionHistoryFragment: TransactionHistoryFragment
        get() = transactionHistoryFragmentLazy.value

    private fun setupTitle() {
        // The title follows the same single-type rule as the empty state, so an Afterburner-only
        // screen shows the Afterburner history title.
        if (hasOnlyAfterburnerProducts()) {
            setToolbarTitle(getString(R.string.afterburner_history))
        } else {
            setToolbarTitle(getString(R.string.transaction_history_title))
        }
    }

    override fun setupContent() {
        // Adds TRANSACTION_HISTORY to notificationTypes. handleNotification takes no action for it
        // or for any other type.
        notificationTypes.add(DentRepository.AppEvent.EventType.TRANSACTION_HISTORY)
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.TRANSACTION_HISTORY -> {}
            else -> {}
        }
    }
}
