/*
 * Asks the server which payment options fit a package purchase and parses the reply as a list of
 * PaymentOption. The caller sets packagePurchase before the body is built. getHttpBodyData fills a
 * map with the asset type (Token when unset), a cleaned phone number, the offer's package id under
 * package_id or market_offer_id depending on product type, and PaymentOption.supportedRoutes. A
 * Package asset without a package id yields no body and an error log.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class TokenOfferPaymentOptionRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * Read only in getHttpBodyData; when null, every derived value is null and the asset falls
     * back to Token.
     */
    var packagePurchase: PackagePurchase? = null

    override fun getEndpointString(): String = "/api/purchase/options"

    /**
     * The string body is null; the request fields come from getHttpBodyData.
     */
    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // A fresh ObjectMapper per call; the anonymous TypeReference keeps the element type so
        // items are read as PaymentOption, and malformed JSON throws JsonProcessingException.
        return ObjectMapper().readValue(data, object : TypeReference<List<PaymentOption>>() {})
    }

    override fun getHttpBodyData(): Any? {
            val offer = packagePurchase?.offer
            // An empty string becomes null before clean runs, so "" is sent as a null msisdn.
            val msisdn = packagePurchase?.phoneNumber?.takeIf { it.isNotEmpty() }?.run {
                PhoneNumberValidationHelper.clean(this)
            }
            val type = packagePurchase?.assetType ?: AssetType.Token
            val packageId: Int?
            val marketOfferId: Int?

            // eSIM data balance purchases send the package as a market offer
            when (packagePurchase?.productType) {
                // A null packagePurchase or productType also takes the else branch.
                DataPlan.ProductType.ESIM_DATA_BALANCE -> {
                    marketOfferId = offer?.packageId
                    packageId = null
                }
                else -> {
                    packageId = offer?.packageId
                    marketOfferId = null
                }
            }

            // With ESIM_DATA_BALANCE, packageId is null here, so a Package asset of that type
            // returns null even when market_offer_id holds the id.
            if (type == AssetType.Package && packageId == null) {
                TDLog.e("Cannot get $type Purchase Options without a package ID.")
                return null
            }

            // Null values stay as keys, e.g. msisdn maps to null when no phone number is set.
            return mapOf(
                "asset" to type,
                "msisdn" to msisdn,
                "package_id" to packageId,
                "supportedOptionTypes" to PaymentOption.supportedRoutes,
                "market_offer_id" to marketOfferId
            )
        }
}
