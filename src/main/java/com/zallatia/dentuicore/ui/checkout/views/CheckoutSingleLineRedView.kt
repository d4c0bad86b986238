/*
 * Red variant of the single-line checkout summary row, with a red background drawable and the same
 * red text color resource for the title, price and currency. Each getter builds a fresh DentColor
 * on every read rather than returning a shared instance.
 */
package com.zallatia.dentuicore.ui.checkout.views

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.DentColor

class CheckoutSingleLineRedView : CheckoutSummaryItemView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override val backgroundResource: Int
        get() {
            return R.drawable.single_line_red_background
        }

    override val titleTextColor: DentColor
        get() {
            return DentColor(R.color.red_text)
        }

    override val priceTextColor: DentColor
        get() {
            return DentColor(R.color.red_text)
        }

    override val currencyTextColor: DentColor
        get() {
            return DentColor(R.color.red_text)
        }

}
