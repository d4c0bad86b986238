/*
 * A single-line priced row typed SingleLineRed; all of its behaviour comes from
 * SingleLinePriceItem.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

class SingleLineRedPriceItem(
    title: String,
    price: Price
) : SingleLinePriceItem(title, price, ItemType.SingleLineRed)
