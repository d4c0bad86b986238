/*
 * Hosts the card overview view and keeps it in step with the latest afterburner display data.
 * onDisplayDataChanged stores incoming display data, and refreshView runs from there, from
 * loadData and from attachPresenter. refreshView shows a loading state until there is data with a
 * status and at least one card, then shows the selected card. Clicks in the view are forwarded to
 * the listener passed to newInstance.
 */
package com.zallatia.dentapp.ui.afterburner

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class AfterburnerCardOverviewFragment : NetworkObservingFragment(), AfterburnerDisplayDataHandler {

    companion object {
        fun newInstance(listener: Listener): AfterburnerCardOverviewFragment {
            val args = Bundle()
            val fragment = AfterburnerCardOverviewFragment()
            // The listener is kept on the instance itself, and the arguments bundle stays empty.
            fragment.listener = listener
            fragment.arguments = args
            return fragment
        }
    }

    // Listener interface

    interface Listener {
        fun onCardClicked()

        fun onBenefitsClicked()

        fun onRangeClicked()

        fun onBackClicked()
    }

    // Private vars

    private var listener: Listener? = null

    private var displayData: AfterburnerDisplayData? = null

    private lateinit var mainView: AfterburnerCardOverviewFragmentView


    private fun refreshView() {

        // Data can arrive before onCreateView has created the view, so refreshing is skipped until
        // then.
        if (!::mainView.isInitialized) {
            return
        }

        val cards = displayData?.let {
            if (it.getStatus() == null ||
                    it.cards().isNullOrEmpty()) {
                return@let null
            }
            it.cards()
        }

        if (cards.isNullOrEmpty()) {
            mainView.changeDisplayState(ViewWithDisplayState.DisplayState.Loading, true)
            return
        }

        showCardDetails()
    }

    private fun showCardDetails() {
        mainView.changeDisplayState(ViewWithDisplayState.DisplayState.Normal, true)

        val displayData = displayData ?: return
        // For example, cards [a, b] with selectedIndex 1 and no target amount show card b with an
        // amount of 0.0.
        val card = displayData.cards()[displayData.selectedIndex()]
        val selectedAmount = displayData.getTargetAmount() ?: 0.toDouble()
        mainView.setupWithCard(card, selectedAmount)
    }

    override fun onDisplayDataChanged(displayData: AfterburnerDisplayData) {
        this.displayData = displayData
        refreshView()
    }

    override fun loadData() {
        refreshView()
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?): View {
        mainView = inflater.inflate(R.layout.fragment_afterburner_card_overview, container, false)
                as AfterburnerCardOverviewFragmentView
        // Each view callback is forwarded to a differently named listener method: share goes to
        // card, cancel to benefits, vault balance to range, and change vault balance to back.
        mainView.viewListener = object : AfterburnerCardOverviewFragmentView.Listener {
            override fun onShareMembershipClicked() {
                listener?.onCardClicked()
            }

            override fun onCancelMembershipClicked() {
                listener?.onBenefitsClicked()
            }

            override fun onVaultBalanceClicked() {
                listener?.onRangeClicked()
            }

            override fun onChangeVaultBalanceClicked() {
                listener?.onBackClicked()
            }
        }
        return mainView
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
    }

    override fun setUpViews() {
    }

    override fun attachPresenter() {
        refreshView()
    }

}
