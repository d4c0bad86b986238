/*
 * Cancels a token offer payment. The caller sets purchaseMetadata, and getHttpBody turns its asset
 * and id into a POST body for "/api/asset/payments/cancel". decode then reads the reply back as
 * TokenOfferPurchaseMetadata.
 */
package app.api

import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class CancelTokenOfferPurchaseRequest : ApiRequest() {
    var purchaseMetadata: TokenOfferPurchaseMetadata? = null

    internal class TokenOfferPurchaseMetadataType : TypeReference<TokenOfferPurchaseMetadata>()

    override fun getEndpointString(): String = "/api/asset/payments/cancel"
    override fun getHttpMethod(): ApiRequest.HttpMethod = ApiRequest.HttpMethod.POST
    override fun getHttpBodyData(): Any? = null

    override fun getHttpBody(): String? {
        // There is no body without both an id and an asset, and either one missing makes this
        // return null. For example, metadata with id 42 but no asset gives null.
        val purchaseId = purchaseMetadata?.id ?: return null
        val asset = purchaseMetadata?.asset ?: return null

        return """
            {
                "asset": "$asset",
                "paymentId": $purchaseId
            }
            """.trimIndent()
    }

    override fun decode(data: String): Any {
        val mapper = ObjectMapper()
        return mapper.readValue(data, TokenOfferPurchaseMetadataType())
    }
}
