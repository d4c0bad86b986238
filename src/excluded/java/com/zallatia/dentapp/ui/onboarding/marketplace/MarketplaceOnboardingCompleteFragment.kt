/*
 * Final onboarding step: when its view reports a done tap, it marks onboarding as complete in
 * AppStorage, opens the root screen on the PackageTradingRoot tab and finishes the host activity.
 * The view is inflated in onCreateView and gets this fragment as its listener in onViewCreated, so
 * taps can only arrive after both have run.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

import app.core.DentRepository.AppEvent as AccountNotification

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentapp.managers.AppStorage
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.RootTabIdentifier
import com.zallatia.dentapp.ui.dashboard.RootActivity

class MarketplaceOnboardingCompleteFragment : BaseFragment(), MarketplaceOnboardingCompleteFragmentView.Listener {

    private var navigation: OnboardingNavigation? = null
    private lateinit var rootView: MarketplaceOnboardingCompleteFragmentView

    /**
     * The flag is stored before leaving, and finishing the host removes the onboarding activity so
     * back from the root screen does not return here.
     */
    override fun onDoneClicked() {
        AppStorage.instance.setOnboardingComplete(true)
        RootActivity.instance.open(activity, RootTabIdentifier.PackageTradingRoot)
        activity?.finish()
    }

    override fun onAttach(context: Context?) {
        super.onAttach(context)
        // as? leaves navigation null when the host activity does not implement
        // OnboardingNavigation.
        navigation = activity as? OnboardingNavigation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout's root to be a MarketplaceOnboardingCompleteFragmentView;
        // any other root throws ClassCastException.
        rootView = inflater.inflate(R.layout.fragment_marketplace_onboarding_complete, container, false) as MarketplaceOnboardingCompleteFragmentView
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Until this runs the view's listener is null, and its ?. call drops any tap.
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
