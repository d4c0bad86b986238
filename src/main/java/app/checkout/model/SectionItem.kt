/*
 * A section title row for a checkout list.
 */
package app.checkout.model

import com.zallatia.dentapp.R

class SectionItem(
    val title: String,
    topPadding: Int? = null
): ListItem(ItemType.Section) {

    /**
     * A null padding falls back to the list_item_top_padding dimension, read through appContext.
     */
    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return appContext.resources.getDimensionPixelSize(R.dimen.list_item_top_padding)
    }
}
