/*
 * Shows the checkout summary for buying a token offer and starts the purchase when checkout is
 * pressed. The summary covers price detail rows, the payment option, the wallet account state, the
 * balance deduction toggle and voucher input. Assigning tokenOffer, currency, tokenOffers or
 * walletAccount runs updateUI, which refreshes the wallet header, checkout button state, deduction
 * row, voucher text and (unless only the wallet changed) the order detail rows. Purchases go
 * through DentRepository. Their results come back as app events handled in
 * onNetworkNotificationReceived, which forwards purchase metadata to the host's Listener and
 * clears the shared loading flag on errors. The loading flag blocks a second purchase while one is
 * running.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.CountryNames
import app.balance.PriceFormatter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent.EventType
import app.core.MockDataProvider
import app.core.VoucherRedeemController
import app.log.Logger
import app.signing.WalletManager
import app.support.setOnSingleClickListener
import app.voucher.getVoucherValidationResult
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.afterburner.ViewWithDisplayState
import com.zallatia.dentapp.ui.packageselection.includedcountries.IncludedCountriesActivity
import com.zallatia.dentcore.crypto.model.CryptoAddress
import com.zallatia.dentcore.crypto.model.WalletAccountDisplayItem
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.packageitem.PackageItemActivationOptions
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetail
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetails
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import java.math.BigDecimal
import java.util.Locale
import com.zallatia.dentcore.network.base.NetworkError

/**
 * Open so subclasses can override updateUI and onCheckoutClicked; the companion factories fill the
 * private inputs on a fresh instance before its view exists.
 */
open class CheckoutSummaryFragment : NetworkObservingFragment() {


    /**
     * Selected token offer.
     */
    var tokenOffer: TokenOffer? = null
        set(value) {
            field = value
            // Runs on every assignment, even of an equal value, and always rebuilds the order
            // detail rows as well.
            updateUI()
        }

    /**
     * Selected payment currency.
     */
    var currency: Currency? = null
        set(value) {
            field = value
            // Like tokenOffer, a currency change does a full refresh, which also reloads the
            // currency icon through updateOrderDetails.
            updateUI()
        }

    /**
     * All token offers; the selected offer is matched against these by id.
     */
    var tokenOffers: List<TokenOffer>? = null
        set(tokenOffers) {
            // An equal list (element-wise equality) is ignored so the rows are not rebuilt for
            // nothing.
            if (field == tokenOffers) return
            field = tokenOffers
            updateUI()
        }


    /**
     * Set only in onCreateView; isViewCreated reports whether this has happened yet.
     */
    protected lateinit var mainView: CheckoutSummaryFragmentView

    /**
     * Passed to DentRepository.purchaseTokenOffer; its deductDentBalance flag is overwritten from
     * the view's toggle right before each purchase.
     */
    protected var packagePurchase: PackagePurchase? = null

    /*
     * Token offer purchase metadata, which is received async.
     */
    private var purchaseMetadata: TokenOfferPurchaseMetadata? = null
    /**
     * Only newInstanceWithItem sets this.
     */
    private var contact: Contact? = null
    /**
     * Kept in step with the view's voucher field by the view listener and written back to the view
     * on every updateUI.
     */
    var voucherCode: String? = null

    var walletAccount: WalletAccountDisplayItem? = null
        set(value) {
            if (field == value) return
            field = value
            // Passes true so only wallet, checkout, deduction and voucher state are refreshed and
            // the order rows stay as they are.
            updateUI(true)
        }

    /**
     * One dialog instance is reused for every crypto warning; showCryptoWarning replaces its
     * listener each time it is shown.
     */
    private val cryptoWarningDialog by lazy { WarningDialog.newInstance(WarningDialog.WarningType.CryptoPayment) }
    /**
     * Backing value for walletUpdateNeeded; while true, computeWalletTexts disables checkout
     * before any other wallet check.
     */
    private var walletNeedsUpdate = false

    /**
     * The external listener.
     */
    var listener: Listener? = null

    /**
     * Only set by newInstanceWithItem.
     */
    private var priceOffer: PackagePriceOffer? = null

    /**
     * Supplies the checkout label override, the activation type that controls payment method
     * visibility, and the item for the included countries screen.
     */
    private var packageItem: PackageItem? = null
    /**
     * True from the moment the crypto warning is shown until it is confirmed, cancelled or
     * dismissed through showWarningDialog.
     */
    var cryptoWarningShown: Boolean = false
        private set

    /**
     * global state. We don't allow starting new actions while already loading
     */
    @get:JvmName("loadingValue") @set:JvmName("loadingValue")
    protected var loading = false

    /*
     * Whether the voucher code input is visible.
     */
    private var voucherInputVisible: Boolean = true


    /**
     * Callbacks to the hosting screen; every call site uses listener?., so with no listener set
     * the events are dropped.
     */
    interface Listener {
        fun onVoucherClicked()

