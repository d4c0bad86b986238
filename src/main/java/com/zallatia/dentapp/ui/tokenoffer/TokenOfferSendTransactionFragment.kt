/*
 * A fragment that inflates the send-transaction layout, with empty data and presenter hooks. It
 * registers ERROR_OCCURRED with the base fragment, and its notification handler does nothing when
 * an event arrives.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository.AppEvent
import com.zallatia.dentapp.R

class TokenOfferSendTransactionFragment: NetworkObservingFragment() {

    /**
     * Always returns true to the base fragment's finishActivity hook.
     */
    override fun finishActivity(): Boolean {
        return true
    }

    //region Lifecycle

    override fun setUpViews() {
        observedNotificationTypes.add(AppEvent.EventType.ERROR_OCCURRED)
    }

    override fun loadData() {

    }

    override fun attachPresenter() {

    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
    }

    //endregion

    //region Fragment Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_token_offer_send_transaction, container, false)
    }

    override fun onStart() {
        super.onStart()
    }

    //endregion

    companion object {
        fun newInstance(): TokenOfferSendTransactionFragment {
            return TokenOfferSendTransactionFragment().apply {
                // Attaches an empty arguments bundle to the new fragment.
                arguments = Bundle()
            }
        }
    }

}
