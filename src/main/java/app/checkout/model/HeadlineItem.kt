/*
 * A heading row for a checkout list; its top padding defaults to zero when none is given.
 */
package app.checkout.model

class HeadlineItem(
    val title: String,
    topPadding: Int? = null
): ListItem(ItemType.Headline) {

    val topPadding: Int = topPadding ?: defaultTopPadding()

    private fun defaultTopPadding(): Int {
        return 0
    }
}