        fun onVoucherCleared()

        fun onTermsClicked()

        fun onPriceInfoClicked()

        /**
         * Callback for when purchase metadata has been received.
         */
        fun onPurchaseMetadataReceived(metaData: TokenOfferPurchaseMetadata)

        /**
         * Callback for when the wallet's ETH balance doesn't cover the offer's price.
         */
        fun onInsufficientBalance(currency: Currency)

        /**
         * Callback for when the user chose a non-supported payment provider.
         */
        fun onUnsupportedPaymentOption(currency: Currency)

        /**
         * Callback for when the user has pressed the error alert CTA.
         */
        fun onErrorAction()

        /**
         * Invoked from the wallet deep link button when walletUpdateNeeded is true.
         */
        fun onWalletUpdateRequested()

        /**
         * Invoked from the wallet deep link button when WalletManager reports no support on this
         * device.
         */
        fun onWalletSetupRequested()

        /**
         * Called on every voucher text change, with an empty string when the view reports null.
         */
        fun onVoucherApplied(voucherCode: String)

        /**
         * Called after tokenOffer has already been reassigned for the new toggle state.
         */
        fun onDeductBalanceToggled(checked: Boolean)
    }

    /*
     Takes Credit Card payment views into account.
     In this use case it's ok to have disabled checkout buttons.
     */
    private fun startPurchase(): Boolean {
        // Checks run in a fixed order (loading, offer, currency, pending request, payment option,
        // support, balance), and the first failing one ends the attempt.
        if (loading) {
            Logger.logWarning("Loading state => ignore checkout event")
            return false
        }

        val tokenOffer = this.tokenOffer ?: run {
            Logger.logWarning("TokenOffer must not be null for purchase")
            return false
        }

        val currency = this.currency ?: run {
            Logger.logWarning("currency must not be null for purchase")
            return false
        }

        // Stops a second purchase for the same currency while the repository still has one
        // running.
        if (DentRepository.hasPendingCurrencyRequest(currency)) {
            Logger.logError("Unable to purchase. Purchasing already in progress")
            return false
        }

        // A currency without a payment option fails without notifying the listener.
        val paymentOption = currency.paymentOption ?: return false
        // May be null for non-wallet routes; it is passed to the repository unchanged.
        val walletAddress = walletAccount?.address?.publicAddress

        if (!paymentOption.isSupported()) {
            listener?.onUnsupportedPaymentOption(currency)
            return false
        }

        // The ETH balance check applies only to wallet routes; with no account address
        // hasSufficientEthBalance returns false, so this path reports insufficient balance.
        if (WalletManager.isValidRoute(currency.paymentOptionReference) && !hasSufficientEthBalance(tokenOffer, currency)) {
            listener?.onInsufficientBalance(currency)
            return false
        }

        // Kept as a closure so the crypto warning can run it later on confirm; loading is set
        // first so further checkout clicks are ignored until an error or reset.
        val completion: () -> Unit = {
            setLoading(true)

            packagePurchase?.deductDentBalance = mainView.useDentBalance
            DentRepository.purchaseTokenOffer(activity?.applicationContext, tokenOffer, currency, packagePurchase, walletAddress)
        }

        // The warning is needed only if it was not acknowledged and the currency is crypto paid
        // neither through a crypto provider, the balance nor a wallet route; all other cases
        // purchase right away.
        if (!WarningDialog.isAcknowledged() &&
                currency.type == Currency.CurrencyType.CRYPTO_CURRENCY
                && !paymentOption.isCryptoPaymentProvider()
                && !currency.isBalancePayment()
                && !WalletManager.isValidRoute(currency.paymentOptionReference)) {
            // The cancel action calls setLoading(false), which does nothing here because loading
            // is still false until completion runs.
            showCryptoWarning(completion) { setLoading(false) }
        } else completion()
        // True means the purchase started or is waiting on the warning dialog, so the user can
        // still cancel it.
        return true
    }

    private fun updateWalletHeader() {
        // Setters can fire before onCreateView, so the header is skipped until mainView exists.
        if (!isViewCreated) return

        val paymentOption = this.currency ?: return
        val account = walletAccount

        // With no account the label is set to an empty string.
        mainView.setWalletAccountsOption(account?.displayName ?: "")

        // The account container appears only for a wallet-route currency with a selected account;
        // otherwise it is hidden with GONE.
        if (WalletManager.isValidRoute(paymentOption.paymentOptionReference) && account != null) {
            mainView.setWalletAccountsContainerVisibility(View.VISIBLE)
        } else {
            mainView.setWalletAccountsContainerVisibility(View.GONE)
        }
    }

