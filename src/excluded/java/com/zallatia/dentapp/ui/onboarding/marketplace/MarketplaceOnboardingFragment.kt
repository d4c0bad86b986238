/*
 * Intro step of the onboarding: it inflates its custom view, registers itself as that view's
 * listener, and turns the view's next tap into a call on the host activity's OnboardingNavigation,
 * which shows the completion step.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.ui.BaseFragment

class MarketplaceOnboardingFragment : BaseFragment(), MarketplaceOnboardingFragmentView.Listener {

    private var navigation: OnboardingNavigation? = null
    private lateinit var rootView: MarketplaceOnboardingFragmentView

    override fun onNextClicked() {
        // When the host is not an OnboardingNavigation, navigation is null and the tap does
        // nothing.
        navigation?.setBalanceClickListener()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // Captured on attach, before the view exists, so the reference is set before any tap can
        // arrive.
        navigation = activity as? OnboardingNavigation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout root to be a MarketplaceOnboardingFragmentView, or it
        // throws ClassCastException.
        rootView = inflater.inflate(R.layout.fragment_marketplace_onboarding, container, false) as MarketplaceOnboardingFragmentView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this runs the view's listener is null and its ?. call drops taps.
        rootView.viewListener = this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {}
    override fun loadData() {}
    override fun refreshData() {}
    override fun onNetworkNotificationReceived(notification: AccountNotification) {}
}
