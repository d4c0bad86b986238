/*
 * Shows the token offers in a list together with a payment-option box, and passes the tapped offer
 * plus the selected payment option to an InteractionListener. The base fragment's hooks drive the
 * data: setUpViews registers two repository events, loadData reads currencies and offers from
 * DentRepository, attachPresenter asks the repository for payment options and an account refresh,
 * and onNetworkNotificationReceived re-reads data when either event arrives. The selection lives
 * in selectedOption and changes only through setSelectedOption, which hands the selected currency
 * to the adapter and redraws the list. packagePurchase is set by newInstance and goes with every
 * payment-option request.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.core.DentRepository.AppEvent
import app.support.setOnSingleClickListener
import app.webbrowser.WebViewLauncher
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.zallatia.dentcore.model.PaymentOptionItem
import com.zallatia.dentcore.model.tokenoffer.TokenOffer

class TokenOfferFragment: NetworkObservingFragment(), TokenOfferAdapter.OnClickListener, TokenOfferChangeListener {

    /**
     * Stays null until setInteractionListener is called; until then offer taps are dropped.
     */
    private var interactionListener: InteractionListener? = null

    /**
     * Set by newInstance and passed to DentRepository each time payment options are requested.
     */
    private var packagePurchase: PackagePurchase? = null
    private var currencies: List<Currency>? = null
    /**
     * Null until a payment option is chosen; while it is null, or its item is not a
     * PaymentOptionItem, onOfferClicked does nothing.
     */
    private var selectedOption: SelectedPaymentOptionData? = null

    private var recyclerView: RecyclerView? = null
    private var adapter: TokenOfferAdapter? = null
    private var actions: TokenOfferActions? = null
    /**
     * lateinit because it is assigned in onCreateView; selectPaymentOption checks isInitialized so
     * it can run before the view exists.
     */
    private lateinit var paymentOptionsBox: PaymentOptionBoxView

    private var offers: List<TokenOffer> = arrayListOf()

    /**
     * Pairs the chosen item with whether the box should react to taps.
     */
    private data class SelectedPaymentOptionData(val item: PaymentOptionDisplayItem?, val isClickable: Boolean)

    //region RecyclerView

    private fun setupRecyclerView(parentView: View) {
        recyclerView = parentView.findViewById(R.id.recyclerView);
        // Falls back to the application context when the fragment is not attached.
        val context = getContext() ?: DentApplication.getAppContext()
        adapter = TokenOfferAdapter(context).apply {
            listener = this@TokenOfferFragment
        }

        // Small displays get a single column; others get a two-column grid where the adapter
        // decides each row's span, so a span of 2 fills the whole row.
        if (resources.getBoolean(R.bool.small_display)) {
            recyclerView?.layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        } else {
            val spanCount = 2
            recyclerView?.layoutManager = GridLayoutManager(activity, spanCount).apply {
                spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                    override fun getSpanSize(position: Int): Int {
                        // Uses one column if the adapter is null.
                        return adapter?.getOfferSpanSize(position) ?: 1
                    }
                }
            }
        }

        // The decoration reads the same adapter to pick margins per position, so the adapter has
        // to exist first.
        recyclerView?.addItemDecoration(TokenOfferRecyclerViewMargins(getContext() ?: DentApplication.getAppContext(), adapter!!))
        recyclerView?.adapter = adapter
    }

    //endregion

    //region Lifecycle

    override fun setUpViews() {
        // Registers the two repository events this screen reacts to in
        // onNetworkNotificationReceived.
        observedNotificationTypes.add(AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED)
        observedNotificationTypes.add(AppEvent.EventType.TOKEN_OFFERS_CHANGED)
    }

    override fun loadData() {
        currencies = DentRepository.getTokenOfferCurrencies()
        setOffers(DentRepository.getTokenOffers())
    }

    override fun attachPresenter() {
        DentRepository.updateTokenOfferPaymentOptions(activity?.applicationContext, packagePurchase)
        DentRepository.refreshAccount(activity?.applicationContext)
    }

    override fun onNetworkNotificationReceived(notification: AppEvent) {
        // An event with a null type is ignored.
        when (notification.eventType ?: return) {
            AppEvent.EventType.TOKEN_OFFER_PAYMENT_OPTIONS_CHANGED -> currencies = DentRepository.getTokenOfferCurrencies()
            AppEvent.EventType.TOKEN_OFFERS_CHANGED -> setOffers(DentRepository.getTokenOffers())
            else -> {  }
        }
    }

    //endregion

    //region Fragment Lifecycle

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host activity does not implement TokenOfferActions, and then taps on the
        // box do nothing.
        this.actions = activity as? TokenOfferActions
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_token_offer, container, false)
        if(view != null) {
            // Must be assigned before setupPaymentOptionsBox, which uses it.
            paymentOptionsBox = view.findViewById(R.id.token_offer_payment_options_container)
            setupPaymentOptionsBox()

            setupRecyclerView(view)
        }
        return view
    }

    //endregion

    private fun getSelectedCurrency(): Currency? {
        // Only a PaymentOptionItem carries a currency; any other display item gives null.
        val selectedItem = selectedOption?.item ?: return null
        return (selectedItem as? PaymentOptionItem)?.currency
    }

    fun setOffers(value: List<TokenOffer>) {
        offers = value
        adapter?.setOffers(value)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    private fun setSelectedOption(value: SelectedPaymentOptionData) {
        selectedOption = value
        // Passes the selected currency, or null, to the adapter and then redraws every row.
        adapter?.setCurrency(getSelectedCurrency())
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun selectPaymentOption(item: PaymentOptionDisplayItem?, isClickable: Boolean) {
        setSelectedOption(SelectedPaymentOptionData(item, isClickable))
        // Before onCreateView only the state is stored; setupPaymentOptionsBox shows it once the
        // view is built.
        if (!this::paymentOptionsBox.isInitialized) return
        updatePaymentOptionsBox()
    }

    //region Payment options box

    private fun setupPaymentOptionsBox() {
        paymentOptionsBox.setBoxStyle(PaymentOptionBoxView.OptionBoxStyle.BottomSheet)
        // Taps on the box go to the host activity through actions.
        paymentOptionsBox.setOnSingleClickListener { actions?.onTokenOfferAction() }

        updatePaymentOptionsBox()
    }

    private fun updatePaymentOptionsBox() {
        // The box keeps its current content when nothing is selected or the item is null.
        val selectedOption = selectedOption ?: return

        val selectedItem = selectedOption.item ?: return
        // A null name is shown as empty text.
        paymentOptionsBox.setOptionContent(selectedItem.name ?: "", selectedItem.image)
        paymentOptionsBox.setInteractive(selectedOption.isClickable)
    }

    //endregion

    // region TokenOfferAdapter.OnClickListener

    override fun onOfferClicked(offer: TokenOffer) {
        // Taps made before a PaymentOptionItem is selected are ignored.
        val paymentOption = selectedOption?.item as? PaymentOptionItem ?: return
        interactionListener?.onOfferSelected(offer, paymentOption)
    }

    override fun onPaymentOptionSelected(selectedItem: PaymentOptionDisplayItem) {
        // Options picked from the list are always marked clickable.
        setSelectedOption(SelectedPaymentOptionData(selectedItem, true))
        paymentOptionsBox.setOptionContent(selectedItem.name ?: "", selectedItem.image)
    }

    // endregion

    //region TokenOfferChangeListener

    override fun onReloadClicked() {
        DentRepository.updateTokenOfferPaymentOptions(context, packagePurchase)
    }

    override fun onInfoClicked() {
        WebViewLauncher.openTokenOffersInfo(activity)
    }

    //endregion

    fun setInteractionListener(listener: InteractionListener?) {
        interactionListener = listener
    }

    interface InteractionListener {
        fun onOfferSelected(offer: TokenOffer, paymentOption: PaymentOptionItem)
    }

    companion object {
        /**
         * The purchase may be null and is passed on unchanged to the payment-option requests.
         */
        fun newInstance(packagePurchase: PackagePurchase?): TokenOfferFragment {
            val fragment = TokenOfferFragment()
            fragment.packagePurchase = packagePurchase
            return fragment
        }
    }
}
