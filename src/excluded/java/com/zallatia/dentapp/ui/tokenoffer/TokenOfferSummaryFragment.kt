/*
 * Shows an order summary for a token offer in the chosen currency: a header with the currency name
 * and image, price rows, and checkout, support and back actions. Callers set the offer and
 * currency, and each setter and onViewCreated rebuild the rows through refreshContent, which does
 * nothing until the view is inflated. Checkout checks the state, may show a crypto warning dialog,
 * then starts the purchase and shows a loading screen. Results arrive as notifications, which
 * restore the normal display and pass the metadata to the listener.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.logging.AppLogger
import com.zallatia.dentapp.manager.AccountManager
import app.core.DentRepository.AppEvent as AccountNotification
import app.core.DentRepository.AppEvent.NotificationType
import com.zallatia.dentapp.manager.NavigationHelper
import com.zallatia.dentapp.network.ImageLoader
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPriceDetails
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentapp.ui.BaseFragment
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferSummaryFragmentView.DisplayState

class TokenOfferSummaryFragment : BaseFragment() {

    private var listener: Listener? = null

    /**
     * Becomes true only when the warning dialog is shown with an activity present, and false again
     * on confirm, cancel or dismissWarningDialog.
     */
    private var warningShowing: Boolean = false
    private var tokenOffer: TokenOffer? = null
    private var currency: Currency? = null
    private var purchaseMetadata: TokenOfferPurchaseMetadata? = null

    /**
     * Created once and reused; showWarningDialog replaces its listener on every call.
     */
    private val cryptoPaymentWarningDialog: WarningDialog by lazy {
        WarningDialog.create(WarningDialog.WarningType.CryptoPayment) }

    /**
     * Recomputed on every read, and null when either the currency or the offer is missing.
     */
    private val priceDetails: TokenOfferPriceDetails?
        get() {
            val currency = this.currency ?: return null
            return tokenOffer?.details(currency)
        }

    /**
     * Lists the item prices first and the total last, or is empty when there are no price details.
     * Before the total is added, its details are overwritten with cryptoEstimate, so for a
     * non-crypto currency they become null.
     */
    private val priceList: List<Price>
        get() {
            val priceList = mutableListOf<Price>()
            priceDetails?.items?.let { priceList.addAll(it) }
            priceDetails?.total?.apply {
                details = cryptoEstimate
                priceList.add(this)
            }
            return priceList
        }

    /**
     * Null unless the currency is a crypto currency, an ethereum code is known and the offer has a
     * price in it. If shortDescription returns "X", the result is "~ X".
     */
    private val cryptoEstimate: String?
        get() {
            val currency = this.currency ?: return null
            if (currency.type != Currency.CurrencyType.CRYPTO_CURRENCY) {
                return null
            }

            val cryptoCurrencyCode = AccountManager.ethereumCurrencyCode ?: return null
            val price = tokenOffer?.price(cryptoCurrencyCode) ?: return null

            return price.shortDescription()?.let {
                "~ $it"
            }
        }

    /**
     * Assigned in onCreateView. setHeader and setLoadingVisible throw if called before that, while
     * refreshContent checks for it first.
     */
    private lateinit var mainView: TokenOfferSummaryFragmentView

    interface Listener {
        fun onBackRequested()

        fun onUnsupportedPayment(currency: Currency)

        fun onPurchaseMetadataReceived(data: TokenOfferPurchaseMetadata)
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    fun getListener(): Listener? {
        return this.listener
    }

    /**
     * If the view does not exist yet, the value is only stored, and onViewCreated renders it
     * later.
     */
    fun setTokenOffer(tokenOffer: TokenOffer?) {
        this.tokenOffer = tokenOffer
        refreshContent()
    }

    fun setCurrency(currency: Currency?) {
        this.currency = currency
        refreshContent()
    }

    fun isWarningShowing(): Boolean {
        return warningShowing
    }

    /**
     * Needs mainView to be initialized.
     */
    fun setHeader(text: String, drawable: Drawable?) {
        mainView.setHeader(text, drawable)
    }

    fun setLoadingVisible(visible: Boolean) {
        mainView.loading = visible
    }

    /**
     * The flag is reset only when an activity is attached.
     */
    fun dismissWarningDialog() {
        activity?.supportFragmentManager?.let {
            cryptoPaymentWarningDialog.dismiss(it, WarningDialog.tag())
            warningShowing = false
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The root of the layout must be a TokenOfferSummaryFragmentView, or this cast throws.
        mainView = inflater.inflate(R.layout.fragment_token_offer_summary, container, false) as TokenOfferSummaryFragmentView

        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the button texts and the view listener before the first render.
        configureViews()
        refreshContent()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadData() {
    }

    override fun refreshData() {
    }

    override fun initViews() {
        // Registers the handled types in the inherited notificationTypes. The payment validation
        // type is added later, in checkout.
        notificationTypes.add(NotificationType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED)
        notificationTypes.add(NotificationType.ERROR_OCCURRED)
    }

    override fun onNetworkNotificationReceived(notification: AccountNotification) {
        if (isDetached) {
            return
        }

        // A notification with a null type is dropped silently, and any type not matched below is
        // only logged.
        when (notification.type ?: return) {
            NotificationType.TOKEN_OFFER_PURCHASE_METADATA_RECEIVED -> {
                val data = notification.payload as? TokenOfferPurchaseMetadata
                handlePurchaseMetadata(data)
            }

            NotificationType.ERROR_OCCURRED -> {
                // Returns the view from the loading screen to normal.
                mainView.setDisplayState(DisplayState.Normal, true)
            }

            else -> {
                AppLogger.e("unhandled notification with name: \" " + notification.type + "\"")
            }
        }
    }

    private fun openSupportScreen() {
        NavigationHelper.openSupport(activity)
    }

    /**
     * Returns false without acting when the offer, currency, price details or payment option is
     * missing, or when a purchase in this currency is already running. An unsupported payment also
     * returns false, after notifying the listener. It returns true once the purchase or the
     * warning dialog has started. The click handler ignores the result.
     */
    private fun checkout(): Boolean {
        val tokenOffer = tokenOffer ?: return false
        val currency = this.currency ?: return false
        priceDetails ?: return false

        if (AccountManager.isPurchasing(currency)) {
            AppLogger.d("Unable to purchase. Purchasing already in progress")
            return false;
        }

        val paymentOption = currency.paymentOption ?: return false
        if (!paymentOption.isSupported) {
            listener?.onUnsupportedPayment(currency)
            return false
        }

        // Shows the loading screen and registers the validation notification before the purchase
        // starts.
        fun buyAction() {
            mainView.setDisplayState(DisplayState.LoadingScreen, true)
            notificationTypes.add(NotificationType.TOKEN_OFFER_PAYPAL_PAYMENT_VALIDATION_RECEIVED)
            AccountManager.startPurchase(activity?.applicationContext, tokenOffer, currency)
        }

        fun cancelAction() = mainView.setDisplayState(DisplayState.Normal, true)

        // A crypto currency with no WarningDialog already showing gets the warning first, and
        // buyAction runs only on confirm. Any other case buys at once.
        if (!WarningDialog.isShowing() && currency.type == Currency.CurrencyType.CRYPTO_CURRENCY) {
            showWarningDialog({ buyAction() }, ::cancelAction)
        } else {
            buyAction()
        }

        return true
    }

    private fun handlePurchaseMetadata(data: TokenOfferPurchaseMetadata?) {
        // A null payload, whether missing or of the wrong type, is reported as a NetworkError
        // through AccountManager instead of being stored and forwarded.
        mainView.setDisplayState(DisplayState.Normal, true, {
            if (data == null) {
                AccountManager.reportError(NetworkError(DentApplication.appContext(), 1337))
                return@setDisplayState
            }

            purchaseMetadata = data
            listener?.onPurchaseMetadataReceived(data)
        })
    }

    /**
     * Both actions run before the flag is cleared. Without an activity nothing is shown and the
     * flag stays unchanged.
     */
    private fun showWarningDialog(confirmAction: (() -> Unit)?, cancelAction: (() -> Any?)?) {
        activity?.supportFragmentManager?.let {
            cryptoPaymentWarningDialog.setListener(object: WarningDialog.Listener {
                override fun onConfirm() {
                    confirmAction?.invoke()
                    warningShowing = false
                }

                override fun onCancel() {
                    cancelAction?.invoke()
                    warningShowing = false
                }
            })

            cryptoPaymentWarningDialog.show(it, WarningDialog.tag())
            warningShowing = true
        }
    }

    private fun refreshContent() {
        if (!this::mainView.isInitialized) {
            return
        }

        // This return leaves refreshContent entirely, so a currency without a name leaves the view
        // untouched.
        this.currency?.let { currency ->
            val name = currency.name ?: return

            loadCurrencyImage(currency)

            mainView.setHeader(name)

            // Clearing first keeps repeated refreshes from duplicating rows.
            mainView.clearPriceRows()

            for (price: Price in priceList) {
                addPriceRow(price)
            }
        }
    }

    private fun addPriceRow(price: Price) {
        // The total is drawn in red and other rows in gray, with a multi-line layout when details
        // are present. For example, a crypto total that carries an estimate becomes MultiLineRed,
        // and a card total whose details were set to null becomes SingleLineRed. The match uses
        // equals against a freshly computed total.
        val type = if (price == priceDetails?.total) {
            if (price.details != null) {
                TokenOfferSummaryFragmentView.OrderDetailViewType.MultiLineRed
            } else {
                TokenOfferSummaryFragmentView.OrderDetailViewType.SingleLineRed
            }
        } else {
            if (price.details != null) {
                TokenOfferSummaryFragmentView.OrderDetailViewType.MultiLineGray
            } else {
                TokenOfferSummaryFragmentView.OrderDetailViewType.SingleLineGray
            }
        }

        // A missing name or missing details are shown as empty strings.
        val title = price.name ?: ""
        val value = price.shortDescription(false)
        val currencyCode = price.currencyCode
        val details = price.details ?: ""

        mainView.addPriceRow(type, title, details, value, currencyCode)
    }

    private fun loadCurrencyImage(currency: Currency) {
        val imageUrl = currency.imageUrlString ?: return

        // Drops the result if the fragment is detached, the load failed, the data is not a Bitmap
        // or there is no context.
        fun imageLoadCallback(image: Any?, error: NetworkError?) {
            if (isDetached) {
                return
            }

            error?.let {
                AppLogger.e("error loading image with network error $it")
                return
            }

            val bitmap = image as? Bitmap
            if (bitmap == null) {
                AppLogger.e("invalid image data for currency: $currency")
                return
            }

            val res = context?.resources ?: return

            setCurrencyImage(currency, BitmapDrawable(res, bitmap))
        }

        AccountManager.loadImage(DentApplication.appContext(), imageUrl, object : ImageLoader.ImageLoadCallback {
            override fun onResult(image: Any?, error: NetworkError?) {
                imageLoadCallback(image, error)
            }
        }, 0)
    }


    /**
     * Ignores an image that arrives for a currency that has since been replaced. For example, if
     * currency A is set and B replaces it before A's image loads, A's image is discarded.
     */
    private fun setCurrencyImage(currency: Currency, drawable: BitmapDrawable) {
        if (currency == this.currency) {
            setHeader(currency.name ?: "", drawable)
        }
    }

    private fun configureViews() {
        // Both labels are upper-cased with the default locale.
        mainView.setCheckOutButtonText(getString(R.string.title_checkout).toUpperCase())
        mainView.setTermsText(getString(R.string.payment_order_terms_and_conditions).toUpperCase())

        mainView.setViewListener( object : TokenOfferSummaryFragmentView.Listener {
            override fun onSupportClicked() {
                openSupportScreen()
            }

            override fun onCheckoutClicked() {
                // The Boolean result is discarded here.
                checkout()
            }

            override fun onBackClicked() {
                listener?.onBackRequested()
            }
        })
    }
}
