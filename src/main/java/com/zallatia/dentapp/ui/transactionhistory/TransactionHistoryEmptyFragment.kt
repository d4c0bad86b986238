/*
 * Shows the generic empty transaction-history layout. It is used when the first page has no items
 * and the product types are not Afterburner alone or affiliate commission alone. The fragment only
 * inflates that layout, and every NetworkObservingFragment hook is empty, so it fetches nothing
 * and ignores network events.
 */
package com.zallatia.dentapp.ui.transactionhistory

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class TransactionHistoryEmptyFragment : NetworkObservingFragment() {

    companion object {
        /**
         * An empty Bundle is set as arguments, and no values are read from it.
         */
        fun newInstance() = TransactionHistoryEmptyFragment()
                .apply {
                    arguments = Bundle()
                }
    }

    // region Fragment Overrides

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_transaction_history_empty,
            container, false)
    }

    // endregion

    // region NetworkObservingFragment Overrides

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // NO OP
    }

    override fun attachPresenter() {
        // NO OP
    }

    override fun setUpViews() {
        // NO OP
    }

    override fun loadData() {
        // NO OP
    }

    // endregion
}
