/*
 * Builds the account screen's navigation list from repository state, AppConfiguration menu entries
 * and feature availability, and updates it as repository events arrive. setUpViews registers the
 * event types, and onNetworkNotificationReceived maps each one either to a full rebuild through
 * refreshLoggedInView or to an in-place update of a single item. Pending token offers and
 * withdrawals are kept in tokenOffers and withdrawalTransactions and merged by
 * pendingTransactions. A one-second timer re-renders them while any exist; onResume starts it and
 * onStop stops it. Logout goes through a confirmation dialog and then a loading spinner, and the
 * open* handlers at the end start the screen for each item.
 */
package com.zallatia.dentapp.ui.account

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import app.balance.CountdownHost
import app.balance.MainThreadRunner
import app.balance.PriceFormatter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.EsimManager
import app.core.FeatureAvailabilityManager
import app.core.RatingPrompter
import app.deeplink.AfterburnerManager
import app.flags.AuthenticationManager
import app.nav.EntryPoint
import app.offerwall.WalletIntentFactory
import app.referral2.ReferralManager
import app.support.FlowRequest
import app.support.ResultCode
import app.support.SupportEmailHelper
import util.ListEquality
import app.webbrowser.WebViewLauncher
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.model.AppCategory
import com.zallatia.dentapp.model.viewmodel.transactions.pending.PendingTransactionViewModel
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData.AccountItemData
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData.AfterburnerItemData
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData.AfterburnerVaultBalanceItemData
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData.NavigationItemData
import com.zallatia.dentapp.ui.account.AccountNavigationListView.ItemData.PendingTransactionItemData
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.share.ShareAppActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferStateDetailActivity
import com.zallatia.dentapp.ui.transactionhistory.TransactionHistoryActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalVerificationInfoActivity
import com.zallatia.dentapp.ui.withdrawal.WithdrawalWalletSelectionActivity
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.appconfiguration.AppConfiguration
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityResult
import com.zallatia.dentcore.model.featureavailability.FeatureAvailabilityType
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.withdrawal.WithdrawalTransaction
import com.zallatia.dentuicore.ui.account.AccountEditActivity
import com.zallatia.dentuicore.ui.account.MsisdnRegistrationActivity
import com.zallatia.dentuicore.ui.privacy.PrivacySettingsActivity
import com.zallatia.dentuicore.ui.voucher.VoucherCodeActivity
import java.util.Timer
import webbridge.WebAppBridge

/**
 * A fragment which shows a navigation list for the app items.
 */
class AccountFragment : NetworkObservingFragment(), CountdownHost {

    /**
     * These three back the CountdownHost interface; this class never reads or writes them directly
     * and reaches that behaviour only through onTick from the version item.
     */
    override var tick: Int = 0
    override var timer: CountDownTimer? = null
    override var isCounting: Boolean = false

    /**
     * Null whenever the fragment has no view, so every caller uses safe calls. The cast holds
     * because onCreateView inflates the layout with the same cast.
     */
    private val accountView: AccountView?
        get() = view as AccountView?

    private var tokenOffers: List<TokenOfferPurchaseMetadata> = listOf()
    /**
     * Stays null until the first processing-withdrawals callback; pendingTransactions skips it
     * while null.
     */
    private var withdrawalTransactions: List<WithdrawalTransaction>? = null
    /**
     * A java.util.Timer runs its task on a background thread, so the task posts to the main looper
     * before touching the view.
     */
    private var pendingTransactionsTimer: Timer? = null

    /**
     * Passed to the affiliate web view so the page can ask to open the affiliate commission
     * transaction history.
     */
    private val affiliateProgramAdditionalJavascriptBridgeListener = object : WebAppBridge.BridgeListener {
        override fun onAffiliateCommissionsRequested() {
            openAffiliateTransactionHistory()
        }
    }

    /**
     * Non-null only between showLoadingSpinner and dismissLoadingSpinner; dismissLoadingSpinner
     * nulls it before dismissing.
     */
    private var loadingSpinner: LoadingSpinnerDialogFragment? = null

    //region Base Fragment

