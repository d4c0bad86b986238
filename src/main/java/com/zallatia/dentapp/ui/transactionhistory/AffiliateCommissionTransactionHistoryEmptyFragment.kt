/*
 * Shows a static empty-state layout for affiliate commission history. The fragment only inflates
 * that layout and leaves every NetworkObservingFragment hook empty, so it loads no data and
 * ignores network events.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class AffiliateCommissionTransactionHistoryEmptyFragment : NetworkObservingFragment() {

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle. TransactionHistoryActivity swaps it
         * in when the first page is empty and the product types are affiliate commission alone.
         */
        fun newInstance() = AffiliateCommissionTransactionHistoryEmptyFragment()
                .apply {
                    arguments = Bundle()
                }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_affiliate_commission_transaction_history_empty,
            container, false
        )
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // NO OP
    }

    override fun setUpViews() {
        // NO OP
    }

    override fun loadData() {
        // NO OP
    }

    override fun attachPresenter() {
        // NO OP
    }
}
