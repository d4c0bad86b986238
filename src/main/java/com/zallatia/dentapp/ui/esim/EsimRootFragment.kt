/*
 * Shows the signed-in user's eSIM profiles, contract balances and data plan balance text, and
 * routes taps on that screen to the matching activities and host callbacks. Data flows one way:
 * DentRepository, DataPlanUnits and the observed managers supply values, and the private update
 * methods push them into mainView. App events registered in setUpViews reach
 * onNetworkNotificationReceived, which picks which parts to redraw. mainView is only set in
 * onCreateView, so every update method depends on the view having been created first.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.DataPlanUnits
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.esim.buy.PackageCountrySelectionActivity
import com.zallatia.dentapp.ui.esim.install.EsimProfileInstallActivity
import com.zallatia.dentapp.ui.packagebrowser.PackageBrowserActivity
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleUtil
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSellRoot
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.NewsItem
import com.zallatia.dentcore.model.carrier.Carrier
import com.zallatia.dentcore.model.chat.SupportCategory
import com.zallatia.dentcore.model.esim.EsimProfile
import com.zallatia.dentuicore.ui.views.HelpSheet
import app.core.AnalyticsManager
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.core.EsimLocationManager
import app.core.NewsItemClickTracker
import app.core.SupportChatManager
import app.flags.AuthenticationManager
import app.offerwall.AccountBalanceFormatter
import app.support.SupportEmailHelper
import app.webbrowser.WebViewLauncher
import app.withdrawal2.WithdrawalManager

class EsimRootFragment : NetworkObservingFragment() {
    private lateinit var mainView: EsimRootFragmentView

    private var dentToken: DentToken? = null

    /**
     * Implemented by the host to react when the user taps top-up.
     */
    interface Listener {
        fun onActionRequested()
    }

    /**
     * Reads the balance text from DataPlanUnits for the current context, which may be null once
     * detached, and hands it to the view unchanged.
     */
    private fun updateBalanceView() {
        val dataPlanAmountSum = DataPlanUnits.getBalanceText(context)

        mainView.setDataPlanAmountSum(dataPlanAmountSum)
    }

    /**
     * Redraws balance text, profiles (without forced reload) and contract balances from current
     * repository values; unlike updateData it makes no DentRepository refresh calls.
     */
    private fun refreshAll() {
        updateBalanceView()
        loadProfiles()
        updateContractBalances()
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        // Events without a type are dropped before the switch.
        val eventType = notification.eventType ?: return
        when (eventType) {
            AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED -> onAccountSettingsChanged()
            AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> onBalanceChanged()
            // On logout the screen is redrawn, then updateData re-runs the repository refreshes
            // and observer registration, then the balance text is redrawn again.
            AppEvent.EventType.LOGOUT -> {
                refreshAll()
                updateData()
                updateBalanceView()
            }
            AppEvent.EventType.AUTHENTICATION_CHANGED -> refreshAll()
            AppEvent.EventType.ESIM_PROFILES_CHANGED -> loadProfiles()
            AppEvent.EventType.ESIM_CONTRACT_BALANCES_CHANGED -> {
                updateContractBalances()
                updateBalanceView()
            }
            // These three events only affect the balance text, so nothing else is redrawn.
            AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED, AppEvent.EventType.NETWORK_CONNECTION_CHANGED, AppEvent.EventType.ACCOUNT_CHANGED -> updateBalanceView()
            else -> {}
        }
    }


    override fun setUpViews() {
        // Each of these nine types has a branch in onNetworkNotificationReceived; a new event
        // branch needs a matching entry here.
        observedNotificationTypes.let {
            it.add(AppEvent.EventType.LOGOUT)
            it.add(AppEvent.EventType.AUTHENTICATION_CHANGED)
            it.add(AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
            it.add(AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
            it.add(AppEvent.EventType.ESIM_PROFILES_CHANGED)
            it.add(AppEvent.EventType.ESIM_CONTRACT_BALANCES_CHANGED)
            it.add(AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED)
            it.add(AppEvent.EventType.NETWORK_CONNECTION_CHANGED)
            it.add(AppEvent.EventType.ACCOUNT_CHANGED)
        }
    }

    /**
     * Stores the latest token and redraws the balance text.
     */
    private fun onTokenChanged(newToken: DentToken?) {
        dentToken = newToken

        updateBalanceView()
    }

    /**
     * Logged-out users get a second profile load with forceReload true after refreshAll's normal
     * one.
     */
    override fun loadData() {

        refreshAll()

        if (!AuthenticationManager.isLoggedIn()) {
            loadProfiles(true)
        }
    }

    /**
     * Asks DentRepository to refresh account data, contract balances and profiles, then redraws
     * from the repository straight away.
     */
    override fun updateData() {
        DentRepository.onLoginSuccess(context)
        DentRepository.refreshAccountData(activity)
        DentRepository.refreshContractBalances(activity)
        DentRepository.updateEsimProfiles(activity, null)
        loadProfiles()
        updateContractBalances()
        // Observer handles go into valueObservers; withdrawal errors are ignored without
        // redrawing.
        WithdrawalManager.observeProcessingWithdrawalTransactions(this) {
            if (it !is ErrorResult) {
                updateBalanceView()
            }
        }.storeIn(valueObservers)

        // Location errors go to onNetworkError, while any other result only redraws the balance
        // text.
        EsimLocationManager.observeLocations(this) {
            if (it is ErrorResult) {
                onNetworkError(it.value)
            } else {
                updateBalanceView()
            }
        }.storeIn(valueObservers)

        EsimLocationManager.observeRecentLocations(this) {
            if (it is ErrorResult) {
                onNetworkError(it.value)
            } else {
                updateBalanceView()
            }
        }.storeIn(valueObservers)

        // Content cards are refreshed here only when not fully logged in; onAccountSettingsChanged
        // refreshes them in every case.
        if (!AuthenticationManager.isFullyLoggedIn) {
            DentRepository.refreshContentCards(context)
        }
    }

    /**
     * Request and result codes are compared with enum ordinals, so any result except the failed
     * ordinal, including a cancel unless it shares that ordinal, is tracked as success; profiles
     * reload either way.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DentDefines.RequestCode.INSTALL_ESIM_PROFILE.ordinal) {
            if (resultCode != DentDefines.ResultCode.INSTALL_ESIM_PROFILE_FAILED.ordinal) {
                AnalyticsManager.trackEvent("ProfileInstallSuccess", activity)
            }
            loadProfiles()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_esim_root, container, false)
        // The layout root must be an EsimRootFragmentView, otherwise this cast throws.
        mainView = view as EsimRootFragmentView

        mainView.viewListener = object: EsimRootFragmentView.Listener {
            override fun onBalanceDetailsClicked(balance: ContractBalanceItem) {
                // Does nothing when no helpSheet is set; the three options are email, web support
                // and chat.
                helpSheet?.showOptions({
                    // The email uses the first stored profile, or null when there are none.
                    val profile = DentRepository.getEsimProfiles()?.firstOrNull()
                    activity?.also {
                        SupportEmailHelper.sendEsimSupportEmail(it, profile)
                    }
                }, {
                    WebViewLauncher.openEsimContactSupport(activity)
                }, {
                    context?.also {
                        SupportChatManager.startChat(it, SupportCategory.Esim)
                    }
                })
            }

            override fun onBalanceHistoryClicked(balance: ContractBalanceItem) {
                // Sale checks run only when hosted in a BaseActivity.
                val baseActivity = activity as? BaseActivity ?: return

                PackageTradingSaleUtil.canStartSale(baseActivity, balance, packageTradingSellRoot = PackageTradingSellRoot.DataTab)
            }

            override fun onProfileClicked(profile: EsimProfile) {
                // Profile taps and delete taps both open EsimRoamingActivity for that profile.
                EsimRoamingActivity.start(profile, this@EsimRootFragment)
            }

            override fun onProfileActionClicked(profile: EsimProfile?) {
                EsimProfileInstallActivity.start(profile, this@EsimRootFragment)
            }

            override fun onProfileDeleteClicked(profile: EsimProfile) {
                EsimRoamingActivity.start(profile, this@EsimRootFragment)
            }

            override fun onFaqClicked() {
                // The FAQ and package-select taps both open country selection.
                PackageCountrySelectionActivity.start(this@EsimRootFragment)
            }

            override fun onPackageSelectClicked() {
                PackageCountrySelectionActivity.start(this@EsimRootFragment)
            }

            override fun onEsimInfoClicked() {
                WebViewLauncher.openEsimSupportedDevices(activity)
            }

            override fun onBalanceClicked(balance: ContractBalanceItem) {
                // Balances without a carrier or country codes ignore the tap.
                val carrier: Carrier = balance.carrier ?: return
                val countryCodes: Array<String> = carrier.countryCodes ?: return

                IncludedCountriesActivity.start(this@EsimRootFragment, countryCodes)
            }

            override fun onHelpClicked() {
                PackageBrowserActivity.startActivity(activity)
            }

            override fun onManageClicked() {
                // Manage and add both open the account or login screen with false.
                openHomeScreen()
            }

            override fun onAddClicked() {
                openHomeScreen()
            }

            override fun onTopUpClicked() {
                // No-op when no listener is set.
                listener?.onActionRequested()
            }

            override fun onNewsClicked(newsItem: NewsItem) {
                newsListener?.onItemClicked(newsItem)
            }

            override fun onBalanceTopUpClicked(balance: ContractBalanceItem) {
            }

            override fun onRefreshRequested() {
                // The callback ignores both of its arguments, so the spinner stops whether the
                // refresh worked or not.
                DentRepository.refreshContractBalances(activity, { _, _ ->
                    mainView.stopRefreshing()
                })

            }

        }

        return mainView
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)

        // The spinner is stopped both when hiding and when showing; only showing triggers
        // updateData.
        mainView.stopRefreshing()

        if (!hidden) {
            updateData()
        }
    }

    private fun openHomeScreen() {
        // Skipped once detached from an activity.
        val activity = activity ?: return
        AccountBalanceFormatter.openAccountOrLogin(activity, false)
    }


    private fun onBalanceChanged() {
        onTokenChanged(DentRepository.getDentToken())
    }

    private fun onAccountSettingsChanged() {
        DentRepository.refreshContentCards(context)
    }

    private fun updateContractBalances() {
        mainView.setBalances(DentRepository.getContractBalances())
    }

    private fun loadProfiles(forceReload: Boolean = false) {
        // forceReload is passed straight to the view and defaults to false.
        mainView.setProfiles(DentRepository.getEsimProfiles(), forceReload)
    }

    /**
     * These three host-set callbacks are nullable, and taps that depend on them do nothing while
     * they are null.
     */
    var newsListener: NewsItemClickTracker.NewsItemClickListener? = null
    var listener: EsimRootFragment.Listener? = null
    var helpSheet: HelpSheet.SupportOptionsHost? = null

    /**
     * Pausing shows the loading state and resuming hides it.
     */
    override fun pausePresenter() {
        mainView.showLoading()
    }

    override fun resumePresenter() {
        mainView.hideLoading()
    }

    companion object {

        fun newInstance(): EsimRootFragment {
            // Starts with an empty arguments Bundle.
            return EsimRootFragment().apply {
                arguments = Bundle()
            }
        }
    }

}
