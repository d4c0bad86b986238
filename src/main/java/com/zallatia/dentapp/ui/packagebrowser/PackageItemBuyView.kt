/*
 * Renders a package row the user can buy. The base PackageItemView binding runs first, and this
 * view then adds a country badge and switches the purchase button between three states. Until
 * offers have loaded, the button is hidden. With an offer, the button shows the formatted price
 * and both the button and the row forward clicks to onClick. Without an offer, the button shows a
 * sold-out label on black, clicks are cleared and an overlay appears. Child views are looked up
 * once in onFinishInflate, so every bind must come after inflation.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.balance.PackageItemFormatter
import app.duration.DimensionUtils
import app.duration.setTextOrHide
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import java.util.Locale

class PackageItemBuyView(context: Context, attrs: AttributeSet?) : PackageItemView(context, attrs) {

    private lateinit var countryTextView: DentTextView
    private lateinit var buttonPurchase: DentButton
    private lateinit var overlaySoldOut: View
    private lateinit var countryTextContainerView: View
    private lateinit var secondaryPriceTextView: DentTextView

    /**
     * Resolved on first use and then reused by every later bind of this view.
     */
    private val roundRedBackground: Drawable? by lazy { context.getDrawable(R.drawable.rounder_shape_light_red) }
    private val roundBlackBackground: Drawable? by lazy { context.getDrawable(R.drawable.rounder_shape_black) }

    private val heroColor: Int by lazy { ContextCompat.getColor(context, R.color.primary_default) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        onViewsReady()
    }

    private fun bindViews() {
        countryTextView = findViewById(R.id.textViewCountry)
        buttonPurchase = findViewById(R.id.buttonPurchase)
        overlaySoldOut = findViewById(R.id.overlaySoldOut)
        countryTextContainerView = findViewById(R.id.cardViewCountry)
        secondaryPriceTextView = findViewById(R.id.textViewSecondaryPrice)
    }

    private fun onViewsReady() {
    }

    override fun onLoadingChanged(show: Boolean) {
        // While loading, the purchase button is hidden in place and the rest of the row stays as
        // it is.
        DimensionUtils.setVisibility(buttonPurchase, !show, View.INVISIBLE)
    }

    override fun bindWithPackageItem(
        packageItem: PackageItem,
        position: Int,
        offer: PackagePriceOffer?,
        afterImageLoaded: ((Bitmap?, String?) -> Unit)?,
        onClick: (() -> Unit)?,
        useTopUpSubline: Boolean,
        showDuration: Boolean,
        offersLoaded: Boolean,
        imageUrlProvider: (PackageItem) -> String?,
        priceDisplayOption: PriceDisplayOption
    ) {
        super.bindWithPackageItem(packageItem, position, offer, afterImageLoaded, onClick, useTopUpSubline, showDuration, offersLoaded, imageUrlProvider, priceDisplayOption)

        // A badge is shown only when the carrier has at most one country code. ["de"] gives "DE".
        // A null carrier or an empty list gives null. ["de","at"] also gives null, because takeIf
        // rejects lists of two or more.
        val countryCode = packageItem.carrier?.countryCodes
            ?.takeIf { it.size <= 1 }
            ?.firstOrNull()
            ?.uppercase(Locale.getDefault())

        countryTextView.setTextOrHide(countryCode, true)
        // The badge card follows the same null test as its text, so a missing code hides the whole
        // card.
        DimensionUtils.setVisibility(countryTextContainerView, countryCode != null, View.INVISIBLE)

        // Before offers arrive, neither a price nor a sold-out state can be known, so the button,
        // the overlay and the secondary price are all cleared and the method returns early.
        if (!offersLoaded) {
            buttonPurchase.visibility = View.INVISIBLE
            overlaySoldOut.visibility = View.GONE
            buttonPurchase.background = null
            secondaryPriceText = null
            return
        }

        if (offer != null) {
            bindPrices(packageItem, offer, priceDisplayOption)
            // The button and the whole row share one callback, so tapping either one opens the
            // same offer.
            buttonPurchase.setOnSingleClickListener { onClick?.let { onClick.invoke() } }
            setOnSingleClickListener { onClick?.let { onClick.invoke() } }
            buttonPurchase.background = roundRedBackground
            buttonPurchase.setTextColor(heroColor)
            buttonPurchase.visibility = View.VISIBLE
            overlaySoldOut.visibility = View.GONE
        } else {
            // Sold-out state: the null listeners drop any click handling set by an earlier bind of
            // this view, so a sold-out row does not react to taps.
            buttonPurchase.text = context.getString(R.string.package_offer_item_sold_out)
            buttonPurchase.setOnClickListener(null)
            setOnClickListener(null)
            buttonPurchase.background = roundBlackBackground
            buttonPurchase.setTextColor(Color.WHITE)
            buttonPurchase.visibility = View.VISIBLE
            overlaySoldOut.visibility = View.VISIBLE
            secondaryPriceText = null
        }
    }

    /**
     * Shows the primary price on the purchase button and, for [PriceDisplayOption.allPrices],
     * the second price as secondary price text.
     */
    private fun bindPrices(packageItem: PackageItem, offer: PackagePriceOffer, priceDisplayOption: PriceDisplayOption) {

        // Index 0 is the primary price and index 1 is the secondary one. getOrNull yields null
        // when the list is shorter, and that null is passed straight to getPriceText.
        val priceTexts = PackageItemFormatter.getPriceResults(packageItem = packageItem, dynamicPriceOffer = offer)
        val primaryPrice = priceTexts.getOrNull(0)
        val secondaryAndTertiaryPrices = priceTexts.getOrNull(1)
        buttonPurchase.text = PackageItemFormatter.getPriceText(primaryPrice, true)

        // The when covers both PriceDisplayOption values, so adding a value forces this mapping to
        // be updated.
        secondaryPriceText =
            when (priceDisplayOption) {
                PriceDisplayOption.primaryPriceOnly -> null
                PriceDisplayOption.allPrices -> PackageItemFormatter.getPriceText(priceFormatResult = secondaryAndTertiaryPrices, isPrimaryPrice = false)
            }
    }

    /**
     * Holds no field of its own: reading returns whatever the text view currently shows, and
     * setting null clears the view through setTextOrHide.
     */
    protected var secondaryPriceText: String?
        get() = secondaryPriceTextView.text?.toString()
        set(value) {
            secondaryPriceTextView.setTextOrHide(value)
        }
}