    /**
     * Precedence: a non-empty priceOverride on the package item, then the pay-now text for balance
     * payments, then the generic checkout title; for example a blank override with a balance
     * currency gives the pay-now text.
     */
    private fun checkoutButtonLabel(): String {
        val isBalancePayment = currency?.isBalancePayment() ?: false
        return packageItem?.activationOptions?.priceOverride?.takeIf { it.isNotEmpty() }
                ?: if (isBalancePayment) getString(R.string.esim_payment_order_pay_now) else getString(R.string.title_checkout)
    }

    private fun updateWalletCheckoutState() {
        // Without an attached context no string resources can be read, so nothing is updated.
        val context = context ?: return
        val currency = this.currency
        if (currency == null) {
            // No currency means checkout is disabled and the wallet status texts are cleared.
            setCheckoutState(false, null, null)
            return
        }

        if (WalletManager.isValidRoute(currency.paymentOptionReference)) {
            // computeWalletTexts calls this callback synchronously, exactly once, in every branch.
            computeWalletTexts(context) { data ->
                val checkOutState = data.checkoutEnabled
                val deeplinkButtonText = data.buttonText
                val infoText = data.walletInfoText

                // The view keeps the data so its deep link button can later run data.onClick.
                mainView.updateWalletUiData = data
                setCheckoutState(checkOutState, infoText, deeplinkButtonText)
            }
        } else {
            mainView.updateWalletUiData = null
            // Balance payments are enabled only when the difference is known and not positive;
            // e.g. total 500 with balance 600 gives -100 (enabled), balance 400 gives 100
            // (disabled), and a non-DENT billing price gives null (disabled).
            val checkOutState = if (currency.isBalancePayment()) {
                val diff = getDentBalanceDifference(priceOffer)
                diff != null && diff <= 0
            } else true
            setCheckoutState(checkOutState, null, null)
        }
    }

    private fun openIncludedCountries() {
        // Does nothing when no package item was supplied.
        packageItem?.apply { IncludedCountriesActivity.start(this@CheckoutSummaryFragment, this) }
    }

    /**
     * Also refreshes the checkout label and checkout mode, so a currency change reaches the button
     * through this path.
     */
    private fun setCheckoutState(checkoutEnabled: Boolean, walletInfoText: String?, walletDeepLinkButtonText: String?) {
        setCheckoutDisabled(!checkoutEnabled)
        updateWalletStatus(walletInfoText, walletDeepLinkButtonText)
        mainView.checkoutButtonText = checkoutButtonLabel()
        updateCheckoutMode()
    }

    /**
     * Bundles the wallet-dependent checkout state; onClick is the deep link button action, and
     * only the update and setup branches of computeWalletTexts provide one.
     */
    data class WalletUIData(val checkoutEnabled: Boolean,
                            val buttonText: String?,
                            val walletInfoText: String?,
                            val onClick: (() -> Unit)? = null)

    /**
     * Branches are tried in order (update needed, wallet unsupported, no account, account without
     * address, ready), and the first match produces the single result.
     */
    private fun computeWalletTexts(ctx: Context, function: (WalletUIData) -> Unit) {
        if (walletNeedsUpdate) {
            Logger.logInfo("SBW needs update")
            val walletInfo = getString(R.string.token_offers_summary_wallet_update_needed)
            function(WalletUIData(false, walletInfo, null) { listener?.onWalletUpdateRequested() })
            return
        }

        if (!WalletManager.isSupported(ctx)) {
            val walletButton = getString(R.string.token_offers_summary_wallet_setup_button_text)
                    .replace("#wallet-name-placeholder", getString(R.string.samsung_wallet))
            val walletInfo = getString(R.string.token_offers_summary_wallet_setup_needed)
            function(WalletUIData(false, walletButton, walletInfo) { listener?.onWalletSetupRequested() })
            return
        }

        val account = walletAccount
        if (account == null) {
            val walletInfo = getString(R.string.token_offers_summary_wallet_loading_accounts)
            function(WalletUIData(false, null, walletInfo))
            return
        }
        if (account.address == null) {
            val walletInfo = getString(R.string.token_offers_summary_wallet_loading_accounts)
            function(WalletUIData(false, null, walletInfo))
            return
        }
        function(WalletUIData(true, null, null))
    }

    private fun formatDetailText(item: TokenOfferPriceDetail): String? {
        // Text precedence: an existing detail string, then the second price entry formatted by
        // PriceFormatter, then the crypto price description, which is null for non-crypto
        // currencies.
        val dentPrice = item.prices?.getOrNull(1)
        return if (item.detail != null) {
            item.detail
        } else if (dentPrice != null) {
            val dentString = PriceFormatter.formatPrice(dentPrice)
            dentString?.result
        } else {
            // detail lines with no detail will receive the crypto price as a detail text
            getCryptoPriceDescription()
        }
    }

