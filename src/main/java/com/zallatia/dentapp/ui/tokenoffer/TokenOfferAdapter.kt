/*
 * Shows token offers as a list of rows: top deals and regular offers, then one trailing row that
 * is an info footer when offers exist or an empty view with a reload button when there are none.
 * getItemViewType inspects the offer list to map each position to a SECTION code,
 * onCreateViewHolder inflates the matching layout and tags the holder with that section, and
 * onBindViewHolder dispatches on the tag. User taps leave through the optional listener.
 * setCurrency triggers a full rebind itself, while setOffers only swaps the list, so callers must
 * notify the adapter afterwards.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.balance.PriceFormatter
import app.core.DentRepository
import app.log.Logger
import app.support.DebouncedClickListener
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.price.PriceFormat
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentuicore.ui.views.DentTextView

class TokenOfferAdapter(private val context: Context) : RecyclerView.Adapter<TokenOfferAdapter.ViewHolder>() {
    /**
     * Each section value doubles as the RecyclerView view-type int: getItemViewType returns it and
     * onCreateViewHolder compares against it, with any unmatched value falling through to EMPTY.
     */
    enum class SECTION(val section: Int) {
        TOP_DEAL(0),
        OFFER(1),
        INFO_FOOTER(2),
        EMPTY(3),
    }

    interface OnClickListener {
        fun onReloadClicked()
        fun onOfferClicked(offer: TokenOffer)
        fun onInfoClicked()
    }

    var listener: OnClickListener? = null

    private var offers: List<TokenOffer> = ArrayList()
    /**
     * For fiat currencies, bindBtcAmount shows the offer price in this crypto code instead of the
     * selected fiat.
     */
    private val cryptoCode = "BTC"

    private var topDealBuffer: List<TokenOffer> = mutableListOf()
    private var offerBuffer: List<TokenOffer> = mutableListOf()

    private var currency: Currency? = null

    /**
     * Positions at or past offers.size return false, so the trailing footer or empty row is never
     * taken for a top deal.
     */
    fun isTopDealPosition(position: Int): Boolean {
        if (position >= offers.size) return false
        return offers[position].isTopDeal
    }

    /**
     * Like isTopDealPosition, this is false past the end of the list, which leaves the trailing
     * row for the footer or empty checks.
     */
    fun isOfferPosition(position: Int): Boolean {
        if (position >= offers.size) return false
        return !offers[position].isTopDeal
    }

    fun isInfoFooterPosition(position: Int): Boolean {
        // Top and non-top deals together make up all offers, so this is true only at position
        // offers.size. With 3 offers, position 3 is the footer; with none, it is always false and
        // trailing position 0 becomes EMPTY.
        return (offers.isNotEmpty() && position >= getTopDeals().size + getNonTopDeals().size && position < getTopDeals().size + getNonTopDeals().size + 1)
    }

    private fun createInfoFooterView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.token_offer_item_info_footer, parent, false)
    }

    private fun createEmptyView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)

        val view = inflater.inflate(R.layout.token_offer_item_empty, parent, false)

        // The reload listener is attached once at inflation, since onBindViewHolder binds nothing
        // for empty rows.
        view?.findViewById<Button>(R.id.buttonReload)?.setOnSingleClickListener {
            listener?.onReloadClicked()
        }

        return view
    }

    private fun createTopDealView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.token_offer_item_top_deal, parent, false)
    }

    private fun createOfferView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        return inflater.inflate(R.layout.token_offer_item_offer, parent, false)
    }

    /**
     * Any view type other than OFFER, TOP_DEAL or INFO_FOOTER yields the empty view.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        if (viewType == SECTION.OFFER.section) {
            val vh = ViewHolder(createOfferView(parent))
            vh.section = SECTION.OFFER
            return vh
        } else if (viewType == SECTION.TOP_DEAL.section) {
            val vh = ViewHolder(createTopDealView(parent))
            vh.section = SECTION.TOP_DEAL
            return vh
        } else if (viewType == SECTION.INFO_FOOTER.section) {
            val vh = ViewHolder(createInfoFooterView(parent))
            vh.section = SECTION.INFO_FOOTER
            return vh
        }

        val vh = ViewHolder(createEmptyView(parent))
        vh.section = SECTION.EMPTY

        return vh
    }

    /**
     * Fades each content view to full opacity over 250 ms and hides the purchase progress bar at
     * once while fading it out; views missing from a layout are skipped by the safe calls.
     */
    private fun animateViewsIn(view: View?) {
        view?.findViewById<TextView>(R.id.textViewAmount)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<TextView>(R.id.textViewUnit)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<TextView>(R.id.textViewBTCAmount)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<Button>(R.id.buttonPurchase)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<ImageView>(R.id.imageViewWatermark)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<ImageView>(R.id.imageViewDent)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()
        view?.findViewById<TextView>(R.id.textViewTopDealHeadline)?.animate()?.alpha(1.0f)?.setDuration(250)?.start()

        val progressBar = view?.findViewById<ProgressBar>(R.id.progressBarPurchase)
        progressBar?.visibility = View.INVISIBLE
        progressBar?.animate()?.alpha(0.0f)?.setDuration(250)?.start()
    }

    private fun bindInfoFooter(holder: ViewHolder?) {
        holder?.itemView?.findViewById<TextView>(R.id.textViewInfo)?.setOnSingleClickListener { listener?.onInfoClicked() }
    }

    private fun bindOfferView(holder: ViewHolder?, offer: TokenOffer) {
        // A null holder leaves nothing to bind.
        val view = holder?.itemView ?: return

        animateViewsIn(view)

        val format = PriceFormat.createDentFormat()
        val dent = PriceFormatter.formatByType(offer.tokenAmount, format);
        view.findViewById<TextView>(R.id.textViewAmount)?.text = dent?.formattedAmount
        view.findViewById<TextView>(R.id.textViewUnit)?.text = context.getString(R.string.token_offers_dent_coin_unit)

        bindBtcAmount(view, offer)

        val button = view.findViewById<Button>(R.id.buttonPurchase)
        // The button label comes from the repository's price for this offer; a null price leaves
        // null text.
        button?.text = DentRepository.getTokenOfferPrice(offer)?.shortDescription()

        // The same debounced listener serves the whole row and the button, so a tap on either
        // reports this offer.
        val clickListener = DebouncedClickListener {
            listener?.onOfferClicked(offer)
        }

        view.setOnClickListener(clickListener)
        button?.setOnClickListener(clickListener)
    }

    private fun bindTopDealView(holder: ViewHolder?, offerItem: TokenOffer) {
        // Top deals bind exactly like offers and differ only in the layout inflated for them.
        bindOfferView(holder = holder, offer = offerItem)
    }

    private fun bindBtcAmount(view: View, item: TokenOffer) {
        // The layout must contain this id as a DentTextView, or the non-null cast throws.
        val textView = view.findViewById<View>(R.id.textViewBTCAmount) as DentTextView
        textView.visibility = View.VISIBLE

        var amountText = ""
        val selectedCurrency = currency

        // A null currency leaves the text empty. Crypto shows the price in the selected currency,
        // fiat shows it in cryptoCode, and unknown types log a warning and stay empty, as does any
        // null price.
        if (selectedCurrency != null) {
            when (selectedCurrency.type) {
                Currency.CurrencyType.CRYPTO_CURRENCY -> amountText = item.price(selectedCurrency)?.shortDescription() ?: amountText
                Currency.CurrencyType.FIAT_MONEY -> amountText = item.price(cryptoCode)?.shortDescription() ?: amountText
                Currency.CurrencyType.UNKNOWN -> Logger.logWarning("unknown currency type detected $selectedCurrency")
            }
        }

        textView.text = amountText
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Empty-section holders get nothing bound here.
        if (holder.section == SECTION.TOP_DEAL) bindTopDealView(holder, getOffer(position))
        else if (holder.section == SECTION.OFFER) bindOfferView(holder, getOffer(position))
        else if (holder.section == SECTION.INFO_FOOTER) bindInfoFooter(holder)
    }

    override fun getItemViewType(position: Int): Int {
        // Offer checks come first; the footer check only matters for the position past the last
        // offer.
        if (isTopDealPosition(position)) return SECTION.TOP_DEAL.section
        else if (isOfferPosition(position)) return SECTION.OFFER.section
        else if (isInfoFooterPosition(position)) return SECTION.INFO_FOOTER.section

        return SECTION.EMPTY.section
    }

    // One extra row: the info footer, or the empty view when there are no offers.
    override fun getItemCount(): Int {
        // One extra row holds the info footer when there are offers, or the empty view when there
        // are none.
        return offers.size + 1
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This default is always overwritten in onCreateViewHolder before binding.
         */
        var section = SECTION.TOP_DEAL
    }

    fun setOffers(value: List<TokenOffer>) {
        offers = value
    }

    private fun getOffer(position: Int): TokenOffer {
        return offers[position]
    }

    fun getTopDeals(): List<TokenOffer> {
        // Builds a new filtered copy on every call, and isInfoFooterPosition calls both filters
        // twice per check.
        return offers.filter { it.isTopDeal }.toMutableList()
    }

    fun getNonTopDeals(): List<TokenOffer> {
        return offers.filter { !it.isTopDeal }.toMutableList()
    }

    fun getOfferSpanSize(position: Int): Int {
        // Regular offers take 1 span; top deals, the footer and the empty row take 2.
        if (isOfferPosition(position)) return 1
        return 2
    }

    fun setCurrency(value: Currency?) {
        // An equal currency skips the full rebind.
        if (currency == value) return

        currency = value
        notifyDataSetChanged()
    }
}
