/*
 * Red variant of CheckoutItemBaseView, giving the red background drawable and the text colors
 * through getters. A new DentColor is built on each read.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentColor

class CheckoutMultiLineRedView : CheckoutItemBaseView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val backgroundResource: Int get() {
        return R.drawable.checkout_red_background
    }

    override val titleTextColor: DentColor get() {
        return DentColor(R.color.red_primary)
    }

    /**
     * The title, primary currency and primary price all use red_primary. Only the secondary
     * currency and price use red_secondary.
     */
    override val primaryCurrencyTextColor: DentColor get() {
        return DentColor(R.color.red_primary)
    }

    override val primaryPriceTextColor: DentColor get() {
        return DentColor(R.color.red_primary)
    }

    override val secondaryCurrencyTextColor: DentColor get() {
        return DentColor(R.color.red_secondary)
    }

    override val secondaryPriceTextColor: DentColor get() {
        return DentColor(R.color.red_secondary)
    }
}
