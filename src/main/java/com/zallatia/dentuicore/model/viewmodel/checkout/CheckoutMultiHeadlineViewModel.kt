/*
 * A MultiHeadline row with a title, a description, a required primary price and an optional
 * secondary price.
 */
package com.zallatia.dentuicore.model.viewmodel.checkout

import com.zallatia.dentcore.model.price.Price

class CheckoutMultiHeadlineViewModel(
    val title: String,
    val description: String,
    val primaryPrice: Price,
    val secondaryPrice: Price? = null,
) : CheckoutPriceViewModel(ItemType.MultiHeadline)
