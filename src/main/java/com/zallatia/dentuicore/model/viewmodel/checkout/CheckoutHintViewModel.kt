/*
 * A Hint row with a title and a description, and a pixel top padding that defaults to the
 * spacing_xs dimension.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import androidx.annotation.Px
import com.zallatia.dentuicore.R

class CheckoutHintViewModel(
    val title: String,
    val description: String,
    topPadding: Int? = null,
) : CheckoutItemViewModel(ItemType.Hint) {
    @Px
    val topPadding: Int

    init{
        // Null means unset, and any given value, zero included, is used as it is.
        if (topPadding == null) {
            this.topPadding = topPaddingDefault()
        } else {
            this.topPadding = topPadding
        }
    }

    private fun topPaddingDefault(): Int =
        appContext.resources.getDimensionPixelSize(R.dimen.spacing_xs)
}