    private fun buildPriceDetails(): List<TokenOfferPriceDetail> {
        val listDetails = arrayListOf<TokenOfferPriceDetail>()
        // Row order is the item lines, then the debug mock line if enabled, then the total last.
        val priceDetails = currentPriceDetails()
        val itemPriceDetails = priceDetails?.items
        itemPriceDetails?.forEach { item ->
            item.detail = formatDetailText(item)
            listDetails.add(item)
        }
        // The contains check keeps the debug line from being added twice.
        if (MockDataProvider.debugEnabled && !listDetails.contains(MockDataProvider.tokenOfferDetail)) {
            listDetails.add(MockDataProvider.tokenOfferDetail)
        }
        // Fetches the details again to get the total; no total means no total row.
        currentPriceDetails()?.total?.let { item ->
            item.detail = formatDetailText(item)
            listDetails.add(item)
        }
        return listDetails
    }

    /**
     * Null unless both an offer and a currency are selected.
     */
    private fun currentPriceDetails(): TokenOfferPriceDetails? {
        val tokenOffer = tokenOffer ?: return null
        val currency = currency ?: return null
        return tokenOffer.details(currency)
    }

    private fun applyCurrencyIcon(currency: Currency, icon: Drawable) {
        // Image loading is asynchronous, so an icon for a currency that is no longer selected is
        // dropped.
        if (currency != this.currency) return
        // Every currency takes the else branch: its name, or an empty string when it has none.
        val text = when (currency) {
            else -> currency.name ?: ""
        }
        setCurrencyText(text, icon)
    }

    private fun handlePurchaseMetadata(metaData: TokenOfferPurchaseMetadata?) {
        // A missing or wrongly typed payload ends loading and reports an unexpectedPayload error
        // through the repository instead of reaching the listener.
        if (metaData == null) {
            setLoading(false)
            val error = ResponseErrorInfo(DentApplication.getAppContext(), NetworkError.StatusCode.unexpectedPayload)
            DentRepository.setError(error)
        } else {
            purchaseMetadata = metaData
            listener?.onPurchaseMetadataReceived(metaData)
        }
    }

    private fun handleVoucherValidation(notification: DentRepository.AppEvent) {
        // Without a result the generic redeem error is shown and the apply button is disabled.
        val validationResult = notification.getVoucherValidationResult()
        if (validationResult == null) {
            showUnknownVoucherError()
            return
        }
        applyVoucherValidation(validationResult)
    }

    /**
     * Returns `true` if the selected wallet account's ETH balance covers the offer's price.
     */
    private fun hasSufficientEthBalance(offer: TokenOffer, currency: Currency): Boolean {
        // Inside apply, lastBalances belongs to the account's CryptoAddress; with no account or
        // address the method falls through to false.
        walletAccount?.address?.apply {
            val cryptoPrice = offer.price(currency)?.amount
            if (cryptoPrice != null) {
                // A missing ETH entry counts as zero; e.g. price 0.05 against balance 0.04 returns
                // false, and an unknown price returns true.
                val ethBalance = lastBalances[CryptoAddress.BalanceType.ETH] ?: BigDecimal.ZERO
                return cryptoPrice <= ethBalance.toDouble()
            }
            return true
        }

        return false
    }

    /**
     * Steps read current fields and write to the view; walletAccountsOnly skips only the order
     * detail rebuild.
     */
    protected open fun updateUI(walletAccountsOnly: Boolean = false) {
        updateWalletHeader()
        updateWalletCheckoutState()
        updateDeductBalance()
        updateVoucherCodeState()
        if (!walletAccountsOnly)
            updateOrderDetails()
    }

    private fun updateWalletStatus(text: String?, walletDeepLinkButtonText: String?) {
        mainView.setWalletStatus(text, walletDeepLinkButtonText)
    }

    /**
     * Both the selected offer and the currency's payment option must allow deduction; a missing
     * offer or option counts as not allowed.
     */
    private fun canDeductDentBalance(): Boolean {
        val selectedOffer = findSelectedOffer()
        val balanceDeductable = selectedOffer?.isDentBalanceDeductible ?: false
        val currencyDeductable = currency?.paymentOption?.dentBalanceDeductible ?: false
        return balanceDeductable && currencyDeductable
    }

    /**
     * Returns the instance from tokenOffers whose id matches the current tokenOffer, which can be
     * a different object from tokenOffer itself; null when either is missing or nothing matches.
     */
    private fun findSelectedOffer(): TokenOffer? {
        val tokenOffers = tokenOffers ?: return null
        val tokenOffer = tokenOffer

        for (offer in tokenOffers) {
            if (tokenOffer != null && offer.id.equals(tokenOffer.id)) {
                return offer
            }
        }
        return null
    }

    fun openWalletSetup() {
        WebViewLauncher.openPackageTerms(activity, packageItem)
    }

    fun openHelpCenter() {
        WebViewLauncher.openTerms(activity)
    }

