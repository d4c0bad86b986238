/*
 * Asks the server for the token offers available to a package purchase and parses the reply as a
 * list of TokenOffer. The caller sets packagePurchase and optionally deductDentBalance before the
 * body is built. The body repeats the payment-option fields (asset defaulting to Token, cleaned
 * phone, package or market offer id, supported routes) and adds the balance flag, purchase mode
 * and activation type. A Package asset without a package id yields no body and an error log.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.PaymentOption
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

class TokenOfferRequest : BaseRequest() {
    var packagePurchase: PackagePurchase? = null
    /**
     * Sent as is; null leaves the body value null.
     */
    var deductDentBalance: Boolean? = null

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    override fun getEndpointString(): String = "/api/purchase/offers"

    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<TokenOffer>>() {})
    }

    override fun getHttpBodyData(): Any? {
            val offer = packagePurchase?.offer
            // An empty phone number becomes null before clean runs.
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

            // For ESIM_DATA_BALANCE packageId is null here, so a Package asset of that type always
            // returns null.
            if (type == AssetType.Package && packageId == null) {
                TDLog.e("Cannot get $type Purchase Offers without a package ID.")
                return null
            }

            return mapOf(
                "asset" to type,
                "msisdn" to msisdn,
                "package_id" to packageId,
                "market_offer_id" to marketOfferId,
                "supportedOptionTypes" to PaymentOption.supportedRoutes,
                "deductDentBalance" to deductDentBalance,
                "mode" to packagePurchase?.requestPurchaseMode(),
                "activation_type" to packagePurchase?.activationType
            )
        }
}
