package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import res.ColorRes
import resources.DrawableResources
import com.zallatia.dentcore.model.DentColor

/**
 * Red variant. The title, primary currency and primary price use redPrimary. The secondary
 * currency and price use redSecondary, on the red checkout background.
 */
class CheckoutMultiLineRedView : CheckoutItemBaseView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getBackgroundResource(): Int {
        return DrawableResources.checkoutRedBackground
    }

    override fun getTitleTextColor(): DentColor? {
        return DentColor(ColorRes.redPrimary)
    }

    override fun getPrimaryCurrencyTextColor(): DentColor? {
        return DentColor(ColorRes.redPrimary)
    }

    override fun getPrimaryPriceTextColor(): DentColor? {
        return DentColor(ColorRes.redPrimary)
    }

    override fun getSecondaryCurrencyTextColor(): DentColor? {
        return DentColor(ColorRes.redSecondary)
    }

    override fun getSecondaryPriceTextColor(): DentColor? {
        return DentColor(ColorRes.redSecondary)
    }
}
