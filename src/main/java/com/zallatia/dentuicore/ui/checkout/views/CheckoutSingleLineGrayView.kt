/*
 * Gray variant of a single-line checkout summary row, supplying a gray background drawable and
 * color resources for its title, price and currency. The title and price share one color, and the
 * currency uses a separate one. Each getter builds a fresh DentColor on every read.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentColor

class CheckoutSingleLineGrayView : CheckoutSummaryItemView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val backgroundResource: Int
        get() {
            return R.drawable.single_line_gray_background
        }

    override val titleTextColor: DentColor
        get() {
            return DentColor(R.color.gray_text)
        }

    override val priceTextColor: DentColor
        get() {
            return DentColor(R.color.gray_text)
        }

    override val currencyTextColor: DentColor
        get() {
            return DentColor(R.color.gray_currency_text)
        }

}
