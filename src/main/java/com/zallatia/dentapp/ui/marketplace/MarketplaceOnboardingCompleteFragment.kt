/*
 * Final onboarding step. It inflates the completion view and listens for its Done tap. On Done, it
 * records that trading onboarding should not be shown again, opens the package trading root and
 * finishes the host activity. The view listener is attached in onViewCreated, after onCreateView
 * has assigned rootView. The network, view setup, data and presenter hooks are empty.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.deeplink.AppPreferences
import app.core.PreferenceStorage
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.ui.dashboard.RootActivity

class MarketplaceOnboardingCompleteFragment : NetworkObservingFragment(), MarketplaceOnboardingCompleteFragmentView.Listener {

    /**
     * UI
     */
    private lateinit var rootView: MarketplaceOnboardingCompleteFragmentView

    /**
     * Deps
     */
    private var navigation: OnboardingNavigation? = null

    companion object {
        /**
         * Factory
         */
        fun newInstance(): MarketplaceOnboardingCompleteFragment {
            val fragment = MarketplaceOnboardingCompleteFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {}

    override fun setUpViews() {}

    override fun loadData() {}

    override fun attachPresenter() {}

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stays null when the host activity does not implement OnboardingNavigation.
        navigation = activity as? OnboardingNavigation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws ClassCastException unless the layout's root is
        // MarketplaceOnboardingCompleteFragmentView.
        rootView = inflater.inflate(R.layout.fragment_marketplace_onboarding_complete, container, false) as MarketplaceOnboardingCompleteFragmentView

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView.viewListener = this
    }

    override fun onDoneClicked() {
        // Permanently set onboarding status to completed
        AppPreferences.setShowTradingOnboarding(PreferenceStorage, false)
        // Open the trading root and close this activity
        RootActivity.start(activity, AppCategory.PackageTradingRoot)
        // Finishing is skipped when the fragment is no longer attached to an activity.
        activity?.finish()
    }
}