    /**
     * A local resource icon is applied synchronously and ends the method; otherwise the image URL
     * is loaded asynchronously, and with neither no icon is set.
     */
    private fun loadCurrencyImage(c: Currency) {
        val rid = c.localImageResourceID

        if (rid != null) {
            context?.getDrawable(rid)?.apply { applyCurrencyIcon(c, this) }
            return
        }

        val url = c.imageUrlString ?: return
        DentRepository.loadImage(DentApplication.getAppContext(), url, { data, error ->
            if (isDetached) return@loadImage
            if (error != null) {
                Logger.logWarning("error loading image with network error $error")
            } else {
                // Any payload that is not a Bitmap is logged and ignored.
                val imageBitmap = data as? Bitmap
                if (imageBitmap == null) {
                    Logger.logWarning("invalid image data for currency: $c")
                } else {
                    val res = context?.resources
                    if (res != null) applyCurrencyIcon(c, BitmapDrawable(res, imageBitmap))
                }
            }
        }, 0)
    }

    /**
     * Called once from onViewCreated to push initial state and install the view listener; the
     * apply button stays disabled until a voucher validation reports valid.
     */
    private fun setupView() {
        updateCheckoutMode()
        mainView.checkoutButtonText = checkoutButtonLabel()
        // Upper-cased with the default locale.
        mainView.termsText = getString(R.string.payment_order_terms_and_conditions).uppercase(Locale.getDefault())
        // Visible unless the activation type is exactly ACTIVATE, so a missing package item also
        // makes it visible.
        mainView.setPaymentMethodVisible(isNonActivateType())
        mainView.voucherCodeApplyButtonEnabled = false

        mainView.setVoucherInputVisible(voucherInputVisible)

        // Routes view events to listener callbacks or to local handlers.
        mainView.viewListener = object : CheckoutSummaryFragmentView.Listener {
            override fun onVoucherRemoved() {
                // The local code is cleared before the host is told, so an updateUI run by the
                // host already sees null.
                voucherCode = null
                listener?.onVoucherCleared()
            }

            override fun onVoucherCodeChanged(code: String?) {
                voucherCode = code
                // A null code reaches the host as an empty string.
                listener?.onVoucherApplied(code.orEmpty())
            }

            override fun onPaymentOptionClicked() {
                listener?.onVoucherClicked()
            }

            override fun onVoucherSubmitted() {
                listener?.onTermsClicked()
            }

            override fun onWalletAccountsClicked() {
                listener?.onPriceInfoClicked()
            }

            override fun onOrderDetailInfoClicked() {
                openIncludedCountries()
            }

            override fun onUseBalanceChanged(checked: Boolean) {
                selectDeductOption(checked)
            }

            override fun onOrderDetailDetailClicked() {
                openWalletSetup()
            }

            // Runs the action stored with the wallet data (update or setup request); does nothing
            // when there is none.
            override fun onWalletDeeplinkClicked(data: WalletUIData) {
                data.onClick?.invoke()
            }

            override fun onTermsClicked() {
                openHelpCenter()
            }

            override fun onCheckoutClicked() {
                // Qualified to call the fragment's overridable method instead of recursing into
                // this listener.
                this@CheckoutSummaryFragment.onCheckoutClicked()
            }
        }
    }

    private fun showUnknownVoucherError() {
        mainView.setVoucherErrorText(getString(R.string.redeem_unknown_error))
        mainView.voucherCodeApplyButtonEnabled = false
    }

    /**
     * Also true when packageItem or its activation options are null.
     */
    private fun isNonActivateType() =
            packageItem?.activationOptions?.activationType != PackageItemActivationOptions.ActivationType.ACTIVATE

    /**
     * Without an activity nothing is shown and neither action runs.
     */
    private fun showCryptoWarning(onContinueClicked: () -> Unit, onCancelClicked: () -> Unit) {
        val manager = activity?.supportFragmentManager ?: return
        // Replaced on every call because the dialog instance is shared; both buttons run their
        // action first, then dismiss and clear the flag.
        cryptoWarningDialog.listener = object : WarningDialog.Listener {
            override fun onConfirm() {
                onContinueClicked()
                cryptoWarningDialog.dismiss()
                cryptoWarningShown = false
            }

            override fun onCancel() {
                onCancelClicked()
                cryptoWarningDialog.dismiss()
                cryptoWarningShown = false
            }
        }
        cryptoWarningDialog.showDialog(manager, WarningDialog.TAG)
        cryptoWarningShown = true
    }

    private fun updateCheckoutMode() {
        // Google Pay mode only when the currency reports it; a null currency gives Standard.
        mainView.currentCheckoutMode = if (currency?.isGooglePayPayment() == true) {
            CheckoutSummaryFragmentView.CheckoutMode.GooglePay
        } else {
            CheckoutSummaryFragmentView.CheckoutMode.Standard
        }
    }

