/*
 * Queries the payments for package and token assets made through the crypto route that are still
 * PENDING, and parses the reply as a list of TokenOfferPurchaseMetadata. It has no fields, so each
 * call sends the same body.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class TokenOfferStatesRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/asset/payments"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // The TypeReference keeps the element type so items are read as
        // TokenOfferPurchaseMetadata.
        return ObjectMapper().readValue(data, object : TypeReference<List<TokenOfferPurchaseMetadata>>() {})
    }

    override fun getHttpBodyData(): Any? {
            return mapOf(
                "assets" to listOf(AssetType.Package, AssetType.Token),
                "route" to PaymentOption.SupportedRoutes.CRYPTO.value,
                "states" to listOf(TokenOfferPurchaseMetadata.Status.PENDING)
            )
        }
}
