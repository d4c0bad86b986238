package com.zallatia.dentcore.model.tokenoffer

import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * What a token offer costs on one payment route: the price billed, the items it is made of and their total.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPriceDetails {
    var type: String? = null
    var billingPrice: Price? = null
    var items: List<TokenOfferPriceDetail>? = null
    var total: TokenOfferPriceDetail? = null
}
