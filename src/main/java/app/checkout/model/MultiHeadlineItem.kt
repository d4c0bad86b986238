/*
 * A headline row with a title, a description, a primary price and an optional secondary price.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

class MultiHeadlineItem(
    val title: String,
    val description: String,
    val primaryPrice: Price,
    val secondaryPrice: Price? = null
) : FormattedPriceItem(ItemType.MultiHeadline)
