/*
 * A Headline row with a title and a pixel top padding; unlike the section, hint and button rows, a
 * null padding becomes 0 rather than a resource value.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import androidx.annotation.Px

class CheckoutTitleViewModel(
    val title: String,
    topPadding: Int? = null
) : CheckoutItemViewModel(ItemType.Headline) {
    @Px
    val topPadding: Int

    init {
        if (topPadding == null) {
            this.topPadding = topPaddingDefault()
        } else {
            this.topPadding = topPadding
        }
    }

    private fun topPaddingDefault(): Int = 0
}
