/*
 * Requests the payment options for a package purchase. getHttpBodyData turns the caller-set
 * purchase into a map that is POSTed to "/api/purchase/options", and decode reads the reply as a
 * list of PaymentOption.
 */
package app.api

import app.duration.PhoneNumberUtils
import app.log.Logger
import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class PurchaseOptionsRequest : ApiRequest() {

    var purchase: PackagePurchase? = null

    internal class PaymentOptionListType : TypeReference<List<PaymentOption>>()

    override fun getEndpointString(): String = "/api/purchase/options"

    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    override fun getHttpBodyData(): Any? {
            val purchaseOffer = this.purchase?.offer
            // An empty phone number becomes null instead of being normalized, and a missing
            // purchase or number is also null.
            val phoneNumber = this.purchase?.phoneNumber?.run { if (isEmpty()) { null } else { PhoneNumberUtils.normalize(this) } }
            val assetType = this.purchase?.assetType ?: AssetType.Token

            // For ESIM_DATA_BALANCE products, the offer's packageId is sent as market_offer_id and
            // package_id is null. For any other product, or none, the id goes in package_id
            // instead.
            val useMarketOffer = this.purchase?.productType?.run { this == DataPlan.ProductType.ESIM_DATA_BALANCE } ?: false
            val marketOfferId: Int? = if (useMarketOffer) {
                purchaseOffer?.packageId
            } else {
                null
            }
            val packageId: Int? = if (useMarketOffer) {
                null
            } else {
                purchaseOffer?.packageId
            }

            // A Package purchase with no offer, or an ESIM_DATA_BALANCE one whose id went to
            // market_offer_id, logs an error and returns null.
            if (assetType == AssetType.Package && null == packageId) {
                Logger.logError("Cannot get $assetType Purchase Options without a package ID.")
                return null
            }

            return mapOf(
                "asset" to assetType,
                "msisdn" to phoneNumber,
                "package_id" to packageId,
                "supportedOptionTypes" to PaymentOption.Companion.supportedRoutes,
                "market_offer_id" to marketOfferId
            )
        }


    override fun getHttpBody(): String? = null

    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        return mapper.readValue(data, PaymentOptionListType())
    }
}
