/*
 * Lists pending crypto payments for packages and tokens by posting a fixed filter to
 * /api/asset/payments and decoding the reply as a list of TokenOfferPurchaseMetadata. The class
 * has no setters, so every instance sends the same body.
 */
package app.api

import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

//endpoint:       /api/asset/payments
//type:           POST
//body:           getHttpBodyData()

class PaymentsListRequest : ApiRequest() {

    override fun getEndpointString(): String = "/api/asset/payments"

    override fun getHttpBody(): String? = null

    /**
     * The filter is built anew on each call and holds both the Package and Token asset types, the
     * CRYPTO route's value, and only the PENDING status.
     */
    override fun getHttpBodyData(): Any? = mapOf(
        "assets" to listOf(AssetType.Package, AssetType.Token),
        "route" to PaymentOption.SupportedRoutes.CRYPTO.value,
        "states" to listOf(TokenOfferPurchaseMetadata.Status.PENDING)
    )

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue<List<TokenOfferPurchaseMetadata>>(data, PaymentsListResponseType())
    }

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    private class PaymentsListResponseType : TypeReference<List<TokenOfferPurchaseMetadata>>() {}

}
