/*
 * A Section row with a title and a pixel top padding that defaults to the spacing_xs dimension
 * when the caller passes null.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import androidx.annotation.Px
import com.zallatia.dentuicore.R

class CheckoutSectionTitleViewModel(
    val title: String,
    topPadding: Int? = null
) : CheckoutItemViewModel(ItemType.Section) {
    @Px
    val topPadding: Int

    init {
        // Zero is a valid explicit padding.
        if (topPadding == null) {
            this.topPadding = topPaddingDefault()
        } else {
            this.topPadding = topPadding
        }
    }

    private fun topPaddingDefault(): Int =
        appContext.resources.getDimensionPixelSize(R.dimen.spacing_xs)
}
