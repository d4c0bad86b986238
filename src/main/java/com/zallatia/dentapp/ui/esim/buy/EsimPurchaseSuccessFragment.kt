/*
 * Hosts the eSIM purchase success screen. newInstance stores the country name and the listener
 * directly in fields. onCreateView inflates the layout as an EsimPurchaseSuccessFragmentView, and
 * onViewCreated then passes the country name and a Continue handler to that view before reporting
 * onShown. The network and loading hooks inherited from NetworkObservingFragment are left empty.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.zallatia.dentapp.R

import app.core.DentRepository
import app.base.NetworkObservingFragment

class EsimPurchaseSuccessFragment : NetworkObservingFragment() {
    private lateinit var mainView: EsimPurchaseSuccessFragmentView
    var countryName: String? = null
    var listener: Listener? = null

    companion object {
        fun newInstance(countryName: String?, listener: Listener): EsimPurchaseSuccessFragment {
            val fragment = EsimPurchaseSuccessFragment()
            fragment.countryName = countryName
            fragment.listener = listener
            return fragment
        }
    }

    interface Listener {
        fun onShown()
        fun onContinue()
    }

    override fun setUpViews() {
        /* Empty */
    }

    override fun loadData() {
        /* Empty */
    }

    override fun attachPresenter() {
        /* Empty */
    }

    private fun setupMainView() {
        mainView.run {
            // Assigning through the view's setter fills in the description; a null name leaves the
            // default text.
            countryName = this@EsimPurchaseSuccessFragment.countryName
            viewListener = object : EsimPurchaseSuccessFragmentView.Listener {
                override fun onContinue() {
                    // Does nothing when no listener was set.
                    this@EsimPurchaseSuccessFragment.listener?.onContinue()
                }
            }
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        /* Empty */
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupMainView()
        // Called after setupMainView, so the listener is told only once the view holds its country
        // text and button handler.
        listener?.onShown()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be an EsimPurchaseSuccessFragmentView, otherwise this cast throws
        // ClassCastException.
        mainView = inflater.inflate(R.layout.fragment_esim_purchase_success, container, false) as EsimPurchaseSuccessFragmentView
        return mainView
    }
}
