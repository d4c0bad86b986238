/*
 * Base for multiline price rows: a title plus two required prices.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

abstract class PricedItem(
    val title: String,
    val primaryPrice: Price,
    val secondaryPrice: Price,
    itemType: ItemType
) : FormattedPriceItem(itemType)
