/*
 * A single-line price row fixed to the SingleLineRed item type, with its title and price passed
 * straight to the base.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentcore.model.price.Price

class CheckoutSingleLineRedViewModel(
    title: String,
    price: Price,
) : CheckoutSingleLineBaseViewModel(
        title = title,
        price = price,
        itemType = ItemType.SingleLineRed
    )