    /**
     * Only crypto currencies get a description, and the price is looked up by the repository's
     * tokenOfferCurrencyCode, not the selected currency; any missing piece returns null.
     */
    private fun getCryptoPriceDescription(): String? {
        val currency = currency ?: return null
        if (currency.type !== Currency.CurrencyType.CRYPTO_CURRENCY) return null
        val currencyOption = DentRepository.tokenOfferCurrencyCode ?: return null
        val tokenOffer = tokenOffer ?: return null
        val price = tokenOffer.price(currencyOption) ?: return null
        return price.shortDescription() ?: return null
    }

    /**
     * Visibility is first set from canDeductDentBalance, then forced off in the non-debug path
     * when no label can be built, and in that case deductableBalance keeps its old value.
     */
    private fun updateDeductBalance() {
        val offer = findSelectedOffer()
        mainView.setDeductDentBalanceVisible(canDeductDentBalance())
        val label = if (MockDataProvider.debugEnabled) {
            // Debug mode always uses the mock default price formatted with the display locale.
            MockDataProvider.defaultPrice.let { price -> PriceFormatter.formatPrice(price, CountryNames.getDisplayLocale()).toString() }
        } else {
            if (offer == null) {
                mainView.setDeductDentBalanceVisible(false)
                return
            }
            val priceOffers = offer.priceOffers ?: run {
                mainView.setDeductDentBalanceVisible(false)
                return
            }

            // Only the first price offer's deduction string is used.
            priceOffers.firstOrNull()?.deductionPriceString() ?: run {
                mainView.setDeductDentBalanceVisible(false)
                return
            }
        }
        mainView.deductableBalance = label
    }

    /**
     * Checked uses the list's matching offer, unchecked looks the offer up again by id in the
     * repository; either result, null included, goes through the tokenOffer setter and refreshes
     * the UI.
     */
    private fun selectDeductOption(useDeducted: Boolean) {
        tokenOffer = if (useDeducted) {
            findSelectedOffer()
        } else {
            tokenOffer?.id?.let { DentRepository.findTokenOfferById(it) }
        }
        listener?.onDeductBalanceToggled(useDeducted)
    }

    private fun updateOrderDetails() {
        // Requires the view and a named currency; a currency without a name leaves the rows
        // untouched.
        if (!isViewCreated) return
        val currency = currency ?: return

        val currencyTitle = currency.name ?: return
        // Started before the rows are rebuilt; the icon is applied later through applyCurrencyIcon
        // if it loads asynchronously.
        loadCurrencyImage(currency)

        when (currency) {
            else -> {
                mainView.setPaymentOption(currencyTitle)
            }
        }

        // Rows and errors are cleared on each rebuild, so repeated updates do not stack
        // duplicates.
        mainView.clearOrderDetails()
        mainView.clearOrderErrors()

        val priceDetails = buildPriceDetails()
        for (detail in priceDetails) {
            addOrderDetail(detail)
        }
        // Runs last so the balance error box follows the price rows.
        checkBalanceTooLow()
    }

    private fun showErrorBox(headline: String, description: String, buttonText: String?) {
        // Error rows use the MultiLineError layout with the flag set to true; the button text goes
        // into the value slot and the currency slot stays empty.
        val orderDetails = CheckoutSummaryFragmentView.OrderDetails(
                cellLayout = CheckoutSummaryFragmentView.CellLayoutData(
                        CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineError,
                        true),
                infoText = headline,
                infoDetailText = description,
                valueText = buttonText ?: "",
                currencyText = "")
        // Clickable only when a button text is given; clicks then go to listener.onErrorAction.
        mainView.addOrderError(orderDetails).apply {
            if (buttonText != null) {
                isClickable = true
                setOnSingleClickListener { listener?.onErrorAction() }
            } else {
                isClickable = false
            }
        }
    }

    /**
     * Only balance payments with a known positive shortfall show the error; e.g. total 1500 and
     * balance 1000 put the formatted 500 into the amount placeholder.
     */
    private fun checkBalanceTooLow() {
        val currency = currency ?: return
        if (!currency.isBalancePayment()) return
        val difference = getDentBalanceDifference(priceOffer)
        if (difference == null || difference <= 0.0) return
        val remaining = PriceFormatter.formatNumberValue(difference, 0) ?: ""
        val headline = getString(R.string.esim_payment_order_error_balance_too_low_title)
        val description = getString(R.string.esim_payment_order_error_balance_too_low_body).replace("#amount-placeholder", remaining)
        val buttonLabel = getString(R.string.afterburner_summary_error_balance_too_low_action)
        showErrorBox(headline, description, buttonLabel)
    }

