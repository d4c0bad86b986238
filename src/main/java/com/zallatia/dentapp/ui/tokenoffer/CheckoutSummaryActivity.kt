/*
 * Runs a checkout. start packs its arguments into RequestData and opens this screen, or
 * PackageCheckoutSummaryActivity when a purchase is given. onCreate adds the summary fragment, and
 * onPostCreate or a payment-options event fills the option sheet. Choosing a wallet route connects
 * the wallet and loads each account's ETH balance. Purchase metadata from the fragment is held in
 * pendingMetadata while its payment route runs. Success opens the purchase state screen. Failure
 * clears the metadata and shows an alert. Back closes an open sheet first and otherwise leaves,
 * storing the chosen currency for the caller.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import app.base.BaseActivity
import app.core.DentRepository
import app.core.PreferenceStorage
import app.core.VoucherRedeemController
import app.ethereum.Web3Client
import app.log.Logger
import app.nav.EntryPoint
import app.signing.SigningError
import app.signing.WalletManager
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.CryptoTransaction
import com.zallatia.dentcore.crypto.model.CryptoWallet
import com.zallatia.dentcore.crypto.model.WalletAccountDisplayItem
import com.zallatia.dentcore.helper.StripePaymentUtil
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentcore.model.PaymentOptionItem
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.model.tokenoffer.TokenOffersUpdate
import com.zallatia.dentcore.network.base.NetworkError
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import payment.PaymentHandler
import payment.PelnoDexHandler
import payment.StripePayments

/**
 * Checkout of a token offer, a package or a market offer: the order summary (CheckoutSummaryFragment) over the
 * payment option and wallet account sheets. The server starts the purchase; the payment then follows its route.
 */