    override fun setUpViews() {
        // Registers the events that onNetworkNotificationReceived below branches on.
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.LOGOUT)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_SUMS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_LOGGED_IN)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_EDITED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TRANSACTION_HISTORY)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_PURCHASE_CANCELED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ERROR_OCCURRED)
    }

    /**
     * Switches the view to its logged-in state first, then rebuilds the logged-in list only for a
     * logged-in user. The logged-out list was already set in setupAccountView.
     */
    override fun loadData() {
        updateAccountStatus()
        if (AuthenticationManager.isLoggedIn) {
            refreshLoggedInView()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // Both navigation lists are built before the view is returned, so the view has content
        // before any data is loaded.
        val view = inflater.inflate(R.layout.fragment_account, container, false) as AccountView
        setupAccountView(view)
        return view
    }

    /**
     * Each repository call starts a fetch whose result comes back as an event handled in
     * onNetworkNotificationReceived, not as a return value.
     */
    override fun updateData() {
        DentRepository.onLoginSuccess(activity?.applicationContext)
        DentRepository.fetchAccountCredits(activity?.applicationContext)
        DentRepository.fetchMarketplaceState(activity?.applicationContext)
        refreshAfterburner()
        // The settings callback rebuilds the list only after WithdrawalManager.cachedSettings is
        // set, because refreshIfLoggedIn returns early while it is null.
        WithdrawalManager.observeWithdrawalSettings {
            refreshIfLoggedIn()
        }
        WithdrawalManager.observeProcessingWithdrawalTransactions(this) {
            // orEmpty turns a null processing list into an empty one, so after the first callback
            // withdrawalTransactions is a list, not null.
            updatePendingWithdrawals(WithdrawalManager.processingTransactions.orEmpty())
        }.storeIn(valueObservers)

        val featureAvailabilityManager = FeatureAvailabilityManager.instance
        // The result arrives as FEATURE_AVAILABILITY_CHANGED, which rebuilds the list and
        // refreshes afterburner data.
        featureAvailabilityManager.fetchFeatures(context)
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Events without a type are ignored. The checks below are separate ifs rather than
        // else-ifs, so one type can run more than one branch.
        val notificationType = notification.eventType ?: return

        if (notificationType == DentRepository.AppEvent.EventType.ACCOUNT_CHANGED) {
            accountView?.refreshNavigationList()
            updateAccountStatus()
        }

        if (notificationType == DentRepository.AppEvent.EventType.LOGOUT) {
            // A logout leaves this screen for the root activity with its back stack cleared.
            accountView?.refreshNavigationList()
            openRootLoggedOut()
        }

        if (notificationType == DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED) {
            // The token passed here only decides between clearing and rebuilding the item;
            // updateBalance reads the token from the repository again.
            updateBalance(DentRepository.getDentToken())
        }

        if (notificationType == DentRepository.AppEvent.EventType.ACCOUNT_SETTINGS_CHANGED) {
            refreshLoggedInView()
        }

        if (notificationType == DentRepository.AppEvent.EventType.TRANSACTION_HISTORY) {
            refreshLoggedInView()
        }

        if (notificationType == DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED) {
            refreshLoggedInView()
        }

        if (notificationType == DentRepository.AppEvent.EventType.TOKEN_OFFER_STATES_CHANGED) {
            // updatePendingOffers drops unchanged lists, so repeated events do not restart the
            // timer.
            updatePendingOffers(DentRepository.getTokenOfferStates())
        }

        if (notificationType == DentRepository.AppEvent.EventType.TOKEN_OFFER_PURCHASE_CANCELED) {
            updatePendingOffers(DentRepository.getTokenOfferStates())
        }

        if (notificationType == DentRepository.AppEvent.EventType.ACCOUNT_EDITED) {
            refreshLoggedInView()
        }

        if (notificationType == DentRepository.AppEvent.EventType.AFTERBURNER_STATUS_CHANGED) {
            // The status change is applied in place: vault balance, balance, afterburner entry and
            // the account header, whose card type comes from the status.
            updateAfterburnerVaultBalanceItem()
            updateBalance(DentRepository.getDentToken())
            updateAfterburnerItem()
            updateAccountItem()
        }

        if (notificationType == DentRepository.AppEvent.EventType.AFTERBURNER_TYPES_CHANGED) {
            // A change in types affects only the account header, not the rest of the list.
            updateAccountItem()
        }

        if (notificationType == DentRepository.AppEvent.EventType.ERROR_OCCURRED) {
            handleErrorOccurred()
        }

        if (notificationType == DentRepository.AppEvent.EventType.FEATURE_AVAILABILITY_CHANGED) {
            // This second branch for FEATURE_AVAILABILITY_CHANGED runs after the rebuild above.
            // The status and types it requests come back later as AFTERBURNER_* events.
            refreshAfterburner()
        }
    }

    override fun onPause() {
        // Dismissing before pausing keeps a logout spinner from outliving the visible screen. It
        // also clears loadingSpinner, so the next show creates a new one.
        dismissLoadingSpinner()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // A logged-out user is sent to the root screen, and none of the fetches or the timer below
        // are started.
        if (!AuthenticationManager.isLoggedIn) {
            openRootLoggedOut()
            return
        }

        updateData()
        // Syncs the cached token offers with the repository before the timer starts, so the timer
        // sees current items.
        updatePendingOffers(DentRepository.getTokenOfferStates())
        startUpdatePendingTransactionsTimer()
    }

    override fun onStop() {
        // Pairs with the start in onResume; a resume without a stop still leaves one timer,
        // because the start cancels any running timer first.
        stopUpdatePendingTransactionsTimer()
        super.onStop()
    }
    //endregion

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The request code is the ordinal of FlowRequest.EDIT_ACCOUNT; every other request goes to
        // the base class.
        if (requestCode == FlowRequest.EDIT_ACCOUNT.ordinal) {
            handleAccountEdited(resultCode)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    //region Pending Transactions Timer

    private fun startUpdatePendingTransactionsTimer() {
        // Stopping first keeps at most one timer alive. When the items are empty, no timer runs; a
        // later update that empties the lists calls this again, which cancels the timer and
        // returns.
        stopUpdatePendingTransactionsTimer()

        val items = buildPendingTransactionItems()
        if (items.isEmpty()) {
            return
        }

        // A handler on the main looper, so the timer thread never touches views directly.
        val handler = Handler(Looper.getMainLooper())
        // Refresh the pending transaction items on the main thread every second.
        pendingTransactionsTimer = kotlin.concurrent.timer(period = 1000L) {
            handler.post {
                // Each tick rebuilds the items from the current tokenOffers and
                // withdrawalTransactions rather than reusing the list built above.
                accountView?.updatePendingTransactions(buildPendingTransactionItems())
            }
        }
    }

    private fun stopUpdatePendingTransactionsTimer() {
        pendingTransactionsTimer?.cancel()
        pendingTransactionsTimer = null
    }
    //endregion

    //region Account Navigation Item Wrappers

    private fun updateBalance(accountBalance: DentToken?) {
        val view = accountView

        // A null balance clears the balance item instead of showing an empty amount.
        if (accountBalance == null) {
            view?.updateBalanceItem(null)
            return
        }

        // The amount shown comes from this fresh repository read, not from accountBalance;
        // formatToken may yield null, and that null is passed on as the balance.
        val token = DentRepository.getDentToken()
        val primaryAmount = PriceFormatter.formatToken(token)?.formattedAmount
        // isTransactionHistoryEnabled is false when account settings or its flag are missing.
        val itemData = NavigationItemFactory.createBalanceItem(
                isHistoryEnabled = isTransactionHistoryEnabled,
                balance = primaryAmount,
                onClick = ::openTransactionHistory
        )

        view?.updateBalanceItem(itemData)
    }

    private fun updatePendingOffersItem() {
        // This is the same menu-entry check the full build uses in initializeLoggedInView.
        if (!AppConfiguration.containsAccountMenuEntry("pendingOfferItem")) {
            return
        }

        val view = accountView
        val buildPendingTransactionItems = buildPendingTransactionItems()
        view?.updatePendingTransactions(buildPendingTransactionItems)
    }

    private fun updateAccountItem() {
        val view = accountView
        // createAccountItem returns null when there is no account, and the view receives that
        // null.
        val accountItem = createAccountItem()
        view?.updateAccountItem(accountItem)
    }

    private fun updateAfterburnerItem() {
        // The same menu-entry check applies here; afterburnerNavigationItem is null when
        // afterburner is unavailable.
        if (!AppConfiguration.containsAccountMenuEntry("afterburnerNavigationItem")) {
            return
        }

        val view = accountView
        val afterburnerItem = afterburnerNavigationItem
        view?.updateNavigationItem(afterburnerItem)
    }

    private fun updateAfterburnerVaultBalanceItem() {
        // Gated like the full build; the item is null when afterburner is unavailable.
        if (!AppConfiguration.containsAccountMenuEntry("afterburnerVaultBalanceItem")) {
            return
        }

        val view = accountView
        val vaultBalanceItem = afterburnerVaultBalanceNavigationItem
        view?.updateAfterburnerBalance(vaultBalanceItem)
    }
    //endregion

    //region Account View

    private fun setupAccountView(view: AccountView) {
        // The primary action starts the registration flow; the secondary action starts the login
        // flow of the same activity.
        view.viewListener = object : AccountView.Listener {
            override fun onPrimaryAction() {
                openMsisdnRegistrationFromActivity()
            }

            override fun onSecondaryAction() {
                openMsisdnRegistration()
            }
        }

        // Both lists are built up front; setLoggedInVisible and showLoggedIn decide which one is
        // displayed.
        initializeLoggedInView(view)
        initializeLoggedOutView(view)
    }

    /**
     * Items are added in a fixed sequence. Each one is added only when its AppConfiguration menu
     * entry exists and, for some items, when a feature or state check also passes.
     */
    private fun initializeLoggedInView(view: AccountView) {
        val navItems = arrayListOf<ItemData>()

        val logoutItem = NavigationItemFactory.createLogoutItem(::showLogoutConfirmation)
        val changePasswordItem = NavigationItemFactory.createChangePasswordItem(::openAccountSettings)
        // With no account loaded, the list holds only change-password and logout and the method
        // returns early. Here logout also requires isLoggedIn, unlike in the full list.
        val account = DentRepository.getAccount() ?: run {
            if (AuthenticationManager.canChangePassword()) {
                navItems.add(changePasswordItem)
            }
            if (AppConfiguration.containsAccountMenuEntry("logoutItem") &&
                    AuthenticationManager.isLoggedIn) {
                navItems.add(logoutItem)
            }
            return view.setLoggedInViewData(navItems)
        }

        // The status prompt may be null, and is then left out. Its click opens account edit.
        val statusItems = account.missingPendingOrNotVerifiedStatusItems(true)
        val verificationItem = NavigationItemFactory.createStatusPromptItem(statusItems, { openAccountEdit() })
        val accountHeaderItem = createAccountItem()
        if (accountHeaderItem != null && AppConfiguration.containsAccountMenuEntry("headerAccountItem")) {
            navItems.add(accountHeaderItem)
        }

        if (verificationItem != null && AppConfiguration.containsAccountMenuEntry("verificationItem")) {
            navItems.add(verificationItem)
        }

        // This is the same balance construction as updateBalance, so both paths show the same
        // amount.
        val token = DentRepository.getDentToken()
        val primaryAmount = PriceFormatter.formatToken(token)?.formattedAmount
        val balanceItem = NavigationItemFactory.createBalanceItem(
                isHistoryEnabled = isTransactionHistoryEnabled,
                balance = primaryAmount,
                onClick = ::openTransactionHistory
        )

        if (AppConfiguration.containsAccountMenuEntry("balanceItem")) {
            navItems.add(balanceItem)
        }

        // Null when afterburner is unavailable.
        val afterburnerVaultBalanceItem = afterburnerVaultBalanceNavigationItem
        if (afterburnerVaultBalanceItem != null &&
                AppConfiguration.containsAccountMenuEntry("afterburnerVaultBalanceItem")) {
            navItems.add(afterburnerVaultBalanceItem)
        }

        if (AppConfiguration.containsAccountMenuEntry("pendingOfferItem")) {
            // Pending items are inserted inline as a snapshot; the timer and
            // updatePendingOffersItem later replace them through updatePendingTransactions.
            navItems.addAll(buildPendingTransactionItems())
        }

        val affiliateProgramItem = NavigationItemFactory.createAffiliateItem(::openAffiliateProgram)
        val buyDentItem = NavigationItemFactory.createPurchaseBalanceItem(::openTokenOffer)
        val transferDentItem = NavigationItemFactory.createWalletItem(::openWallet)
        val withdrawDentItem = withdrawDentItem
        NavigationItemFactory.createEarnItem(::openEarn)
        val accountItem = NavigationItemFactory.createAccountDetailsItem(::openAccountEdit)
        val afterburnerItem = afterburnerNavigationItem
        val redeemItem = NavigationItemFactory.createRedeemCodeItem(::openVoucherCode)
        val rateAppItem = NavigationItemFactory.createRateAppItem { RatingPrompter.initialize(context) }
        // The support item sends an eSIM support email with the first installed profile, or null
        // when none is installed.
        val supportItem = NavigationItemFactory.createContactSupportItem(::openEsimProfile)
        val followUsItem = NavigationItemFactory.createFollowUsItem(activity)
        val termsItem = NavigationItemFactory.createTermsItem(activity)
        val inviteItem = NavigationItemFactory.createShareAppItem(::openShareApp)
        // A click forwards to the CountdownHost onTick only while the fragment has a context.
        val versionItem = NavigationItemFactory.createVersionItem(context) {
            context?.let { onTick(it) }
        }
        val privacyItem = NavigationItemFactory.createPrivacyItem(::openPrivacySettings)
        val faqItem = NavigationItemFactory.createFaqItem(::openHelpFaq)

        val featureAvailabilityManager = FeatureAvailabilityManager.instance

        // Only an exact Enabled result counts; any other FeatureAvailabilityResult hides the item.
        val isWithdrawDentItemEnabled = featureAvailabilityManager.featureAvailability(
                FeatureAvailabilityType.TokenWithdrawal) == FeatureAvailabilityResult.Enabled
        val affiliateEnabled = featureAvailabilityManager.featureAvailability(
            FeatureAvailabilityType.AffiliateProgram) == FeatureAvailabilityResult.Enabled

        if (affiliateEnabled) {
            navItems.add(affiliateProgramItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("buyDentItem")) {
            navItems.add(buyDentItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("transferDentItem")) {
            navItems.add(transferDentItem)
        }
        // Withdraw needs its menu entry, the feature enabled, and loaded withdrawal settings;
        // openWithdrawal also does nothing without settings.
        if (AppConfiguration.containsAccountMenuEntry("withdrawDentItem") &&
                isWithdrawDentItemEnabled && WithdrawalManager.cachedSettings != null) {
            navItems.add(withdrawDentItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("accountItem")) {
            navItems.add(accountItem)
        }
        // Change password depends only on AuthenticationManager, not on a menu entry.
        if (AuthenticationManager.canChangePassword()) {
            navItems.add(changePasswordItem)
        }

        if (afterburnerItem != null && AppConfiguration.containsAccountMenuEntry("afterburnerItem")) {
            navItems.add(afterburnerItem)
        }

        if (AppConfiguration.containsAccountMenuEntry("redeemItem")) {
            navItems.add(redeemItem)
        }

        // Invite needs both an enabled in-app referral campaign and its menu entry.
        if (ReferralManager.isCampaignEnabled(ReferralManager.CampaignMode.InAppReferral) &&
                AppConfiguration.containsAccountMenuEntry("inviteItem")) {
            navItems.add(inviteItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("rateApp")) {
            navItems.add(rateAppItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("contactSupport")) {
            navItems.add(supportItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("followUsItem")) {
            navItems.add(followUsItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("termsItem")) {
            navItems.add(termsItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("privacyItem")) {
            navItems.add(privacyItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("faqItem")) {
            navItems.add(faqItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("logoutItem")) {
            navItems.add(logoutItem)
        }
        if (AppConfiguration.containsAccountMenuEntry("versionItem")) {
            navItems.add(versionItem)
        }

        // Replaces the whole logged-in list on each call, so this method is the full rebuild
        // behind refreshLoggedInView.
        view.setLoggedInViewData(navItems)
    }

    /**
     * The logged-out list ignores AppConfiguration and always holds follow-us, terms and version,
     * in that order.
     */
    private fun initializeLoggedOutView(view: AccountView) {
        val navItems = arrayListOf<ItemData>()
        val followUsItem = NavigationItemFactory.createFollowUsItem(activity)
        val termsItem = NavigationItemFactory.createTermsItem(activity)
        val versionItem = NavigationItemFactory.createVersionItem(context) {
            context?.let { onTick(it) }
        }

        navItems.add(followUsItem)
        navItems.add(termsItem)
        navItems.add(versionItem)

        view.setLoggedOutViewData(navItems)
    }

    private val isTransactionHistoryEnabled: Boolean
        get() {
            // Returns false when the settings or the flag are missing, so history stays off until
            // both are known.
            val accountSettings = DentRepository.getAccountSettings() ?: return false
            return accountSettings.transactionHistoryEnabled ?: return false
        }

    private fun refreshIfLoggedIn() {
        // Rebuilds only once withdrawal settings are cached; this method does not check login
        // state itself.
        WithdrawalManager.cachedSettings ?: return
        refreshLoggedInView()
    }

    private fun refreshLoggedInView() {
        // The list is rebuilt before the logged-in view is shown.
        accountView?.let {
            initializeLoggedInView(it)
        }
        accountView?.loggedInView?.showLoggedIn()
    }

    private fun refreshAfterburner() {
        // Both calls are fire-and-forget; their results come back as AFTERBURNER_STATUS_CHANGED
        // and AFTERBURNER_TYPES_CHANGED.
        DentRepository.updateAfterburnerStatus(context)
        DentRepository.updateAfterburnerTypes(context)
    }

    /**
     * Offers come first, then withdrawals. Offers count only when isPending is exactly true, so
     * null is skipped. Every withdrawal is included, without a selection handler.
     */
    private val pendingTransactions: List<PendingTransactionViewModel>
        get() {
            val viewModels = mutableListOf<PendingTransactionViewModel>()

            for (offer in tokenOffers) {
                if (offer.isPending == true) {
                    // Each offer's row opens the detail screen for that offer.
                    val viewModel = PendingTransactionViewModel(
                            offer,
                            onSelected = { openTokenOfferDetail(offer) })
                    viewModels.add(viewModel)
                }
            }

            withdrawalTransactions?.let {
                for (transaction in it) {
                    viewModels.add(PendingTransactionViewModel(transaction))
                }
            }

            return viewModels
        }

    /**
     * Produces one item per view model, in the same order.
     */
    private fun buildPendingTransactionItems(): List<PendingTransactionItemData> {
        val items = mutableListOf<PendingTransactionItemData>()
        for (viewModel in pendingTransactions) {
            items.add(NavigationItemFactory.createPendingTransactionItem(viewModel))
        }
        return items
    }

    private fun createAccountItem(): AccountItemData? {
        val account = DentRepository.getAccount()
        // An empty display name is used when no method is known. For example, the name "Email"
        // replaces "#method-placeholder" in the string resource.
        val methodDisplayName = AuthenticationManager.getCurrentAuthenticationMethod()?.displayName ?: ""
        // getString runs before the account check, so the fragment must be attached even when no
        // account exists.
        val description = getString(R.string.account_signed_in_with_method)
                .replace("#method-placeholder", methodDisplayName)

        // Returns null without an account; otherwise the header gets the afterburner card type,
        // which is null when there is no status.
        return account?.let {
            NavigationItemFactory.createAccountItem(
                    name = it.fullName(),
                    nameSubtitle = description,
                    afterburnerCardType = DentRepository.getAfterburnerStatus()?.cardType
            )
        }
    }

    private val afterburnerNavigationItem: AfterburnerItemData?
        get() {
            // Each read builds a new item, or returns null when afterburner is unavailable.
            if (!AfterburnerManager.isAfterburnerAvailable()) return null
            return NavigationItemFactory.createAfterburnerItem(::openAfterburnerInfo)
        }

    private val afterburnerVaultBalanceNavigationItem: AfterburnerVaultBalanceItemData?
        get() {
            if (!AfterburnerManager.isAfterburnerAvailable()) return null

            val vaultBalance = DentRepository.getAfterburnerStatus()?.amount
            // A missing vault amount or a failed format shows "0" instead of hiding the item.
            val primaryAmount = PriceFormatter.formatByType(vaultBalance, PriceFormat.createDentFormat())?.formattedAmount ?: "0"
            return NavigationItemFactory.createAfterburnerVaultBalanceItem(
                    primaryAmount,
                    ::openAfterburnerTransactionHistory
            )
        }

    private fun updateAccountStatus() {
        val isLoggedIn = AuthenticationManager.isLoggedIn
        // This only switches to logged-in; moving to logged-out is done by openRootLoggedOut
        // instead.
        if (isLoggedIn) {
            accountView?.setLoggedInVisible(isLoggedIn)
        }
    }

    private val withdrawDentItem: NavigationItemData
        get() = NavigationItemFactory.createWithdrawalItem(::openWithdrawal)

    private fun handleAccountEdited(resultCode: Int) {
        // Any other result code leaves the account untouched.
        if (resultCode != ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal) return

        DentRepository.refreshAccount(context)

        // Refresh the account once more after a delay.
        MainThreadRunner.runOnMain(3000) {
            // The delayed refresh uses whatever context the fragment has when it runs.
            DentRepository.refreshAccount(context)
        }
    }

    private fun handleErrorOccurred() {
        val error = DentRepository.getError()

        // A non-retryable error keeps the spinner up; a retryable error, or no stored error,
        // dismisses it.
        if (error != null && !error.isRetryable()) {
            return
        }

        dismissLoadingSpinner()
    }

    private fun dismissLoadingSpinner(onDismissed: (() -> Unit)? = null) {
        val spinner = loadingSpinner
        // The field is cleared before dismissing, so a repeat call finds no spinner.
        loadingSpinner = null
        if (spinner != null) {
            // The callback is tied to the dialog's dismissal; when there is no spinner, it runs at
            // once instead.
            spinner.dialog?.setOnDismissListener {
                onDismissed?.invoke()
            }
            spinner.dismiss()
        } else {
            onDismissed?.invoke()
        }
    }
    //endregion

    //region Navigation index chooser
    private fun openAccountEdit() {
        AccountEditActivity.start(activity)
    }

    private fun openMsisdnRegistration() {
        MsisdnRegistrationActivity.startLogin(activity)
    }

    private fun openMsisdnRegistrationFromActivity() {
        // requireActivity throws when the fragment is detached, unlike the nullable activity used
        // by openMsisdnRegistration.
        MsisdnRegistrationActivity.startRegistration(requireActivity())
    }

    private fun openAfterburnerInfo() {
        AfterburnerManager.openAfterburnerFromFragment(this)
    }

    private fun openAfterburnerTransactionHistory() {
        val filters = setOf(DataPlan.ProductType.AFTERBURNER)
        TransactionHistoryActivity.start(activity, filters)
    }

    private fun openAccountSettings() {
        WebViewLauncher.instance.openChangePassword(activity)
    }

    private fun openAffiliateProgram() {
        val title = getString(R.string.affiliate_program_title)
        // The bridge listener lets the affiliate page call back into
        // openAffiliateTransactionHistory.
        WebViewLauncher.instance.openAffiliateProgram(this, title, affiliateProgramAdditionalJavascriptBridgeListener)
    }

    private fun openHelpFaq() {
        WebViewLauncher.instance.openFaq(activity)
    }

    private fun openVoucherCode() {
        startActivity(Intent(activity, VoucherCodeActivity::class.java))
    }

    private fun openTokenOffer() {
        // Does nothing when the fragment is detached.
        val activity = this.activity ?: return
        TokenOfferActivity.launch(activity, EntryPoint.Account)
    }

    private fun openTransactionHistory() {
        TransactionHistoryActivity.start(activity)
    }

    private fun openAffiliateTransactionHistory() {
        val filters = setOf(DataPlan.ProductType.AFFILIATE_COMMISSION)
        TransactionHistoryActivity.start(activity, filters)
    }

    private fun openWithdrawal() {
        // Does nothing without cached settings. Enabled settings lead to wallet selection;
        // otherwise the verification info screen opens.
        val withdrawalSettings = WithdrawalManager.cachedSettings ?: return

        if (withdrawalSettings.isEnabled) {
            WithdrawalWalletSelectionActivity.start(this)
        } else {
            WithdrawalVerificationInfoActivity.startFrom(this)
        }
    }

    private fun openWallet() {
        // Falls back to the application context when the fragment has no activity.
        val intent = WalletIntentFactory.createWalletIntent(activity ?: DentApplication.getContext())
        startActivity(intent)
    }

    private fun openEarn() {
        RootActivity.start(activity, AppCategory.Earn)
    }

    private fun openRootLoggedOut() {
        // clearBackStack is set so the user cannot navigate back into this screen.
        RootActivity.start(activity, clearBackStack = true)
    }

    private fun openPrivacySettings() {
        startActivity(Intent(context, PrivacySettingsActivity::class.java))
    }

    private fun openShareApp() {
        startActivity(Intent(activity, ShareAppActivity::class.java))
    }

    private fun openEsimProfile() {
        val context = this.activity ?: return
        SupportEmailHelper.instance.sendEsimSupportEmail(context, EsimManager.getInstalledProfiles().firstOrNull())
    }
    //endregion

    //region Account Logout

    private fun showLogoutConfirmation() {
        val title = getString(R.string.account_logout_alert_title)
        val message = getString(R.string.account_logout_alert_message)
        val logoutButton = getString(R.string.logout_button)
        val cancelButton = getString(R.string.cancel_button)
        // Uses the application context when the fragment has none.
        val builder = AlertDialog.Builder(context ?: DentApplication.getContext(), R.style.AppTheme_DentDialog)
        builder.setTitle(title)
        builder.setMessage(message)
        builder.setCancelable(true)
        builder.setNegativeButton(cancelButton, null)
        // Only the positive button logs out; cancel, back or an outside tap just close the dialog.
        builder.setPositiveButton(logoutButton) { _, _ -> logout() }
        val dialog = builder.create()
        dialog.show()
    }

    private fun logout() {
        val message = getString(R.string.account_logging_out_spinner_message)
        // The spinner is shown before logoutUser so it covers the logout. The LOGOUT event then
        // navigates away, and onPause dismisses the spinner.
        showLoadingSpinner(message)
        AuthenticationManager.logoutUser()
    }

    private fun showLoadingSpinner(message: String) {
        val spinner = loadingSpinner
        // An existing spinner is reused by changing its message, so two spinners are never
        // stacked.
        if (spinner != null) {
            spinner.setMessage(message)
            return
        }

        // Without a fragment manager no spinner is shown and loadingSpinner stays null.
        val fragmentManager = activity?.supportFragmentManager ?: return
        LoadingSpinnerDialogFragment().also {
            it.setMessage(message)
            loadingSpinner = it
            it.show(fragmentManager, "AccountLogoutLoadingSpinner")
        }
    }
    //endregion

    //region Token Offer

    private fun updatePendingOffers(value: List<TokenOfferPurchaseMetadata>) {
        // An equal list is ignored. Otherwise the list is stored, the pending rows are replaced in
        // place, and the timer restarts, stopping itself when nothing is pending.
        if (ListEquality.isEqual(value, tokenOffers)) return
        tokenOffers = value
        updatePendingOffersItem()
        startUpdatePendingTransactionsTimer()
    }

    private fun updatePendingWithdrawals(value: List<WithdrawalTransaction>) {
        // Same flow as updatePendingOffers; the first call also replaces the initial null.
        if (ListEquality.isEqual(value, withdrawalTransactions)) return
        withdrawalTransactions = value
        updatePendingOffersItem()
        startUpdatePendingTransactionsTimer()
    }

    private fun openTokenOfferDetail(offer: TokenOfferPurchaseMetadata) {
        // EntryPoint.Previous is passed as the detail screen's entry point.
        TokenOfferStateDetailActivity.start(activity, offer, EntryPoint.Previous)
    }
    //endregion
}