    private fun addOrderDetail(priceDetail: TokenOfferPriceDetail) {
        // A known category decides the layout; otherwise cellLayoutForDetail derives one from the
        // detail's flags and amount.
        val layoutData = getCellLayoutForCategory(priceDetail) ?: cellLayoutForDetail(priceDetail)
        val price = priceDetail.prices?.firstOrNull()
        var currencyShort = price?.currencyCode ?: ""
        val headline = priceDetail.name ?: ""
        val description = priceDetail.detail ?: ""
        var currencySymbolPlacement: PriceFormatResult.CurrencySymbolPosition = PriceFormatResult.CurrencySymbolPosition.Unknown
        var formattedAmount = ""
        if (price != null) {
            // Amount and symbol come only from a Detailed result; any other result leaves the
            // amount empty and keeps the raw currency code with Unknown placement.
            val resultPrice = PriceFormatter.formatPrice(price)
            if (resultPrice is PriceFormatResult.Detailed) {
                formattedAmount = resultPrice.formattedAmount ?: ""
                currencyShort = resultPrice.currencySymbol ?: currencyShort
                currencySymbolPlacement = resultPrice.currencySymbolPosition
            }
        }
        // Only the total row's headline is upper-cased.
        val upperHeadline = if (priceDetail.isTotal) headline.uppercase(Locale.getDefault()) else headline
        val orderDetails = CheckoutSummaryFragmentView.OrderDetails(
                layoutData, upperHeadline, description, formattedAmount, currencyShort, currencySymbolPlacement, packageItem, priceDetail)
        mainView.addOrderDetail(orderDetails)
    }

