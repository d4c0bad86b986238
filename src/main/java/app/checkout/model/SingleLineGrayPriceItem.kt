/*
 * A single-line priced row typed SingleLineGray; all of its behaviour comes from
 * SingleLinePriceItem.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

class SingleLineGrayPriceItem(
    title:String,
    price: Price
) : SingleLinePriceItem(title, price, ItemType.SingleLineGray)
