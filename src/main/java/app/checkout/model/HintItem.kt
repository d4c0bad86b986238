/*
 * A checkout row with a title and a description.
 */
package app.checkout.model

import com.zallatia.dentapp.R

class HintItem(
    val title: String,
    val description: String,
    topPadding: Int? = null,
) : ListItem(ItemType.Hint) {

    /**
     * A null padding falls back to the list_item_top_padding dimension, read through appContext
     * when the item is built.
     */
    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return appContext.resources.getDimensionPixelSize(R.dimen.list_item_top_padding)
    }
}