    /**
     * Nothing to load; all data is pushed in through setters and factories.
     */
    override fun loadData() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = R.layout.fragment_checkout_summary
        // The layout's root must be a CheckoutSummaryFragmentView or this cast throws.
        val view = inflater.inflate(layout, container, false) as CheckoutSummaryFragmentView
        mainView = view
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupView needs mainView, which onCreateView has set by now.
        setupView()
    }

    /**
     * @param packagePriceOffer the currently selected price offer.
     * @return null if we don't know the user's DENT balance, or the comparison is invalid, the difference between the total billing amount and the balance otherwise
     */
    private fun getDentBalanceDifference(packagePriceOffer: PackagePriceOffer?): Double? {
        // The comparison is valid only when the billing price is in DENT; a missing billing price
        // becomes the string "null", fails the check and is logged.
        val priceDetails = currentPriceDetails()

        val currencyCode = priceDetails?.billingPrice?.currencyCode ?: "null"
        if (currencyCode != "DENT") {
            Logger.logError("trying to compare the users DENT balance with the billing price, but billing price has a different currency ($currencyCode)")
            return null
        }

        // A positive result is the shortfall and zero or negative means the balance covers it;
        // e.g. total 1200 and balance 1000 give 200.
        val total = currentPriceDetails()?.billingPrice?.amount
        val balance = DentRepository.getDentToken()?.amount
        return if (total != null && balance != null) {
            total - balance
        } else null
    }

    /**
     * The validation result decides the error text, whether apply is enabled, and the result the
     * view keeps.
     */
    private fun applyVoucherValidation(validationResult: VoucherRedeemController.VoucherValidationResult) {
        mainView.setVoucherErrorText(validationResult.errorText)
        mainView.voucherCodeApplyButtonEnabled = validationResult.isValid
        mainView.currentVoucherCodeValidationResult = validationResult
    }

    /**
     * Only the six listed categories map to a layout with the flag false; any other category, null
     * included, returns null so the fallback is used.
     */
    private fun getCellLayoutForCategory(priceDetail: TokenOfferPriceDetail): CheckoutSummaryFragmentView.CellLayoutData? {
        val mode = when (priceDetail.category) {
            TokenOfferPriceDetail.Category.MultiHeadlineDetailed -> CheckoutSummaryFragmentView.OrderDetailViewType.MultiHeadlineDetailed
            TokenOfferPriceDetail.Category.MultiHeadline -> CheckoutSummaryFragmentView.OrderDetailViewType.MultiHeadline
            TokenOfferPriceDetail.Category.MultiLineGray -> CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineGray
            TokenOfferPriceDetail.Category.MultiLineRed -> CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineRed
            TokenOfferPriceDetail.Category.SingleLineGray -> CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineGray
            TokenOfferPriceDetail.Category.SingleLineRed -> CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineRed
            else -> return null
        }
        return CheckoutSummaryFragmentView.CellLayoutData(mode, false)
    }

    /**
     * Fallback layout for price details without a category.
     */
    private fun cellLayoutForDetail(priceDetail: TokenOfferPriceDetail): CheckoutSummaryFragmentView.CellLayoutData {
        // Precedence: a negative amount gives MultiLineRed, base or bonus gives MultiHeadline, a
        // fee stays SingleLineGray, the total is red (multi-line with detail text), and another
        // line with detail text is MultiLineGray; e.g. a discount of -2.0 is MultiLineRed.
        var type = CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineGray
        val total = currentPriceDetails()?.total
        // A detail without a price counts as 0.0 and so is never treated as negative.
        val amount = priceDetail.prices?.firstOrNull()?.amount ?: 0.0
        if (amount < 0.0) {
            type = CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineRed
        } else if (priceDetail.isBase || priceDetail.isBonus) {
            type = CheckoutSummaryFragmentView.OrderDetailViewType.MultiHeadline
        } else if (!priceDetail.isFee) {
            if (priceDetail == total) {
                type = if (priceDetail.detail != null) {
                    CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineRed
                } else {
                    CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineRed
                }
            } else if (priceDetail.detail != null) {
                type = CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineGray
            }
        }
        return CheckoutSummaryFragmentView.CellLayoutData(type, true)
    }

    /**
     * Updates only the view label and icon and recomputes checkout; the walletAccount property is
     * not changed here.
     */
    fun onWalletAccountSelected(accountOrNull: WalletAccountDisplayItem?, icon: Drawable?) {
        val accountName = accountOrNull?.displayName ?: ""
        mainView.setWalletAccountsOption(accountName, icon)
        updateWalletCheckoutState()
    }

    fun setLoading(loadingState: Boolean) = setLoadingState(loadingState)

    /**
     * Registers the three event types that onNetworkNotificationReceived handles.
     */
    override fun setUpViews() {
        observedNotificationTypes.add(EventType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED)
        observedNotificationTypes.add(EventType.ERROR_OCCURRED)
        observedNotificationTypes.add(EventType.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED)
    }

    private fun setCheckoutDisabled(isDisabled: Boolean) {
        mainView.setCheckoutButtonDisabled(isDisabled)
    }

    fun setCurrencyText(text: String, icon: Drawable?) {
        mainView.setPaymentOption(text, icon)
    }

    fun setCheckoutClickable(isClickable: Boolean) {
        mainView.setWalletAccountsClickable(isClickable)
    }

    fun setVoucherInputEnabled(isClickable: Boolean) {
        mainView.setPaymentOptionClickable(isClickable)
    }

    private fun setVoucherCodeText(text: String?) {
        mainView.applyVoucherCodeResult(text)
    }

    /**
     * Called from every updateUI, so the view's voucher text follows voucherCode.
     */
    private fun updateVoucherCodeState() = setVoucherCodeText(voucherCode)

    /**
     * Dismisses the shared crypto warning by its tag and clears cryptoWarningShown.
     */
    fun showWarningDialog() {
        val manager = activity?.supportFragmentManager ?: return
        cryptoWarningDialog.dismissByTag(manager, WarningDialog.TAG)
        cryptoWarningShown = false
    }

    /**
     * Every assignment, even of the same value, recomputes the checkout state.
     */
    var walletUpdateNeeded: Boolean
        get() = walletNeedsUpdate
        set(value) {
            walletNeedsUpdate = value
            updateWalletCheckoutState()
        }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        // Events arriving after detach are ignored.
        if (isDetached) return

        val eventType = notification.eventType ?: return
        when (eventType) {
            // An error only clears loading, so checkout can be pressed again.
            EventType.ERROR_OCCURRED -> setLoading(false)
            EventType.VOUCHER_OFFLINE_VALIDATION_RESULT_CHANGED -> handleVoucherValidation(notification)
            // A payload of another type is cast to null and takes the unexpected-payload error
            // path.
            EventType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED -> handlePurchaseMetadata(notification.payload as? TokenOfferPurchaseMetadata)
            else -> Logger.logWarning("unhandled notification with name: \" $eventType\"")
        }
    }

    /**
     * Overridable checkout step; the Boolean from startPurchase is not used here.
     */
    protected open fun onCheckoutClicked() {
        startPurchase()
    }

    protected fun setLoadingState(value: Boolean) {
        // Repeating the current state is a no-op, so the view's display state changes only on a
        // real transition.
        if (loading == value) return
        loading = value
        val state = if (value) ViewWithDisplayState.DisplayState.Loading else ViewWithDisplayState.DisplayState.Normal
        mainView.changeDisplayState(state, true)
    }

    protected val isViewCreated: Boolean
        get() = ::mainView.isInitialized

    companion object {
        /**
         * Inputs are set directly on the new instance's fields, not through an arguments bundle.
         */
        fun newInstance(packagePurchase: PackagePurchase?, voucherInputVisible: Boolean): CheckoutSummaryFragment {
            val fragment = CheckoutSummaryFragment()
            fragment.packagePurchase = packagePurchase
            fragment.voucherInputVisible = voucherInputVisible
            return fragment
        }

        /**
         * Also supplies the package item, price offer and contact, which newInstance leaves null.
         */
        fun newInstanceWithItem(packageItem: PackageItem?, priceOffer: PackagePriceOffer?, packagePurchase: PackagePurchase?,
                                voucherInputVisible: Boolean, contact: Contact?): CheckoutSummaryFragment {
            val fragment = CheckoutSummaryFragment()
            fragment.packageItem = packageItem
            fragment.priceOffer = priceOffer
            fragment.packagePurchase = packagePurchase
            fragment.contact = contact
            fragment.voucherInputVisible = voucherInputVisible
            return fragment
        }
    }
}