open class CheckoutSummaryActivity : BaseActivity(), CheckoutSummaryFragment.Listener,
    CheckoutSummaryActivityView.Listener, PaymentHandler.PaymentListener {

    /**
     * The start arguments, handed over as the activity data and read back through requestData.
     */
    private class RequestData(
        val tokenOffer: TokenOffer?,
        val currency: Currency?,
        val entryPoint: EntryPoint,
        val purchase: PackagePurchase?,
        val contact: Contact?,
        val products: Set<DataPlan.ProductType>?,
        val countrySetSymbol: String?,
        val countryCodes: Array<String>?,
        val item: PackageItem?,
        val offer: PackagePriceOffer?
    )

    companion object {
        /**
         * Lives in the companion, so it outlives the activity. Back sets it and
         * takeSelectedCurrency clears it on reading.
         */
        private var selectedCurrency: Currency? = null

        /**
         * A package or market offer purchase opens PackageCheckoutSummaryActivity, which keeps its data for the return
         * from buying DENT; a token offer opens this class.
         */
        fun start(
            activity: Activity,
            tokenOffer: TokenOffer?,
            currency: Currency? = null,
            entryPoint: EntryPoint,
            purchase: PackagePurchase?,
            contact: Contact? = null,
            simProductTypes: Set<DataPlan.ProductType>?,
            countrySetSymbol: String? = null,
            countryCodes: Array<String>? = null,
            item: PackageItem?,
            offer: PackagePriceOffer?,
            hasEsimSupport: Boolean
        ) {
            val data = RequestData(tokenOffer, currency, entryPoint, purchase, contact, simProductTypes,
                countrySetSymbol, countryCodes, item, offer)
            // Any non-null purchase chooses the package screen, even when a token offer is also
            // given.
            val screen = if (purchase != null) PackageCheckoutSummaryActivity::class.java else CheckoutSummaryActivity::class.java
            // The caller gets the result under the DISPLAY_SUMMARY request code.
            activity.startActivityForResult(createIntent(activity, screen, data), DentDefines.RequestCode.DISPLAY_SUMMARY.ordinal)
        }

        /** The currency last chosen here, handed once to the screen that opened the checkout. */
        fun takeSelectedCurrency(): Currency? = selectedCurrency.also { selectedCurrency = null }
    }

    private lateinit var mainView: CheckoutSummaryActivityView
    private lateinit var summaryFragment: CheckoutSummaryFragment
    /**
     * Rebuilt from the repository's currencies each time the options are shown.
     */
    private var paymentOptions: List<PaymentOptionItem> = emptyList()
    /**
     * Kept across rebuilds so that a refresh reselects the same currency.
     */
    private var selectedOption: PaymentOptionItem? = null
    private var walletAccounts: List<WalletAccountDisplayItem> = emptyList()
    /**
     * Non-null only while a payment is in progress. It pauses refreshes and lets onStatus and
     * onActivityResult act.
     */
    private var pendingMetadata: TokenOfferPurchaseMetadata? = null

    /**
     * Null when the activity data is missing or of another type, which makes onCreate finish.
     */
    private val requestData: RequestData? get() = activityData as? RequestData
    private val purchase: PackagePurchase? get() = requestData?.purchase

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Returning before setContentView leaves mainView and summaryFragment unset. onPostCreate
        // checks for that.
        val data = requestData ?: run {
            Logger.logError("No checkout data")
            finish()
            return
        }
        setContentView(R.layout.activity_checkout_summary)
        mainView = findViewById(R.id.checkout_summary_root)
        mainView.viewListener = this
        setSupportActionBar(mainView.toolbar)
        setToolbarTitleRes(R.string.title_checkout)
        applyLightActionBar()

        // With an item, the fragment shows that item and its offer. Otherwise it works from the
        // purchase alone.
        summaryFragment = if (data.item != null) {
            CheckoutSummaryFragment.newInstanceWithItem(data.item, data.offer, data.purchase, true, data.contact)
        } else {
            CheckoutSummaryFragment.newInstance(data.purchase, true)
        }
        summaryFragment.listener = this
        // Committed synchronously so the fragment is in place before onPostCreate gives it the
        // token offer.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, summaryFragment).commitNow()
    }

    /** The summary's view exists once the activity has started. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Skips setup when onCreate finished early for lack of data.
        if (!::summaryFragment.isInitialized) return
        summaryFragment.tokenOffer = requestData?.tokenOffer
        showPaymentOptions()
    }

    override fun setupContent() {
        // The two event types handleNotification reacts to.
        notificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED)
        notificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFERS_CHANGED)
    }

    override fun refreshContent() {}

    override fun refreshOnResume() {
        // While a payment is in progress the offers and options stay as they are, so the running
        // purchase is not repriced under the user.
        if (pendingMetadata != null) return
        // These three requests report back through the events handled in handleNotification, which
        // redraw the options and offers.
        DentRepository.updateTokenOfferPaymentOptions(this, purchase)
        DentRepository.updateTokenOffers(this, purchase)
        updateDeductedOffers()
    }

    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED -> showPaymentOptions()
            DentRepository.AppEvent.EventType.TOKEN_OFFERS_CHANGED -> showOffers()
            else -> {}
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        when {
            // An open option sheet is closed first, then an open wallet sheet, and only then does
            // back leave the checkout.
            mainView.isPaymentOptionsShown() -> mainView.hidePaymentOptions()
            mainView.isWalletAccountsShown() -> mainView.hideWalletAccounts()
            else -> {
                // Stores null when no option was chosen, so the caller gets no currency.
                selectedCurrency = selectedOption?.currency
                setResult(RESULT_OK)
                finish()
            }
        }
    }

    // region Offers and payment options

    private fun updateDeductedOffers() {
        // Reprices with the fragment's current voucher code. A null code prices without a voucher.
        DentRepository.updateTokenOffersDeductDentBalance(this, TokenOffersUpdate(purchase, true, summaryFragment.voucherCode))
    }

    /** A package or market offer has the one offer the server prices for it; a chosen token offer is kept, priced with the voucher code once one is given. */
    private fun showOffers() {
        // The offers priced after deducting the DENT balance.
        summaryFragment.tokenOffers = DentRepository.tokenOffersDeductDentBalance
        val offer = summaryFragment.tokenOffer
        // The deducted copy of the chosen offer, when it was priced with a voucher.
        val withVoucher = DentRepository.tokenOffersDeductDentBalance.firstOrNull { it.id == offer?.id && it.includedVoucherCode != null }
        // With no chosen offer, the first plain offer is used, or none. For example, if offer 7 is
        // chosen and a voucher is typed, the voucher-priced offer 7 is used. Without a typed
        // voucher, the plain offer 7 is used, and failing that the current object stays.
        summaryFragment.tokenOffer = if (offer == null) DentRepository.tokenOffers.firstOrNull()
            else withVoucher?.takeIf { summaryFragment.voucherCode != null } ?: DentRepository.findTokenOfferById(offer.id) ?: offer
    }

    private fun showPaymentOptions() {
        val currencies = DentRepository.tokenOfferCurrencies
        // An empty currency list leaves the current options untouched.
        if (currencies.isEmpty()) return
        paymentOptions = currencies.map { PaymentOptionItem(it) }
        // Picks the previously chosen currency, else the one requested at start, else the first
        // option. If the user had picked ETH and ETH is still offered, ETH stays selected.
        val selected = paymentOptions.firstOrNull { it.currency == (selectedOption?.currency ?: requestData?.currency) }
            ?: paymentOptions.first()
        mainView.setPaymentOptions(paymentOptions, selected)
        // The voucher input is enabled only when there are at least two options.
        summaryFragment.setVoucherInputEnabled(paymentOptions.size > 1)
        selectPaymentOption(selected)
    }

    private fun selectPaymentOption(option: PaymentOptionItem) {
        selectedOption = option
        mainView.selectPaymentOption(option)
        summaryFragment.currency = option.currency
        // Connects on every selection of a wallet route, including the reselection after each
        // options refresh.
        if (WalletManager.isValidRoute(option.currency.paymentOptionReference)) connectWallet()
    }

    /**
     * Items that are not PaymentOptionItem are ignored.
     */
    override fun onPaymentOptionSelected(selectedItem: PaymentOptionDisplayItem) {
        (selectedItem as? PaymentOptionItem)?.let { selectPaymentOption(it) }
    }

    override fun onWalletAccountSelected(selectedItem: PaymentOptionDisplayItem) {
        // Items that are not wallet accounts are ignored.
        val account = selectedItem as? WalletAccountDisplayItem ?: return
        summaryFragment.walletAccount = account
        summaryFragment.onWalletAccountSelected(account, account.image)
    }

    private fun connectWallet() {
        WalletManager.connect(this, object : WalletManager.WalletListener {
            // The result may arrive off the main thread. It is moved there and dropped once the
            // activity is destroyed.
            override fun onResult(result: CryptoWallet?, error: SigningError?) = runOnUiThread {
                if (isDestroyed) return@runOnUiThread
                if (result == null) Logger.logWarning("No wallet accounts: $error")
                // No wallet gives an empty list. sortIndex keeps the wallet's own address order.
                walletAccounts = result?.addresses.orEmpty().mapIndexed { index, address ->
                    WalletAccountDisplayItem(address).apply { sortIndex = index }
                }
                // The first account is preselected, or none when the list is empty.
                val account = walletAccounts.firstOrNull()
                mainView.setWalletAccounts(walletAccounts, account)
                summaryFragment.walletAccount = account
                // One balance request per account. Each answer redraws the list.
                walletAccounts.forEach { fetchBalance(it) }
            }
        })
    }

    /** The ETH [account] holds on the chain, kept on its address, which its name and the checkout's balance check read. */
    private fun fetchBalance(account: WalletAccountDisplayItem) = Web3Client.getBalance(account.address) { address, eth ->
        runOnUiThread {
            // The balance is stored on the address before the destroyed check, so it is kept even
            // when the screen is gone.
            address.lastBalances[CryptoAddress.BalanceType.ETH] = eth
            if (isDestroyed) return@runOnUiThread
            mainView.setWalletAccounts(walletAccounts, summaryFragment.walletAccount)
            // The fragment is told only when the updated account is the one selected.
            if (account == summaryFragment.walletAccount) summaryFragment.onWalletAccountSelected(account, account.image)
        }
    }

    // endregion

    // region CheckoutSummaryFragment.Listener

    /** The payment option box was tapped. */
    override fun onVoucherClicked() = mainView.showPaymentOptions()

    /**
     * Clearing the voucher resets the shared voucher code and reprices the offers without it.
     */
    override fun onVoucherCleared() {
        VoucherRedeemController.setVoucherCode(null)
        updateDeductedOffers()
    }

    /** The voucher code was submitted: the offers are priced again with it. */
    override fun onTermsClicked() = updateDeductedOffers()

    /** The wallet account box was tapped. */
    override fun onPriceInfoClicked() = mainView.showWalletAccounts()

    override fun onVoucherApplied(voucherCode: String) = VoucherRedeemController.setVoucherCode(voucherCode)

    /** The fragment switches between the offers with and without the balance itself. */
    override fun onDeductBalanceToggled(checked: Boolean) {}

    /** The DENT balance is too low: DENT is bought first, then this checkout is shown again. */
    override fun onErrorAction() {
        // Without start data there is no context to carry into the DENT purchase.
        val data = requestData ?: return
        TokenOfferActivity.launch(this, EntryPoint.CheckoutSummary, null, data.contact, data.products,
            data.countrySetSymbol, data.countryCodes)
    }

    override fun onWalletUpdateRequested() = summaryFragment.openWalletSetup()

    override fun onWalletSetupRequested() = summaryFragment.openWalletSetup()

    /**
     * The currency's name is used as the alert's message.
     */
    override fun onInsufficientBalance(currency: Currency) =
        showPaymentError(getString(R.string.esim_payment_order_error_balance_too_low_title), currency.name)

    /**
     * The currency's name replaces the placeholder in the title. A null name becomes empty.
     */
    override fun onUnsupportedPaymentOption(currency: Currency) = showPaymentError(
        getString(R.string.payment_method_not_implemented_error_title).replace("#currency-name-placeholder", currency.name ?: ""),
        getString(R.string.payment_method_not_implemented_error_message))

    /** The server has started the purchase: a completed one is done, the others are paid by their route. */
    override fun onPurchaseMetadataReceived(metaData: TokenOfferPurchaseMetadata) {
        // Stored before dispatching so that onStatus and onActivityResult can find it.
        pendingMetadata = metaData
        val paymentOption = metaData.currency?.paymentOption
        // A completed status wins over any route. Then web payment, the route PelnoDexHandler
        // processes, Google Pay and the device wallet are tried in order, and anything else goes
        // straight to the state screen.
        when {
            metaData.status == TokenOfferPurchaseMetadata.Status.COMPLETED -> completePurchase(metaData)
            paymentOption?.isWebPayment() == true -> startWebPayment(metaData)
            // A non-null return is an error, and it fails the payment at once.
            paymentOption?.apiRoute == PaymentOption.SupportedRoutes.BINANCE.value ->
                PelnoDexHandler.processPayment(this, this, metaData)?.let { failPayment(it) }
            paymentOption?.apiRoute == PaymentOption.SupportedRoutes.STRIPE_GOOGLE_PAY.value -> startGooglePay(metaData)
            paymentOption?.isDeviceWalletPayment() == true -> payWithWallet(metaData)
            else -> showPurchaseState(metaData)
        }
    }

    // endregion

    // region Payment

    override fun onStatus(status: PaymentHandler.PaymentStatus, paymentOption: PaymentOption.SupportedRoutes?) {
        // A status that arrives with no payment in progress is ignored.
        val metaData = pendingMetadata ?: return
        when (status) {
            is PaymentHandler.PaymentStatus.Success -> showPurchaseState(metaData)
            is PaymentHandler.PaymentStatus.Failed -> failPayment(status.error)
            else -> {
                // Any other status, such as Cancelled, just ends the payment quietly with no
                // alert.
                pendingMetadata = null
                summaryFragment.setLoading(false)
            }
        }
    }

    private fun completePurchase(metaData: TokenOfferPurchaseMetadata) {
        // The account is refreshed in either case, because the completed purchase changes it.
        DentRepository.refreshAccount(this)
        val completion = purchase?.completion
        if (completion == null) {
            showPurchaseState(metaData)
            return
        }
        // The screen closes before the purchase's completion callback runs with success.
        finish()
        completion.invoke(true, null)
    }

    /** The purchase's state, followed until it is paid, and from there the screen the checkout was opened for. */
    private fun showPurchaseState(metaData: TokenOfferPurchaseMetadata) {
        // Without start data the state screen cannot be opened, and the checkout stays.
        val data = requestData ?: return
        TokenOfferStateDetailActivity.start(this, metaData, data.entryPoint, data.contact, data.products,
            data.countrySetSymbol, data.countryCodes)
        // Closed after starting the state screen, so back from there skips the checkout.
        finish()
    }

    private fun startWebPayment(metaData: TokenOfferPurchaseMetadata) {
        // Without a payment URL the payment fails with a fallback error.
        val url = metaData.paymentToken ?: return failPayment(null)
        WebViewLauncher.openUrl(url, "Web Payment", this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val metaData = pendingMetadata ?: return
        // Any result, whatever its codes, moves a web payment on to the state screen, where the
        // purchase is followed.
        if (metaData.currency?.paymentOption?.isWebPayment() == true) showPurchaseState(metaData)
    }

    private fun startGooglePay(metaData: TokenOfferPurchaseMetadata) {
        val stripe = StripePayments.instance
        val info = StripePaymentUtil.createStripePaymentMetaInfo(metaData, metaData.currency)
        when {
            // Without Google Pay support the payment fails with an error built by
            // StripePaymentUtil.
            !stripe.isGooglePaySupported() -> failPayment(StripePaymentUtil.createError(this, -902))
            // Missing payment info fails the payment with a fallback error.
            info == null -> failPayment(null)
            else -> stripe.presentGooglePay(this, info) { paid ->
                val status = if (paid) PaymentHandler.PaymentStatus.Success else PaymentHandler.PaymentStatus.Cancelled
                // Routed through onStatus like the other payment handlers. Paid goes to the state
                // screen, and not paid resets quietly.
                onStatus(status, PaymentOption.SupportedRoutes.STRIPE_GOOGLE_PAY)
            }
        }
    }

    /** Pays the billing price in ETH from the chosen account of the device wallet, then follows the transaction. */
    private fun payWithWallet(metaData: TokenOfferPurchaseMetadata) {
        val from = summaryFragment.walletAccount?.address
        val to = metaData.paymentToken
        val amount = metaData.billingPrice?.amount
        // The sending account, the receiving address and the amount must all be present, or the
        // payment fails.
        if (from == null || to == null || amount == null) return failPayment(null)
        val transaction = CryptoTransaction().apply {
            this.from = from
            this.to = CryptoAddress(to)
            this.amount = amount
        }
        // The signing runs in a coroutine not tied to this activity. Its results are moved to the
        // UI thread before views are touched.
        GlobalScope.launch {
            WalletManager.signWithWallet(transaction, this@CheckoutSummaryActivity, object : WalletManager.SignListener {
                override fun onResult(result: CryptoTransaction?, error: SigningError?) {
                    // The first step prepares the transaction in the wallet. No result fails the
                    // payment with the wallet's description.
                    if (result == null) return runOnUiThread { failPayment(null, error?.description) }
                    // The second step signs the transaction that the first step returned.
                    WalletManager.signTransaction(result, object : WalletManager.TransactionListener {
                        override fun onResult(result: CryptoTransaction?, error: SigningError?) = runOnUiThread {
                            if (result == null) return@runOnUiThread failPayment(null, error?.description)
                            // The transaction hash is recorded before the state screen opens to
                            // follow it.
                            PreferenceStorage.addTransactionHash(metaData, result)
                            metaData.cryptoTransaction = result
                            showPurchaseState(metaData)
                        }
                    })
                }
            })
        }
    }

    /**
     * Ends the payment: clears the pending purchase and stops the loading state, so refreshes
     * resume.
     */
    private fun failPayment(error: NetworkError?, details: String? = null) {
        pendingMetadata = null
        summaryFragment.setLoading(false)
        // Without an error, a fallback is built by StripePaymentUtil that carries the details
        // text.
        val shown = error ?: StripePaymentUtil.createError(this, 0, details)
        showPaymentError(shown.errorTitle, shown.errorMessage)
    }

    /**
     * The OK button only dismisses the alert. The checkout stays open for another try.
     */
    private fun showPaymentError(title: String?, message: String?) {
        AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton(R.string.button_okay, null)
            .show()
    }

    // endregion
}
