/*
 * A gray multiline priced row; it differs from the red one only in its ItemType.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

class MultilineGrayPriceItem(
    title: String,
    primaryPrice: Price,
    secondaryPrice: Price
) : PricedItem(title, primaryPrice, secondaryPrice, ItemType.MultilineGray)
