/*
 * Hosts the VoIP landing screen. It inflates a VoipRootFragmentView, gives it a
 * VoipRootContentAdapter, and handles the adapter's callbacks by making an analytics call,
 * refreshing the repository or starting another activity. The repository fetches are grouped in
 * attachPresenter, which runs again when the fragment is unhidden or an authentication-change
 * event arrives. Access problems reported to onErrorStateChanged send the user to onboarding, the
 * eSIM flow or a support page. Contact picking is a two-step chain through onActivityResult: a
 * granted permission result opens the picker, and the picked contact is normalized and passed to
 * contact selection.
 */
package com.zallatia.dentapp.ui.voip

import app.base.adapter.SectionAdapter
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import app.codes.RequestCode
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.contactselection.ContactAuthorizationActivity
import com.zallatia.dentapp.ui.contactselection.ContactSelectionActivity
import com.zallatia.dentapp.ui.esim.buy.PackageCountrySelectionActivity
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallActivity
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.carrier.CarrierRoster
import com.zallatia.dentuicore.ui.onboarding.OnboardingRootActivity
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.EsimManager
import app.core.NewsItemClickTracker
import app.duration.ContactLookup
import app.duration.PhoneNumberUtils
import garmetia.VoipAccessMonitor.VoipAccessStatus
import app.flags.AuthenticationManager
import app.offerwall.AccountBalanceFormatter
import app.webbrowser.WebViewLauncher
import app.withdrawal2.WithdrawalManager

