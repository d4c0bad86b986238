/*
 * First onboarding step. It inflates the intro view, registers itself as that view's listener and,
 * on Next, asks the host activity to show the completion step. The host is picked up in onAttach
 * as OnboardingNavigation. If the activity does not implement it, navigation stays null and Next
 * does nothing. The network, view setup, data and presenter hooks are left empty.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import com.zallatia.dentapp.R

class MarketplaceOnboardingFragment : NetworkObservingFragment(), MarketplaceOnboardingFragmentView.Listener {

    /**
     * UI
     */
    private lateinit var rootView: MarketplaceOnboardingFragmentView

    /**
     * Deps
     */
    private var navigation: OnboardingNavigation? = null

    companion object {
        /**
         * Factory
         */
        fun newInstance(): MarketplaceOnboardingFragment {
            val fragment = MarketplaceOnboardingFragment()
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
        navigation = activity as? OnboardingNavigation
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws unless the layout's root is MarketplaceOnboardingFragmentView.
        rootView = inflater.inflate(R.layout.fragment_marketplace_onboarding, container, false) as MarketplaceOnboardingFragmentView

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // rootView was assigned in onCreateView, so it is safe to use here.
        rootView.viewListener = this
    }

    override fun onNextClicked() {
        navigation?.showCompleteFragment()
    }
}
