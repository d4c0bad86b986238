package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import res.ColorRes
import resources.DrawableResources
import com.zallatia.dentcore.model.DentColor

/**
 * Gray variant. The title and primary price use grayPrimary. The currency and the secondary line
 * use graySecondary, on the gray checkout background.
 */
class CheckoutMultiLineGrayView : CheckoutItemBaseView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getBackgroundResource(): Int {
        return DrawableResources.checkoutGrayBackground
    }

    override fun getTitleTextColor(): DentColor {
        return DentColor(ColorRes.grayPrimary)
    }

    override fun getPrimaryCurrencyTextColor(): DentColor {
        return DentColor(ColorRes.graySecondary)
    }

    override fun getPrimaryPriceTextColor(): DentColor {
        return DentColor(ColorRes.grayPrimary)
    }

    /**
     * These are declared nullable but always return a colour here.
     */
    override fun getSecondaryCurrencyTextColor(): DentColor? {
        return DentColor(ColorRes.graySecondary)
    }

    override fun getSecondaryPriceTextColor(): DentColor? {
        return DentColor(ColorRes.graySecondary)
    }
}
