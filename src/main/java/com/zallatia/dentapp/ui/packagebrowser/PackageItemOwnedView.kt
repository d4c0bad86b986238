/*
 * Renders a package row the user already owns. After the base PackageItemView binding, it adds a
 * lot-size multiplier, a 24-hour price change badge and a price taken from the optional offer. The
 * flags hasPriceChange and hasPrice record whether the last bind had those values.
 * onLoadingChanged uses them to hide both views while loading and to bring back only the ones that
 * had data. Views are found in onFinishInflate, which must run before any bind.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import app.balance.PriceFormatter
import app.balance.TextFormatter
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageItemOwnedView(context: Context, attrs: AttributeSet?) : PackageItemView(context, attrs) {

    private lateinit var packageCountTextView: DentTextView
    private lateinit var changeButton: DentButton
    private lateinit var packagePriceTextView: DentTextView
    /**
     * Written by bindPriceChange and bindPrice and read by onLoadingChanged; both stay false until
     * the first bind.
     */
    private var hasPriceChange = false
    private var hasPrice = false

    private val roundRedBackground: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.rounder_shape_light_red) }
    private val roundGreenBackground: Drawable? by lazy { ContextCompat.getDrawable(context, R.drawable.rounder_shape_light_green) }

    private val redTextColor: Int by lazy { ContextCompat.getColor(context, R.color.primary_default) }
    private val greenTextColor: Int by lazy { ContextCompat.getColor(context, R.color.text_green_dark) }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        onViewsReady()
    }

    private fun bindViews() {
        packageCountTextView = findViewById(R.id.package_item_package_count_text_view)
        changeButton = findViewById(R.id.buttonChange)
        packagePriceTextView = findViewById(R.id.package_item_package_price)
    }

    private fun onViewsReady() {
        // nothing to do currently
    }

    /**
     * The sign picks the style. A negative change such as -2.3 gets the red background and primary
     * colour; zero or a positive value gets green.
     */
    private fun bindPriceChange(changePercent: Double?) {
        hasPriceChange = changePercent != null
        if (changePercent == null) {
            changeButton.visibility = View.INVISIBLE
            return
        }
        // The change is formatted by formatDecimal with 1 as its second argument.
        changeButton.text = TextFormatter.formatDecimal(changePercent, 1)
        if (changePercent < 0) {
            changeButton.background = roundRedBackground
            changeButton.setTextColor(redTextColor)
        } else {
            changeButton.background = roundGreenBackground
            changeButton.setTextColor(greenTextColor)
        }
        changeButton.visibility = View.VISIBLE
    }

    private fun bindPackageCount(packageCount: Int?) {
        // The count is shown only above 1. lotSize 3 shows "3×", using the multiplication sign
        // U+00D7. Null, 0 or 1 removes the view with GONE and clears its text.
        if (packageCount != null && packageCount > 1) {
            packageCountTextView.text = "$packageCount\u00D7"
            packageCountTextView.visibility = View.VISIBLE
        } else {
            packageCountTextView.visibility = View.GONE
            packageCountTextView.text = ""
        }
    }

    /**
     * A null amount hides the price as INVISIBLE, so the row keeps its layout space.
     */
    private fun bindPrice(amount: Double?, unit: String) {
        hasPrice = amount != null
        if (amount == null) {
            packagePriceTextView.visibility = View.INVISIBLE
        } else {
            val price = Price(amount, unit, 0)
            val priceFormatterResult = PriceFormatter.formatPrice(price)
            // If formatPrice returns null, the view still becomes visible but shows empty text.
            packagePriceTextView.text = priceFormatterResult?.result ?: ""
            packagePriceTextView.visibility = View.VISIBLE
        }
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
        bindPackageCount(packageItem.lotSize)
        bindPriceChange(offer?.priceChange24hInPercent)
        // Without an offer, the amount is null and the price is hidden. The " DENT" fallback unit
        // only applies when an offer exists but its unit is null.
        bindPrice(offer?.priceInDent(), offer?.unit ?: " DENT")
        // The row listener is set again on each bind, replacing the one from the previous item.
        setOnSingleClickListener { onClick?.invoke() }
    }

    override fun onLoadingChanged(show: Boolean) {
        // Each view shows only when not loading and the last bind had its value. For example, with
        // show=false and hasPrice=false, the price stays hidden.
        DimensionUtils.setVisibility(changeButton, !show && hasPriceChange, View.INVISIBLE)
        DimensionUtils.setVisibility(packagePriceTextView, !show && hasPrice, View.INVISIBLE)
    }
}
