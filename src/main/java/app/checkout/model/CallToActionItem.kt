/*
 * A button row for a checkout list, holding a title, a disabled flag and a click action.
 */
package app.checkout.model

import com.zallatia.dentapp.R

class CallToActionItem(
    val title: String,
    val isDisabled: Boolean,
    topPadding: Int? = null,
    val action: () -> Unit
) : ListItem(ItemType.CallToAction) {

    /**
     * A null padding falls back to the call_to_action_top_padding dimension, read through
     * appContext.
     */
    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return appContext.resources.getDimensionPixelSize(R.dimen.call_to_action_top_padding)
    }
}