class VoipRootFragment :
    NetworkObservingFragment(),
    VoipRootContentAdapter.Listener {

    /**
     * Created on first use. The permission request, the picker and the parsing of the picked
     * contact all use this one instance.
     */
    private val contactHelper by lazy { ContactLookup() }
    /**
     * Product filter for both the included-country list and contact selection. Only VOIP is
     * assigned in this class.
     */
    private var productTypes: Set<DataPlan.ProductType> = setOf(DataPlan.ProductType.VOIP)
    private lateinit var mainView: VoipRootFragmentView
    /**
     * Null until onCreateView runs, so presenter reports no section adapter before the view
     * exists.
     */
    private var adapter: VoipRootContentAdapter? = null

    /**
     * Receives news item clicks. While it is null, those clicks are dropped.
     */
    var listener: NewsItemClickTracker.NewsItemClickListener? = null

    override val presenter: SectionAdapter<*>? get() = adapter

    override fun loadData() {
    }

    /**
     * The roster and country callbacks open the same included-countries screen. Only the analytics
     * call differs: this one is made without a country code.
     */
    override fun onCarrierRosterChanged(carrierRoster: CarrierRoster?) {
        AnalyticsManager.trackExchangeCountry(activity)
        IncludedCountriesActivity.start(this, getCountryCodes(carrierRoster))
    }

    override fun onCountrySelected(iso3Code: String, carrierRoster: CarrierRoster?) {
        AnalyticsManager.trackExchangeCountry(activity, iso3Code)
        IncludedCountriesActivity.start(this, getCountryCodes(carrierRoster))
    }

    override fun onHeaderActionClicked() {
        // Returns without doing anything when the fragment is no longer attached to an activity.
        val activity = activity ?: return
        AccountBalanceFormatter.openAccountOrLogin(activity, false)
    }

    override fun onVoiceHelpClicked() {
        val activity = activity ?: return
        AccountBalanceFormatter.openAccountOrLogin(activity, false)
    }

    override fun onNewsClicked(newsItem: NewsItem) {
        listener?.onItemClicked(newsItem)
    }

    override fun onNewsRefreshRequested() {
        // Opens contact selection with the default intent for productTypes. No news data is
        // reloaded here.
        startContactSelection()
    }

    override fun onCoverageMoreClicked() {
        // Starts the contact chain. A granted result in onActivityResult then opens the picker.
        requestContactPermission()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The layout's root must be a VoipRootFragmentView, otherwise this cast throws.
        mainView = inflater.inflate(R.layout.fragment_voip_root, container, false) as VoipRootFragmentView
        val contentAdapter = VoipRootContentAdapter(mainView.context)
        adapter = contentAdapter
        // The fragment becomes the adapter's listener and receives every callback implemented
        // above.
        contentAdapter.listener = this
        mainView.adapter = adapter
        return mainView
    }

    override fun setUpViews() {
        // These are the two event types that onNetworkNotificationReceived acts on.
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
    }

    override fun attachPresenter() {
        DentRepository.onLoginSuccess(context)
        DentRepository.fetchMarketplaceState(context)
        DentRepository.fetchMarketplaceHeader(context)
        WithdrawalManager.observeProcessingWithdrawalTransactions()
        // Content cards are refreshed here only for logged-out users. Logged-in users get them
        // through refreshAccountSettings when account settings change.
        if (!AuthenticationManager.isLoggedIn()) {
            DentRepository.refreshContentCards(context)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // A granted permission leads straight to the picker. Any other result code, or a pick
        // without data, ends the chain.
        if (requestCode == RequestCode.READ_CONTACT_PERMISSION.ordinal && resultCode == Activity.RESULT_OK) {
            pickContact()
        } else if (requestCode == RequestCode.SELECT_CONTACT.ordinal && resultCode == Activity.RESULT_OK && data != null) {
            val contact = contactHelper.getContactFromIntent(data, DentApplication.appContext)
            // A null phone number is treated as an empty string before it is normalized.
            contact.phoneNumber = PhoneNumberUtils.normalize(contact.phoneNumber.orEmpty())
            startContactSelectionWith(contact, productTypes)
        }
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Events without a type return early, and types not listed are ignored.
        when (notification.eventType ?: return) {
            DentRepository.AppEvent.EventType.AUTHENTICATION_CHANGED -> attachPresenter()
            DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED -> refreshAccountSettings()
            else -> Unit
        }
    }

    override fun onErrorStateChanged(errorState: VoipAccessStatus?) {
        // A null status, or any status not listed, leaves the screen unchanged.
        when (errorState) {
            VoipAccessStatus.LoggedOut -> openOnboarding()
            VoipAccessStatus.EsimNotInstalled -> startEsimFlow()
            VoipAccessStatus.EsimNotSupported -> openSupportScreen()
            else -> Unit
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Re-runs the repository fetches each time the fragment becomes visible again.
        if (!hidden) attachPresenter()
    }

    private fun getCountryCodes(carrierRoster: CarrierRoster?): Array<String> {
        // A null roster gives an empty array, and countries without a code are skipped. For
        // example, countries with codes DEU and FRA plus one with none give [DEU, FRA].
        return (carrierRoster?.countries(productTypes)?.mapNotNull { it.countryCode } ?: emptyList()).toTypedArray()
    }

    private fun openOnboarding() {
        OnboardingRootActivity.start(activity)
    }

    private fun openSupportScreen() {
        WebViewLauncher.openEsimSupportedDevices(activity)
    }

    private fun startEsimFlow() {
        // With no contract balances, whether null or empty, the user goes to buy a package.
        // Otherwise the released profile is installed.
        if (DentRepository.getContractBalances().isNullOrEmpty()) {
            PackageCountrySelectionActivity.start(this)
        } else {
            val profile = EsimManager.findReleasedProfile()
            // The install screen needs a BaseActivity host. With any other host the flow stops
            // without a message.
            val activity = activity as? BaseActivity ?: return
            EsimProfileInstallActivity.start(profile, activity)
        }
    }

    private fun refreshAccountSettings() {
        DentRepository.refreshContentCards(context)
    }

    private fun startContactSelection() {
        startActivity(ContactSelectionActivity.createDefaultIntent(context, productTypes))
    }

    private fun startContactSelectionWith(contact: Contact, productTypes: Set<DataPlan.ProductType>) {
        startActivity(ContactSelectionActivity.createIntent(context, contact, productTypes))
    }

    private fun pickContact() {
        contactHelper.openContactPicker(this)
    }

    private fun requestContactPermission() {
        contactHelper.requestContactPermission(this, ContactAuthorizationActivity::class.java)
    }

    companion object {

        /**
         * Attaches an empty arguments bundle. No arguments are read in this class.
         */
        fun newInstance(): VoipRootFragment {
            val fragment = VoipRootFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }
}
