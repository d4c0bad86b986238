package app.checkout.model

import res.DimenRes

class SectionItem(
    val title: String,
    topPadding: Int? = null
): ListItem(ItemType.Section) {

    /**
     * Null padding uses listItemTopPadding. An explicit value wins, zero included.
     */
    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return appContext.resources.getDimensionPixelSize(DimenRes.listItemTopPadding)
    }
}
