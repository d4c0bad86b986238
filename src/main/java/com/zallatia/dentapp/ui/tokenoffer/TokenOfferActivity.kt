/*
 * Shows token offers together with a bottom sheet for picking the currency to pay with, and hands
 * the chosen offer to a checkout summary screen. Cached repository data flows in through the
 * `currencies` and `tokenOffers` setters. The `currencies` setter rebuilds the payment options,
 * keeps the previous currency selected if it is still offered, starts an image load for each
 * option and pushes the result to both the fragment and the sheet. The `tokenOffers` setter and
 * the payment-option rebuild both decide between the loading view and the fragment. Launch
 * arguments travel as `RequestData` and are read back through the getters at the end of the class.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import app.base.BaseActivity
import app.base.NetworkObservingFragment
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentcore.model.Contact
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentcore.model.PaymentOptionItem
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.google.android.material.bottomsheet.BottomSheetBehavior
import app.core.DentRepository
import app.core.MockDataProvider
import app.log.Logger
import app.nav.EntryPoint
import app.offerwall.PackageNotificationMappers
import app.support.setOnSingleClickListener
import kotlin.math.abs

class TokenOfferActivity : BaseActivity(), TokenOfferFragment.InteractionListener, TokenOfferActions {

    /**
     * `loadCurrencyImage` reports `NoImageURL` both when it applied a local drawable and when the
     * currency has no URL, and `LoadingFromURL` when it started a network load.
     */
    private enum class ImageUpdateResult {
        NoImageURL,
        LoadingFromURL,
        LoadedFromCache
    }

    private data class ImageUpdateData(
        val result: ImageUpdateResult,
        val image: Drawable?
    )

    /**
     * `launch` packs these arguments into the intent. The getters in the request data region read
     * them back, and each of them yields null (or `EntryPoint.Previous` for the target) when no
     * `RequestData` is attached.
     */
    private data class RequestData(
        val successNavigationTarget: EntryPoint,
        val packagePurchase: PackagePurchase?,
        val contact: Contact?,
        val products: Set<DataPlan.ProductType>?,
        val countrySetSymbol: String?,
        val countryCodes: Array<String>?
    )

    companion object {

        /**
         * Only the success target is required; every other argument defaults to null.
         */
        fun launch(
            activity: Activity,
            onPurchaseSuccessNavigationTarget: EntryPoint,
            packagePurchase: PackagePurchase? = null,
            contact: Contact? = null,
            products: Set<DataPlan.ProductType>? = null,
            countrySetSymbol: String? = null,
            countryCodes: Array<String>? = null
        ) {
            val data = RequestData(
                onPurchaseSuccessNavigationTarget,
                packagePurchase,
                contact,
                products,
                countrySetSymbol,
                countryCodes
            )
            val intent = BaseActivity.createIntent(activity, TokenOfferActivity::class.java, data)
            activity.startActivity(intent)
        }
    }

    // region Views

    private var overlayDim: View? = null
    private lateinit var loadingView: View
    private lateinit var paymentOptionsSheet: PaymentOptionsSheet

    // endregion

    // region Fragments

    private val tokenOfferFragment: TokenOfferFragment by lazy {
        // Built once, on first access, with whatever `packagePurchase` the request data holds at
        // that moment; the activity becomes its interaction listener.
        TokenOfferFragment.newInstance(packagePurchase).apply {
            setInteractionListener(this@TokenOfferActivity)
        }
    }

    /**
     * `showFragment` sets this, and `refreshContent(Boolean)` treats null as "no fragment shown
     * yet".
     */
    private var currentFragment: NetworkObservingFragment? = null

    // endregion

    // region Data

    private var selectedPaymentOption: PaymentOptionItem? = null
    /**
     * `hasMultiplePaymentOptions` reads the size of this list to decide whether the fragment's
     * selection is clickable.
     */
    private var paymentOptions: List<PaymentOptionItem> = emptyList()


    /**
     * Unlike `currencies`, this setter reloads content even when the new value equals the old one.
     */
    private var tokenOffers: List<TokenOffer>? = null
        set(value) {
            field = value
            reloadContent()
        }

    private var currencies: List<Currency>? = null
        set(value) {
            // Skipping equal values keeps a repeated notification from rebuilding the options and
            // restarting every image load.
            if (field == value) return

            field = value
            updatePaymentOptions()
        }

    // endregion

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_token_offer)

        setupToolbar()
        // `setupViews` assigns the lateinit loading view and sheet, which payment-option updates
        // and `refreshContent` use, so it runs before any content is shown.
        setupViews()
        showFragment()
    }

    override fun onBackPressed() {
        // While the sheet is open, back only closes it. Otherwise the shown fragment ends the
        // activity, and back does nothing if no fragment is set.
        if (paymentOptionsSheet.isExpanded())
            paymentOptionsSheet.collapse()
        else
            currentFragment?.finishActivity()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar's home arrow follows the same back logic.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()

        clearAmountClick()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Only the result of the checkout summary screen, identified by the `DISPLAY_SUMMARY`
            // ordinal, is handled here.
            DentDefines.RequestCode.DISPLAY_SUMMARY.ordinal -> handleSummaryResult(resultCode, data)
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    // endregion

    // region Setup

    private fun setupToolbar() {
        setToolbarTitle(R.string.title_purchase_balance)
        setSupportActionBar(toolbar)
        applyLightActionBar()
    }

    private fun setupViews() {
        loadingView = findViewById(R.id.loading_view)
        overlayDim = findViewById(R.id.token_offer_payment_options_overlay_dim_white)
        paymentOptionsSheet = findViewById(R.id.token_offer_payment_options_sheet)

        paymentOptionsSheet.listener = object : PaymentOptionsSheet.SheetOptions {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // The dim overlay is visible in every sheet state except collapsed and hidden, so
                // it also shows while dragging or settling.
                when (newState) {
                    BottomSheetBehavior.STATE_COLLAPSED,
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        hideDimOverlay()
                    }

                    else -> {
                        showDimOverlay()
                    }
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // `BottomSheetBehavior` reports offsets below zero between collapsed and hidden.
                // Taking `abs` maps an offset of -0.3 to an alpha of 0.3.
                setOverlayAlpha(abs(slideOffset))
            }

            override fun onOptionSelected(selectedItem: PaymentOptionDisplayItem) {
                // This class only ever feeds `PaymentOptionItem` lists to the sheet, which is what
                // the cast relies on.
                selectPaymentOption(selectedItem as PaymentOptionItem)
                (currentFragment as? TokenOfferChangeListener)?.onPaymentOptionSelected(
                    selectedItem
                )
                paymentOptionsSheet.collapse()
            }
        }

        overlayDim?.apply {
            // Tapping the dimmed area closes the sheet.
            setOnSingleClickListener {
                paymentOptionsSheet.collapse()
            }
        }
    }

    override fun setupContent() {
        // These two event types are the ones routed into `handleNotification`.
        notificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED)
        notificationTypes.add(DentRepository.AppEvent.EventType.TOKEN_OFFERS_CHANGED)
    }

    // endregion

    // region Content Management

    private fun showFragment() {
        // A fragment that is already shown is replaced with a slide animation, while the first
        // show fades in. Both branches use the same lazily created instance.
        currentFragment?.let {
            supportFragmentManager
                .beginTransaction()
                .setCustomAnimations(
                    R.anim.enter_from_left,
                    R.anim.exit_to_right
                )
                .replace(R.id.fragment_container, offerFragment)
                .commit()
        } ?: run {
            supportFragmentManager.beginTransaction()
                .setCustomAnimations(R.anim.fade_in, R.anim.fade_out)
                .replace(R.id.fragment_container, offerFragment)
                .commit()
        }

        // `currentFragment` is assigned only after `refreshAccountMenu`, so that call still sees
        // the previous value.
        setupToolbar()
        refreshAccountMenu()

        currentFragment = offerFragment
    }

    private fun refreshContent(animated: Boolean) {
        // The fragment is shown only once both data sets are present and none is shown yet.
        // Otherwise only the loading view follows the data: with currencies loaded but offers
        // still null, it stays visible.
        if (!isDataMissing && currentFragment == null) {
            showFragment()
        } else {
            setLoadingVisible(isDataMissing, animated)
        }
    }

    private fun reloadContent() {
        refreshContent(true)
    }

    // endregion

    // region Loading View

    private fun setLoadingVisible(show: Boolean, animated: Boolean) {
        val alpha = if (show) 1.0f else 0.0f

        // The early return compares against the view's current alpha, so a fade that is still
        // running does not count as already at the target.
        if (loadingView.alpha == alpha) {
            return
        }

        // Hiding waits 500 ms and then fades over 500 ms, so the view is clear about one second
        // later; showing starts at once.
        val delay = if (show) 0L else 500L
        val duration = 500L

        if (animated) {
            loadingView.animate()
                .alpha(alpha)
                .setDuration(duration)
                .setStartDelay(delay)
        } else {
            loadingView.alpha = alpha
        }
    }

    private fun setOverlayAlpha(alpha: Float) {
        // The overlay view is optional, and every overlay helper does nothing without it.
        val view = overlayDim ?: return

        view.alpha = alpha
    }

    private fun showDimOverlay() {
        val view = overlayDim ?: return

        view.visibility = View.VISIBLE
    }

    private fun hideDimOverlay() {
        val view = overlayDim ?: return

        view.visibility = View.GONE
        // Resetting alpha means the next time the overlay shows, it starts transparent until
        // `onSlide` sets it.
        view.alpha = 0.0f
    }

    // endregion

    // region Payment Options

    fun setPaymentOptions(items: List<PaymentOptionItem>, selectedItem: PaymentOptionItem?) {
        // The list is stored first so later selection updates see it. The selection is clickable
        // only with more than one option: a single currency gives a non-clickable selection.
        this.paymentOptions = items

        updateFragmentSelection(selectedItem, items.size > 1)
        paymentOptionsSheet.setOptions(items, selectedItem)
    }

    private fun updatePaymentOptions() {
        // When mock data is enabled, the mock currencies replace the repository ones.
        val currencies =
            if (MockDataProvider.debugEnabled) MockDataProvider.currencies
            else this.currencies

        if (currencies.isNullOrEmpty()) {
            // Null or empty currencies clear the options, leaving the fragment with no selection
            // and nothing clickable.
            clearPaymentOptions()
        } else {
            val paymentOptions = mutableListOf<PaymentOptionItem>()

            var reselectedCurrencyOption = false

            // Each currency becomes a fresh option. During the loop, `selectPaymentOption` still
            // reads the old `paymentOptions` field, because the local list shadows it;
            // `setPaymentOptions` below then sends the complete new list.
            currencies.forEach { nextCurrency ->
                val nextOption = PaymentOptionItem(nextCurrency)

                loadCurrencyImage(nextOption)

                selectedPaymentOption?.currency?.let { selectedCurrency ->
                    if (nextOption.currency == selectedCurrency) {
                        // Reselecting the new instance of the previously chosen currency keeps the
                        // selection across rebuilds and keeps the equality check in
                        // `setPaymentOptionImage` pointing at current objects.
                        selectPaymentOption(nextOption)
                        reselectedCurrencyOption = true
                    }
                }

                paymentOptions.add(nextOption)
            }

            if (selectedPaymentOption == null || !reselectedCurrencyOption) {
                // This falls back to the first currency when nothing was selected or the old
                // currency is gone: a previous X with new currencies [A, B] selects A. The list is
                // non-empty here, so `first()` has an element.
                selectPaymentOption(paymentOptions.first())
            }

            setPaymentOptions(paymentOptions, selectedPaymentOption)
        }

        // This runs on both branches so the loading view tracks whether currencies are now
        // present.
        refreshContent(true)
    }

    private fun clearPaymentOptions() {
        setPaymentOptions(emptyList(), null)
    }

    private fun loadCurrencyImage(option: PaymentOptionItem): ImageUpdateData {
        // A local drawable takes precedence, and no network request is made.
        option.currency.localImageResourceID?.let { resourceID ->
            option.image = getDrawable(resourceID)

            return ImageUpdateData(ImageUpdateResult.NoImageURL, null)
        }

        val imageURL =
            option.currency.imageUrlString ?: return ImageUpdateData(
                ImageUpdateResult.NoImageURL,
                null
            )

        // The callback may arrive after the activity is destroyed, in which case its result is
        // dropped.
        DentRepository.loadImage(
            this,
            imageURL,
            { data, error ->
                if (!isDestroyed) {

                    if (error != null) {
                        Logger.logWarning("error loading image with network error $error")
                    } else {
                        val image = data as? Bitmap
                        if (image == null) {
                            Logger.logWarning("invalid image data for currency: $option")
                        } else {
                            setPaymentOptionImage(option, BitmapDrawable(resources, image))
                        }
                    }
                }
            },
            0
        )

        return ImageUpdateData(ImageUpdateResult.LoadingFromURL, null)
    }

    private fun setPaymentOptionImage(option: PaymentOptionItem, image: Drawable?) {
        option.image = image

        // Only when the loaded option is the selected one is the fragment's selection refreshed
        // with the new image.
        if (option == selectedPaymentOption) {
            selectedPaymentOption?.image = image
            updateFragmentSelection(selectedPaymentOption, hasMultiplePaymentOptions())
        }

        paymentOptionsSheet.selectOption(option)
    }

    private fun selectPaymentOption(option: PaymentOptionItem) {
        // The fragment and the sheet both receive the new selection. The sheet gets it together
        // with the current `paymentOptions` field.
        selectedPaymentOption = option
        updateFragmentSelection(selectedPaymentOption, hasMultiplePaymentOptions())

        paymentOptionsSheet.setOptions(paymentOptions, selectedPaymentOption)
    }

    private fun hasMultiplePaymentOptions(): Boolean {
        return paymentOptions.size > 1
    }

    // endregion

    // region Event Handling


    override fun handleNotification(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED -> handleCurrenciesChanged(
                notification
            )

            DentRepository.AppEvent.EventType.TOKEN_OFFERS_CHANGED -> refreshOffersFromCache()
            else -> super.onNetworkNotification(notification)
        }
    }

    private fun handleCurrenciesChanged(notification: DentRepository.AppEvent) {

        PackageNotificationMappers.mapCurrencies(notification)?.let { currencies ->
            if (PackageNotificationMappers.mapPackageItem(notification) != null) return

            this.currencies = currencies
        }
    }

    private fun handleSummaryResult(resultCode: Int, data: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                // With `RESULT_OK`, the currency chosen on the summary screen becomes the
                // selection. The selection stays as it is when no currency was taken, no current
                // option matches it, or it is already selected. Other result codes change nothing.
                val currency = CheckoutSummaryActivity.takeSelectedCurrency() ?: return
                val option = paymentOptions.find { it.currency == currency } ?: return
                if (option != selectedPaymentOption) {
                    selectPaymentOption(option)
                }
            }
        }
    }

    // endregion

    private fun refreshOffersFromCache() {
        // Assigning the property always triggers `reloadContent`, even for an unchanged list.
        tokenOffers = DentRepository.tokenOffers
    }

    // region TokenOfferActions Implementation

    override fun onTokenOfferAction() {
        paymentOptionsSheet.expand()
    }

    /**
     * The currency comes from the option the fragment passes in, not from `selectedPaymentOption`,
     * and every launch argument is forwarded unchanged.
     */
    override fun onOfferSelected(offer: TokenOffer, paymentOption: PaymentOptionItem) {
        val successTarget = successNavigationTarget
        val packagePurchase = packagePurchase
        val user = contact
        val products = this.products
        val countrySetSymbol = countrySetSymbol
        val countryCodes = countryCodes
        val currency = paymentOption.currency

        CheckoutSummaryActivity.start(
            this,
            offer,
            currency,
            successTarget,
            packagePurchase,
            user,
            products,
            countrySetSymbol,
            countryCodes,
            null,
            null,
            false
        )
    }

    private val isDataMissing: Boolean
        get() = tokenOffers == null || currencies == null

    private val offerFragment: TokenOfferFragment
        get() = tokenOfferFragment

    override fun refreshContent() {
        // Pulls cached values. The `currencies` assignment is a no-op when they are equal, while
        // `tokenOffers` always reloads.
        currencies = DentRepository.tokenOfferCurrencies
        tokenOffers = DentRepository.tokenOffers
        refreshContent(true)
    }

    override fun refreshOnResume() {
        // Asks the repository to update options and offers for the current package purchase.
        // Changes arrive through the two event types registered in `setupContent`.
        DentRepository.updateTokenOfferPaymentOptions(this, packagePurchase)

        DentRepository.updateTokenOffers(this, packagePurchase)
        refreshContent(true)
    }

    override fun refreshAccountMenu() {
        // The balance shows only when a token exists and the offer fragment is current; without a
        // token, the amount view is hidden.
        if (DentRepository.dentToken != null) {
            if (currentFragment is TokenOfferFragment)
                showAccountBalance()
        } else {
            hideAmountView()
        }
    }

    private fun updateFragmentSelection(
        paymentOption: PaymentOptionDisplayItem?,
        isClickable: Boolean,
    ) {
        offerFragment.selectPaymentOption(paymentOption, isClickable)
    }

    // endregion

    // region Request Data

    private fun getRequestData(): RequestData? {
        // Yields null when no activity data is attached or when it is not `RequestData`.
        return activityData as? RequestData
    }

    private val successNavigationTarget: EntryPoint
        get() = (getRequestData())?.successNavigationTarget ?: EntryPoint.Previous

    private val packagePurchase: PackagePurchase?
        get() = (getRequestData())?.packagePurchase

    private val contact
        get() = (getRequestData())?.contact

    private val products: Set<DataPlan.ProductType>?
        get() = (getRequestData())?.products

    private val countryCodes: Array<String>?
        get() = (getRequestData())?.countryCodes

    private val countrySetSymbol: String?
        get() = (getRequestData())?.countrySetSymbol

    // endregion
}
