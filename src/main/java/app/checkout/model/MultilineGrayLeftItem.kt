/*
 * A multiline gray row with a title and an optional description, with no price.
 */
package app.checkout.model

class MultilineGrayLeftItem(
    val title: String,
    val description: String? = null
) : ListItem(ItemType.MultilineGrayLeft)
