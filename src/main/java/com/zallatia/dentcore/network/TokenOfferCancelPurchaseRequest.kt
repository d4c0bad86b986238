/*
 * Cancels a token offer payment with a POST whose body is a hand-built JSON string holding the
 * offer's asset and payment id. If the offer, its id or its asset is missing, no body is produced.
 * The reply is parsed into a new TokenOfferPurchaseMetadata with Jackson.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue

class TokenOfferCancelPurchaseRequest : BaseRequest() {

    var offer: TokenOfferPurchaseMetadata? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/asset/payments/cancel"

    override fun getHttpBody(): String? {
        val offer = this.offer ?: return null
        val id = offer.id ?: return null
        val asset = this.offer?.asset ?: return null

        // The asset is written inside quotes but the id is not. Example: asset ABC with id 42
        // gives {"asset": "ABC", "paymentId": 42}.
        return """
            {
                "asset": "$asset",
                "paymentId": $id
            }
            """.trimIndent()
    }

    override fun getHttpBodyData(): Any? = null

    override fun decode(data: String): Any? {
        // The reply is read as a new TokenOfferPurchaseMetadata, and the offer field set on this
        // request is left unchanged.
        return ObjectMapper().readValue<TokenOfferPurchaseMetadata>(data)
    }
}
