/*
 * A MultilineGray row holding a title and an optional description, which is null by default.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

class CheckoutMultilineGrayLeftViewModel(
        val title: String,
        val description: String? = null
) : CheckoutItemViewModel(ItemType.MultilineGray) {
}
