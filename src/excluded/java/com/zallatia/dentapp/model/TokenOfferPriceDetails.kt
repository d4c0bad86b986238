/*
 * A Jackson model of one price breakdown, with a total and item prices; TokenOffer.details matches
 * type against apiRoute.
 */
package com.zallatia.dentapp.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class TokenOfferPriceDetails {

    var type: String? = null

    var total: Price? = null

    var items: List<Price>? = null


}
