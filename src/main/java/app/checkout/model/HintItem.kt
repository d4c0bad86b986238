package app.checkout.model

import res.DimenRes

class HintItem(
    val title: String,
    val description: String,
    topPadding: Int? = null,
) : ListItem(ItemType.Hint) {

    /**
     * Null padding falls back to listItemTopPadding. Zero is kept.
     */
    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return appContext.resources.getDimensionPixelSize(DimenRes.listItemTopPadding)
    }
}
