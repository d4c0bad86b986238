/*
 * A red multiline priced row with a title and two required prices, typed MultilineRed.
 */
package app.checkout.model

import com.zallatia.dentcore.model.price.Price

class MultilineRedPriceItem(
    title: String,
    primaryPrice: Price,
    secondaryPrice: Price
) : PricedItem(title, primaryPrice, secondaryPrice, ItemType.MultilineRed)
