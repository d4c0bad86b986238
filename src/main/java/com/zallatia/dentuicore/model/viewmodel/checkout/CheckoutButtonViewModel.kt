/*
 * Describes a checkout call-to-action with a title, a disabled flag and a click action, plus a
 * pixel top padding that falls back to a resource dimension.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import androidx.annotation.Px
import com.zallatia.dentuicore.R

class CheckoutButtonViewModel(
    val title: String,
    val isDisabled: Boolean,
    topPadding: Int? = null,
    val action: () -> Unit
) : CheckoutItemViewModel(ItemType.CallToAction) {
    @Px
    val topPadding: Int

    init {
        // Only null uses the resource default, so an explicit 0 is kept as zero padding.
        if (topPadding == null) {
            this.topPadding = topPaddingDefault()
        } else {
            this.topPadding = topPadding
        }
    }

    private fun topPaddingDefault(): Int =
        appContext.resources.getDimensionPixelSize(R.dimen.checkout_button_additional_padding_top)
}
