/*
 * Shows the dashboard list and turns its adapter callbacks into navigation: account or login
 * screens, reward links, package browsing and contact picking. The adapter is created in
 * onCreateView through setupRecyclerView, and both onResume and the presenter property read that
 * lateinit field, so the view must be created first. Authentication and account-settings events,
 * registered in setUpViews, trigger repository refreshes, and so does showing the fragment again.
 * Contact selection runs as a chain: a permission request, then the picker, then onActivityResult
 * normalises the chosen number and opens ContactSelectionActivity with the fixed product set.
 */
package com.zallatia.dentapp.ui.dashboard

import app.base.adapter.SectionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.NetworkObservingFragment
import app.codes.RequestCode
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.PriceChartRecyclerView
import com.zallatia.dentapp.ui.contactselection.ContactAuthorizationActivity
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataOffer
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.NewsItemClickTracker
import app.duration.ContactLookup
import app.duration.PhoneNumberUtils
import app.flags.AuthenticationManager
import app.offerwall.AccountBalanceFormatter
import app.webbrowser.WebViewLauncher

class DashboardFragment : NetworkObservingFragment() {

    companion object {
        /**
         * The arguments are an empty Bundle, since the fragment takes no parameters.
         */
        fun newInstance(): DashboardFragment {
            val fragment = DashboardFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    interface Listener : NewsItemClickTracker.NewsItemClickListener

    var listener: Listener? = null

    /**
     * Only VOIP is set and nothing here changes it, so both contact-selection paths pass this
     * single type.
     */
    private var products: Set<DataPlan.ProductType> = setOf(DataPlan.ProductType.VOIP)

    private val contactHelper by lazy { ContactLookup() }

    private var recyclerView: PriceChartRecyclerView? = null

    private lateinit var recyclerViewAdapter: DashboardAdapter

    /**
     * Handlers read activity at click time. The two see-all handlers return when it is null, while
     * the others pass it on as it is.
     */
    private val adapterListener = object : DashboardAdapter.Listener {

        override fun onNewsSeeAllRequested() {
            val activity = activity ?: return
            AccountBalanceFormatter.openAccountOrLogin(activity, false)
        }

        override fun onRosterSeeAllRequested() {
            val activity = activity ?: return
            AccountBalanceFormatter.openAccountOrLogin(activity, false)
        }

        override fun onRewardClicked(reward: DataOffer) {

            // A reward without urlString is ignored. A login reward opens onboarding instead of a
            // page, and a URL that fails to parse is ignored.
            if (reward.urlString == null) return

            if (reward.isLogin) {
                OnboardingRootActivity.start(activity)
            } else {
                val url = reward.url()?.toExternalForm() ?: return
                WebViewLauncher.openUrl(url, "Reward", activity)
            }
        }

        override fun onCountrySelected(iso3Code: String) {
            AnalyticsManager.instance.trackExchangeCountry(activity, iso3Code)
            PackageBrowserActivity.startActivityForCountry(activity, iso3Code)
        }

        // Unlike onCountrySelected, no country code is tracked and the browser opens without a
        // country.
        override fun onCarrierRosterChanged() {
            AnalyticsManager.instance.trackExchangeCountry(activity)
            PackageBrowserActivity.startActivity(context)
        }

        override fun onNewsItemSelected(newsItem: NewsItem) {
            listener?.onItemClicked(newsItem)
        }

        override fun onContactAuthorizationRequested() {
            contactHelper.requestContactPermission(this@DashboardFragment, ContactAuthorizationActivity::class.java)
        }

        override fun onContactSelectionRequested() {
            startContactSelection(products)
        }

    }

    /**
     * Events without a type are ignored. An authentication change runs attachPresenter again,
     * while a settings change only refreshes content cards.
     */
    override fun onNetworkNotificationReceived(appEvent: AppEvent) {
        val type = appEvent.eventType ?: return
        if (type == AppEvent.EventType.AUTHENTICATION_CHANGED) {
            attachPresenter()
        }
        if (type == AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED) {
            refreshAccountSettings()
        }
    }

    /**
     * Registers exactly the two event types that onNetworkNotificationReceived acts on.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(AppEvent.EventType.AUTHENTICATION_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
    }

    /**
     * Content cards are refreshed here only when logged out, while refreshAccountSettings
     * refreshes them whatever the login state.
     */
    override fun attachPresenter() {
        DentRepository.onLoginSuccess(context)
        DentRepository.fetchMarketplaceState(context)
        DentRepository.fetchMarketplaceHeader(context)
        if (!AuthenticationManager.isLoggedIn()) {
            DentRepository.refreshContentCards(context)
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request codes are compared by enum ordinal. A granted contact permission opens the
        // picker, whose result comes back under SELECT_CONTACT.
        if (requestCode == RequestCode.READ_CONTACT_PERMISSION.ordinal) {
            if (resultCode == Activity.RESULT_OK) {
                requestContactAccess()
            }
        } else if (requestCode == RequestCode.SELECT_CONTACT.ordinal) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                val contact = contactHelper.getContactFromIntent(data, DentApplication.getContext())
                // A missing number is normalised as an empty string rather than left null.
                contact.phoneNumber = PhoneNumberUtils.normalize(contact.phoneNumber ?: "")
                startContactSelectionForContact(contact, products)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val fragmentView= inflater.inflate(R.layout.fragment_dashboard, container, false)

        fragmentView?.let {
            setupRecyclerView(fragmentView)
        }

        return fragmentView
    }

    /**
     * Data is fetched again each time the fragment becomes visible, but not when it is hidden.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            attachPresenter()
        }
    }

    override fun onResume() {
        super.onResume()
        // Throws UninitializedPropertyAccessException if the view, and so the adapter, was never
        // created.
        recyclerViewAdapter.refresh()
    }


    override val presenter: SectionAdapter<*>
        get() = recyclerViewAdapter

    override fun loadData() {
    }


    private fun startContactSelectionForContact(contact: Contact, products: Set<DataPlan.ProductType>) {
        startActivity(ContactSelectionActivity.createIntent(context, contact, products))
    }

    private fun startContactSelection(products: Set<DataPlan.ProductType>) {
        startActivity(ContactSelectionActivity.createDefaultIntent(context, products))
    }



    // Account settings


    private fun refreshAccountSettings() {
        DentRepository.refreshContentCards(context)
    }


    private fun requestContactAccess() {
        contactHelper.openContactPicker(this)
    }

    private fun setupRecyclerView(parentView: View?) {
        parentView?.let {
            // The as cast throws if the id is missing or the view is not a PriceChartRecyclerView.
            recyclerView = it.findViewById<View>(R.id.recyclerView) as PriceChartRecyclerView
            // The listener is set before the adapter is attached to the list, so callbacks from
            // the first binds already reach the fragment.
            recyclerViewAdapter = DashboardAdapter(requireContext()).apply {
                listener = adapterListener
            }
            recyclerView?.layoutManager = LinearLayoutManager(context)
            recyclerView?.adapter = recyclerViewAdapter
        }
    }


}
