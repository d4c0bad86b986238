/*
 * Gray variant of CheckoutItemBaseView, giving the gray background drawable and the colors for the
 * title and for the primary and secondary price and currency. Each value is a getter, so a new
 * DentColor is built on every read.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentColor

class CheckoutMultiLineGrayView : CheckoutItemBaseView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val backgroundResource: Int get() {
        return R.drawable.checkout_gray_background
    }

    override val titleTextColor: DentColor get() {
        return DentColor(R.color.gray_primary)
    }

    /**
     * The primary currency uses gray_secondary while the primary price uses gray_primary. The
     * secondary price and currency both use gray_secondary.
     */
    override val primaryCurrencyTextColor: DentColor get() {
        return DentColor(R.color.gray_secondary)
    }

    override val primaryPriceTextColor: DentColor get() {
        return DentColor(R.color.gray_primary)
    }

    override val secondaryCurrencyTextColor: DentColor get() {
        return DentColor(R.color.gray_secondary)
    }

    override val secondaryPriceTextColor: DentColor get() {
        return DentColor(R.color.gray_secondary)
    }
}
