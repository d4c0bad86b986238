/*
 * Base for single-line price rows: a mutable title, a fixed price and an item type chosen by the
 * subclass.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentcore.model.price.Price

abstract class CheckoutSingleLineBaseViewModel(
    var title: String,
    val price: Price,
    itemType: ItemType
) : CheckoutPriceViewModel(itemType)
