/*
 * Runs checkout for a token offer. It hosts a summary fragment, then a validation fragment and a
 * purchase-complete fragment, all in one container. start packs the offer id, currency code,
 * navigation-target ordinal and the optional contact and products into intent extras, and the
 * activity reads them back from its intent whenever it needs them. When the summary fragment
 * reports purchase metadata, routePurchase sends it to web, PayPal or crypto payment, or shows an
 * error. A PayPal confirmation leads to validation, then the complete screen and analytics, then
 * navigation to the stored target. The shared state is the currency list, the selected payment
 * option (whose currency code is written back into the intent) and the last purchase metadata.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.MenuItem
import androidx.appcompat.app.AlertDialog
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.log.AppLogger
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.AnalyticsTracker
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentapp.manager.PayPalPaymentManager
import app.core.DentRepository.AppEvent as AccountNotification
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentapp.util.AppEnvironment
import com.zallatia.dentapp.util.ImageLoader
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentapp.model.PaymentOptionItem
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentapp.ui.BaseActivity
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.DentDefines.BundleKey
import com.zallatia.dentapp.ui.DentDefines.RequestCode
import com.zallatia.dentapp.ui.DentDefines.ResultCode
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentapp.ui.dashboard.RootActivity
import com.zallatia.dentapp.ui.packageselection.PackageSelectionActivity
import com.paypal.android.sdk.payments.PaymentConfirmation
import java.util.ArrayList

/**
 * Token Offer purchase summary.
 */
class TokenOfferSummaryActivity : BaseActivity(), TokenOfferSummaryActivityView.Listener {

    companion object {
        /**
         * Passes the offer by id and the target by ordinal; getTokenOffer and
         * getBackNavigationTarget rebuild them later, so NavigationTarget's enum order must match
         * between the writer and the reader.
         */
        fun start(
            activity: Activity,
            offer: TokenOffer,
            currency: Currency,
            onPurchaseSuccessNavigationTarget: TokenOfferActivity.NavigationTarget,
            contact: Contact?,
            registerProducts:Set<DataPlan.ProductType>?
        ) {
            val intent = Intent(activity, TokenOfferSummaryActivity::class.java)
            // The DISPLAY_SUMMARY ordinal is both the result request code and an extra, which
            // onCreate turns back into requestCode so the right result intent can be built on
            // exit.
            val requestCode = RequestCode.DISPLAY_SUMMARY.ordinal
            intent.putExtra(BundleKey.REQUEST_CODE.name, requestCode)
            intent.putExtra(BundleKey.SELECTED_PAYMENT_OPTION.name, currency.currencyCode)
            intent.putExtra(BundleKey.SELECTED_TOKEN_OFFER.name, offer.id)
            intent.putExtra(
                BundleKey.BACK_NAVIGATION.name, onPurchaseSuccessNavigationTarget.ordinal)
            contact?.let { intent.putExtra(BundleKey.CONTACT_BUNDLE_KEY.name, it) }
            // The set becomes an ArrayList to fit a parcelable list extra; registerApplication
            // turns it back into a set, or null when it was never added.
            registerProducts?.let { intent.putParcelableArrayListExtra(BundleKey.PRODUCTS_BUNDLE_KEY.name, ArrayList(it)) }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // Data
    private var currencies: List<Currency>? = null
    /**
     * Set only through setSelectedPaymentOption; its currency feeds the summary fragment and the
     * result intent.
     */
    private var selectedPaymentOption: PaymentOptionItem? = null
    /**
     * Stored by routePurchase and later passed to analytics; it stays null if no purchase was
     * routed.
     */
    private var purchaseMetadata: TokenOfferPurchaseMetadata? = null
    /**
     * Stays null when the extra is missing; setBalanceClickListener then finishes without setting
     * a result.
     */
    private var requestCode: RequestCode? = null

    // Views
    private val summaryFragment by lazy { createSummaryFragment() }
    private lateinit var mainView: TokenOfferSummaryActivityView

    /**
     * Summary Fragment Listener
     */
    private val summaryFragmentListener = object : TokenOfferSummaryFragment.Listener {
        // The fragment's back request reopens the payment sheet; applyStatusBarGradient only
        // expands it.
        override fun onBackRequested() {
            applyStatusBarGradient()
        }

        override fun onPurchaseMetadataReceived(metaData: TokenOfferPurchaseMetadata) {
            routePurchase(metaData)
        }

        override fun onUnsupportedPayment(currency: Currency) {
            showUnsupportedPaymentError(currency)
        }
    }

    /**
     * Purchase Completed Fragment Listener
     */
    private val purchaseCompleteFragmentListener: TokenOfferPurchaseCompleteFragment.Listener =
            object : TokenOfferPurchaseCompleteFragment.Listener {

                // Leaves for the target stored in the intent, defaulting to Dashboard.
                override fun onPurchaseCompleted() {
                    navigateAfterPurchase()
                }
            }

    //region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Request Code
        val ordinal = intent.getIntExtra(BundleKey.REQUEST_CODE.name, DentDefines.DEFAULT_VALUE)
        // DEFAULT_VALUE marks a missing extra; any other value must be a valid index into
        // RequestCode.values().
        if (ordinal != DentDefines.DEFAULT_VALUE) {
            requestCode = RequestCode.values()[ordinal]
        }

        // Setup Main View with View Listener
        mainView = layoutInflater.inflate(R.layout.activity_token_offer_summary, null, false) as
                TokenOfferSummaryActivityView
        // The listener is set before the view is shown, so option taps reach
        // onPaymentOptionSelected.
        mainView.setViewListener(this)
        setContentView(mainView)

        // Components
        setupToolbar()

        //UI
        addSummaryFragment()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                // The toolbar home button uses the same back logic, including being ignored during
                // validation.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    /**
     * Back never pops fragments here. The validation screen swallows it, and with more than one
     * currency the warning dialog is dismissed before the sheet collapses or the activity finishes.
     */
    override fun onBackPressed() {
        when {
            isValidationFragmentShown() -> {
                return
            }
            // With two or more currencies the warning dialog is dismissed first, then the sheet
            // collapses or the activity exits with its result.
            summaryFragment.hasMultipleCurrencies() -> {
                summaryFragment.dismissWarningDialog()
                if (mainView.isPaymentSheetOpen()) {
                    mainView.collapsePaymentSheet()
                } else {
                    // Finishes the activity, setting a result first when a request code was given.
                    setBalanceClickListener()
                }
            }
            mainView.isPaymentSheetOpen() -> {
                mainView.collapsePaymentSheet()
            }
            else -> {
                setBalanceClickListener()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only PayPal and website results are handled; every code still reaches super afterwards.
        if (requestCode == RequestCode.PAYPAL_PAYMENT.ordinal) {
            handlePayPalResult(resultCode, data)
        } else if (requestCode == RequestCode.PRESENT_WEBSITE.ordinal) {
            handleWebViewResult(resultCode, data)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    //endregion

    //region BaseActivity

    override fun initViews() {
        // Adds the only notification type that onNetworkNotificationReceived acts on.
        notificationTypes.add(NotificationType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED)
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        when (notification.type) {
            NotificationType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED -> refreshPaymentOptions()
        }
    }

    public override fun loadData() {
        // Currencies are set first because rebuilding them chooses selectedPaymentOption, whose
        // currency the next line passes on. If the list is unchanged, the earlier selection is
        // kept.
        setCurrencies(AccountManager.currencies)
        summaryFragment.setTokenOffer(getTokenOffer())
        summaryFragment.setCurrency(selectedPaymentOption?.currency)
    }

    override fun refreshData() {
        // Only clears the AccountManager cache; reloading is left to whoever observes it.
        AccountManager.clearCache(this)
    }

    //endregion

    override fun onPaymentOptionSelected(selectedItem: PaymentOptionDisplayItem) {
        // Items from the view must be PaymentOptionItem, or the cast throws.
        setSelectedPaymentOption(selectedItem as PaymentOptionItem)
    }

    protected fun applyStatusBarGradient() {
        mainView.expandPaymentSheet()
    }

    private fun refreshPaymentOptions() {
        // Get Currencies
        setCurrencies(AccountManager.currencies)

        // Loading shows only with more than one currency: two currencies give true, one or none
        // give false.
        summaryFragment.setLoadingVisible(hasMultipleCurrencies())
    }

    //region Payment Processing

    private fun handlePayPalResult(resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            // The PayPal SDK returns its confirmation under this extra; if the extra or the parcel
            // is missing, the generic error dialog is shown.
            if (data != null && data.hasExtra("com.paypal.android.sdk.paymentConfirmation")) {
                val confirmation = data.getParcelableExtra<PaymentConfirmation>(
                        "com.paypal.android.sdk.paymentConfirmation")
                if (confirmation == null) {
                    showNetworkError()
                    return
                }

                // The zero delay posts the fragment change to run after onActivityResult returns
                // rather than inside it.
                Handler().postDelayed(Runnable { showValidationFragment(confirmation) }, 0)
            } else {
                showNetworkError()
            }
        } else if (resultCode == 2) {
            showNetworkError()
        }
    }

    private fun onPurchaseConfirmed() {
        // The complete screen replaces validation first, then the purchase goes to analytics.
        showPurchaseCompleteFragment()
        savePurchase()
    }

    private fun returnToSummary() {
        // After validation replaces the summary it is no longer attached, so this re-adds the same
        // instance.
        addSummaryFragment()
    }

    private fun handleWebViewResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            // Success records the web purchase and navigates; error and cancel go back to the
            // summary; other codes are ignored.
            ResultCode.HYBRID_WEB_VIEW_SUCCESS_RESULT_CODE.ordinal -> {
                submitWebPaymentResult()
            }
            ResultCode.HYBRID_WEB_VIEW_ERROR_RESULT_CODE.ordinal -> {
                addSummaryFragment()
            }
            ResultCode.HYBRID_WEB_VIEW_CANCELED_RESULT_CODE.ordinal -> {
                addSummaryFragment()
            }
        }
    }

    private fun submitWebPaymentResult() {
        val offer = getTokenOffer()
        // Unlike savePurchase, the offer is passed even when getTokenOffer returned null.
        AnalyticsTracker.getInstance().trackWebPurchase(offer, purchaseMetadata, DentApplication.AppContext())
        navigateAfterPurchase()
    }

    //endregion

    //region Show Fragments

    private fun showValidationFragment(paymentConfirmation: PaymentConfirmation) {
        // Success leads to the complete screen and analytics; a validation error returns to the
        // summary.
        val fragment = TokenOfferValidationFragment()
        fragment.setPaymentConfirmation(paymentConfirmation)

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, fragment)
                .commitAllowingStateLoss()

        // Checkout screens hide the balance and show back, which setupToolbar had set the other
        // way round.
        setToolbarTitle(R.string.title_checkout)
        hideBalance()
        showBackButton()

        fragment.setValidationListener(object : TokenOfferValidationFragment.ValidationListener {
            override fun onValidationSuccess() {
                onPurchaseConfirmed()
            }

            override fun onValidationError() {
                returnToSummary()
            }
        })
    }

    private fun showPurchaseCompleteFragment() {
        val fragment = TokenOfferPurchaseCompleteFragment()
        // Completion goes through purchaseCompleteFragmentListener to navigateAfterPurchase.
        fragment.setListener(purchaseCompleteFragmentListener)

        supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(R.anim.enter_from_right, R.anim.exit_to_left)
                .replace(R.id.fragment_container, fragment)
                .commit()

        setToolbarTitle(R.string.title_checkout)
        hideBalance()
        showBackButton()
    }

    //endregion

    private fun showNetworkError() {
        // A null button listener means the done button only dismisses the dialog.
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.network_error_generic_title)
        builder.setMessage(R.string.network_error_generic_message)
        builder.setPositiveButton(R.string.network_error_dialog_done, null)

        val dialog = builder.create()
        dialog.show()
    }

    private fun savePurchase() {
        val offer = getTokenOffer()
        // Nothing is tracked when the offer id no longer resolves to an offer.
        if (offer != null) {
            AnalyticsTracker.getInstance().trackPurchase(offer, purchaseMetadata, applicationContext)
        }
    }

    //region Private API

    private fun setupToolbar() {
        // The summary screen starts with the purchase title and the balance visible.
        setToolbarTitle(R.string.title_purchase_balance)
        setSupportActionBar(mainView.getToolbar())
        showBalance()
    }

    protected fun setBalanceClickListener() {
        // With a request code, setResultAndFinish sets the result and finishes; without one, the
        // activity just finishes.
        requestCode?.let { setResultAndFinish(it) }
        finish()
    }

    protected fun setResultAndFinish(requestCode: RequestCode) {
        var result: Intent? = null
        // Only DISPLAY_SUMMARY builds a result intent; any other code returns RESULT_OK with null
        // data.
        when (requestCode) {
            RequestCode.DISPLAY_SUMMARY -> {
                result = buildResultIntent()
            }
        }

        setResult(RESULT_OK, result)

        finish()
    }

    private fun routePurchase(metaData: TokenOfferPurchaseMetadata) {
        // Stored before routing so analytics can read it after the payment returns.
        purchaseMetadata = metaData

        val apiRoute =
            metaData.currency?.paymentOption?.apiRoute

        // The web flag is checked first, so a web option wins even if its route matches PayPal. A
        // null currency gives a null route and ends in the unsupported error.
        if (metaData.currency?.paymentOption?.isWebPayment == true) {
            startWebPayment(metaData)
        } else if (apiRoute == PaymentOption.SupportedRoutes.PAYPAL.value) {
            startPayPalPayment(metaData)
        } else if (apiRoute == PaymentOption.SupportedRoutes.CRYPTO.value) {
            startCryptoPayment(metaData)
        } else {
            showUnsupportedPaymentError(metaData.currency, metaData.toString())
        }
    }

    private fun startPayPalPayment(metaData: TokenOfferPurchaseMetadata) {
        PayPalPaymentManager.getInstance().startPayment(metaData, this)
    }

    private fun startCryptoPayment(metaData: TokenOfferPurchaseMetadata) {
        // Crypto hands the metadata, back target, contact and products to another activity instead
        // of coming back here.
        TokenOfferStateDetailActivity.navigateToPurchaseOffer(this, metaData, getBackNavigationTarget(), readActivityDataFromIntent(), registerApplication())
    }

    private fun startWebPayment(metaData: TokenOfferPurchaseMetadata) {
        // The payment token is opened as a URL; a null token does nothing, and an untrusted one is
        // only logged, with no message shown.
        metaData.paymentToken?.let {
            val apiRoute = metaData.apiRoute ?: ""
            if (!AppEnvironment.getCurrent().isTrustedUrl(it)) {
                AppLogger.warn("Web payment failed. Untrusted URL.")
                return
            }

            NavigationHelper.openWebPayment(it, apiRoute, this, false, true)
        }
    }

    private fun showUnsupportedPaymentError(currency: Currency?, message: String? = null) {
        val resources = resources

        if (resources != null) {
            val titleString = resources.getString(R.string.payment_method_not_implemented_error_title)
            val currencyName = currency?.name ?: ""
            // The title's placeholder is replaced by the currency name, or removed when there is
            // none.
            val name = titleString.replace("#currency-name-placeholder", currencyName)
            var error = resources.getString(R.string.payment_method_not_implemented_error_message)

            // Outside production, append the payment details to the message
            if (AppEnvironment.getCurrent().type != AppEnvironment.Type.production) {
                // Adds, after a blank line, the option name (or "unknown"), the currency name and
                // the message.
                error += "\n\n " + (currency?.paymentOption?.name ?: "unknown") + " " + (currency?.name
                        ?: "") + ")" + message
            }

            // The title and message set on the error replace its defaults before AccountManager
            // shows it.
            val networkError = NetworkError(DentApplication.AppContext(), 2107)
            networkError.errorTitle = name
            networkError.errorMessage = error
            AccountManager.showError(networkError)
        }
    }

    private fun getSelectedCurrency(): Currency? {
        // setSelectedPaymentOption rewrites this extra, so the result follows the latest
        // selection, not only the start value.
        val currencyCode = intent.getStringExtra(BundleKey.SELECTED_PAYMENT_OPTION.name)

        return AccountManager.findCurrency(currencyCode)
    }

    private fun getTokenOffer(): TokenOffer? {
        // A missing id is passed to the lookup as DEFAULT_VALUE.
        val tokenOfferId = intent.getIntExtra(BundleKey.SELECTED_TOKEN_OFFER.name, DentDefines.DEFAULT_VALUE)
        return AccountManager.getTokenOffer(tokenOfferId)
    }

    private fun buildResultIntent(): Intent? {
        var intent: Intent? = null

        val currency = selectedPaymentOption?.currency
        // With no selection the result is null, so the caller receives RESULT_OK without data.
        if (currency != null) {
            intent = Intent()
            intent.putExtra(BundleKey.SELECTED_PAYMENT_OPTION.name, currency.currencyCode)
        }

        return intent
    }

    private fun addSummaryFragment() {
        // Skips the transaction when the lazy instance is already attached, so it is not replaced
        // twice.
        if (supportFragmentManager.fragments.contains(summaryFragment)) {
            return
        }

        createSummaryFragmentTransaction()
    }

    private fun createSummaryFragmentTransaction() {
        // The summary appears without animation, unlike the checkout fragments.
        supportFragmentManager
            .beginTransaction()
            .setCustomAnimations(0, 0)
            .replace(R.id.fragment_container, summaryFragment)
            .commit()
    }

    private fun createSummaryFragment(): TokenOfferSummaryFragment {
        val summaryFragment = TokenOfferSummaryFragment()
        summaryFragment.setListener(summaryFragmentListener)
        return summaryFragment
    }

    private fun rebuildPaymentOptions() {
        // An empty list leaves the earlier options and selection unchanged.
        if (!currencies!!.isEmpty()) {
            // The currently selected currency
            val currency = getSelectedCurrency()

            // Build payment options from the currencies
            val items = ArrayList<PaymentOptionItem>()
            var selected: PaymentOptionItem? = null

            // Each currency becomes one item. The item equal to the intent's currency becomes
            // selected, and the last match wins. For example, [A, B] with B stored selects B; if
            // nothing matches, the selection is cleared.
            currencies!!.forEach {
                val item = PaymentOptionItem(it)
                // Images load asynchronously, so items are shown first and updated when each image
                // arrives.
                loadCurrencyImage(item)
                items.add(item)

                // Mark the currently selected payment option, so we can default to it
                if (item.currency == currency) {
                    selected = item
                }
            }

            // Keep the selected payment option
            setSelectedPaymentOption(selected)

            // Show payment options
            showPaymentOptions(items)
        }
    }

    private fun showPaymentOptions(items: List<PaymentOptionItem>) {
        mainView.setPaymentOptions(items, selectedPaymentOption)
    }

    private fun loadCurrencyImage(item: PaymentOptionItem) {
        // Currencies without an image URL keep no image.
        item.currency.imageUrlString?.let {
            AccountManager.loadImage(this, it, object : ImageLoader.ImageLoadCallback {
                override fun onImageLoaded(data: Any?, errorCode: NetworkError?) {
                    // Callbacks that arrive after the activity is destroyed are dropped.
                    if (isDestroyed) {
                        return
                    }

                    if (errorCode != null) {
                        AppLogger.error("error loading image with network error $errorCode")
                    } else {
                        // Only Bitmap data becomes a drawable; anything else is logged.
                        val image = data as? Bitmap
                        if (image == null) {
                            AppLogger.error("invalid image data for currency: " + item.toString())
                        } else {
                            val drawable = BitmapDrawable(resources, image)
                            updatePaymentOptionImage(item, drawable)
                        }
                    }
                }
            }, 0)
        }
    }

    private fun updatePaymentOptionImage(paymentOption: PaymentOptionItem, drawable: Drawable) {
        paymentOption.image = drawable

        // The header uses the currency name here, while setSelectedPaymentOption uses the item
        // name.
        if (paymentOption == selectedPaymentOption) {
            selectedPaymentOption?.let {
                it.image = drawable
                summaryFragment.setHeader(it.currency?.name ?: "", it.image)
                summaryFragment.setLoadingVisible(hasMultipleCurrencies())
            }
        }

        // The view is updated for every item, selected or not.
        mainView.setSelectedPaymentOption(paymentOption)
    }

    private fun navigateAfterPurchase() {
        when (getBackNavigationTarget()) {
            TokenOfferActivity.NavigationTarget.Dashboard -> navigateToDashboard()
            TokenOfferActivity.NavigationTarget.PackageSelection -> navigateToPackageSelection()
            TokenOfferActivity.NavigationTarget.Account -> navigateToAccount()
        }
    }

    private fun navigateToDashboard() {
        // Dashboard opens without CLEAR_TOP, unlike the other targets, and this activity stays.
        startActivity(Intent(this, RootActivity::class.java))
    }

    private fun navigateToPackageSelection() {
        val contact = readActivityDataFromIntent()
        // Both a contact and its phone number are needed for the detailed intent; otherwise a
        // plain PackageSelection intent is used.
        val intent = if (contact != null && getPhoneNumber() != null) {
            PackageSelectionActivity.createIntent(
                this, contact, false, DentDefines.DEFAULT_VALUE, DentDefines.DEFAULT_VALUE, registerApplication()
            )
        } else {
            Intent(this, PackageSelectionActivity::class.java)
        }

        intent?.let {
            it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(it)
        }
    }

    private fun navigateToAccount() {
        val intent = Intent(this, AccountActivity::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(intent)
    }

    //endregion

    private fun readActivityDataFromIntent(): Contact? {
        return intent.getParcelableExtra(BundleKey.CONTACT_BUNDLE_KEY.name)
    }

    private fun getPhoneNumber(): String? {
        val contact = readActivityDataFromIntent()
        return contact?.phoneNumber
    }

    private fun registerApplication(): Set<DataPlan.ProductType>? {
        // Null when the products extra was never added.
        return intent.getParcelableArrayListExtra<DataPlan.ProductType>(BundleKey.PRODUCTS_BUNDLE_KEY.name)?.toSet()
    }

    private fun getBackNavigationTarget(): TokenOfferActivity.NavigationTarget {
        // A missing extra falls back to Dashboard.
        val backNavigationTargetOrdinal = intent.getIntExtra(
            BundleKey.BACK_NAVIGATION.name, TokenOfferActivity.NavigationTarget.Dashboard.ordinal
        )
        return TokenOfferActivity.NavigationTarget.values()[backNavigationTargetOrdinal]
    }

    private fun isValidationFragmentShown(): Boolean {
        return getCurrentBaseFragment() is TokenOfferValidationFragment
    }

    private fun getCurrentBaseFragment(): BaseFragment? {
        // Treats the first attached fragment as the one in the container.
        return supportFragmentManager.fragments.firstOrNull() as? BaseFragment
    }

    private fun hasMultipleCurrencies(): Boolean {
        // A null list counts as zero currencies.
        return (currencies?.size ?: 0) > 1
    }

    private fun setSelectedPaymentOption(options: PaymentOptionItem?) {
        // Writing the code back to the intent keeps getSelectedCurrency and later rebuilds on this
        // choice.
        selectedPaymentOption = options
        selectedPaymentOption?.let {
            it.currency?.let { currency ->
                intent.putExtra(BundleKey.SELECTED_PAYMENT_OPTION.name, currency.currencyCode)
            }
        }

        summaryFragment.setHeader(selectedPaymentOption?.name ?: "", selectedPaymentOption?.image)
        summaryFragment.setLoadingVisible(hasMultipleCurrencies())
        summaryFragment.setCurrency(selectedPaymentOption?.currency)
    }

    private fun setCurrencies(value: List<Currency>?) {
        // An equal list skips the rebuild, so a refresh with unchanged currencies keeps the
        // current selection and images.
        if (currencies == value) {
            return
        }
        currencies = value
        rebuildPaymentOptions()
    }
}
