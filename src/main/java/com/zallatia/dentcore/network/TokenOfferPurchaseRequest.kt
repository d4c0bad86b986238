/*
 * Buys a token offer through a route-specific endpoint and parses the reply into
 * TokenOfferPurchaseMetadata. The caller sets apiRoute, currency, offer and packagePurchase first.
 * The offer and currency are required, and the offer supplies asset, set id and prices.
 * packagePurchase is optional and adds only phone, package, mode and activation fields. If any
 * required value is missing, or pricing for the currency gives null, getHttpBodyData returns null
 * instead of a map.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.model.AssetType
import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackagePurchase
import com.zallatia.dentcore.model.tokenoffer.TokenOffer
import com.zallatia.dentcore.model.tokenoffer.TokenOfferPurchaseMetadata
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper

class TokenOfferPurchaseRequest : BaseRequest() {

    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * Inserted into the path by string template, so a null route reads "/api/asset/buy/null".
     */
    var apiRoute: String? = null
    var currency: Currency? = null
    var offer: TokenOffer? = null
    var packagePurchase: PackagePurchase? = null

    override fun getEndpointString(): String = "/api/asset/buy/$apiRoute"

    /**
     * The string body is null; the request fields come from getHttpBodyData.
     */
    override fun getHttpBody(): String? = null

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Enum strings with no matching constant are read as null instead of failing the whole
        // parse.
        return ObjectMapper().configure(DeserializationFeature.READ_UNKNOWN_ENUM_VALUES_AS_NULL, true)
            .readValue(data, object : TypeReference<TokenOfferPurchaseMetadata>() {
            })
    }

    override fun getHttpBodyData(): Any? {
            // Each required value returns null from the method when absent, checked in order, e.g.
            // a set offer with a null currency still gives null.
            val type = offer?.asset ?: return null
            val tokenSetId = offer?.id ?: return null
            val localCurrency = currency ?: return null
            // priceOffer supplies the full, deducted and deduction price lists; details supplies
            // billingPrice, both for the same currency.
            val tokenPrice = offer?.priceOffer(localCurrency) ?: return null
            val priceDetails = offer?.details(localCurrency) ?: return null
            // An empty phone number becomes null before clean runs.
            val msisdn = packagePurchase?.phoneNumber?.takeIf { it.isNotEmpty() }?.run {
                PhoneNumberValidationHelper.clean(this)
            }

            val packageId: Int?
            val marketOfferId: Int?
            // eSIM data balance purchases send the package as a market offer
            when (packagePurchase?.productType) {
                DataPlan.ProductType.ESIM_DATA_BALANCE -> {
                    // The id comes from packagePurchase.packageItem, not from the offer, and no
                    // check rejects a null id, so it is sent as null.
                    marketOfferId = packagePurchase?.packageItem?.id
                    packageId = null
                }
                else -> {
                    packageId = packagePurchase?.packageItem?.id
                    marketOfferId = null
                }
            }

            // Null optional values stay as keys with null values.
            return mapOf(
                "billingPrice" to priceDetails.billingPrice,
                "prices" to tokenPrice.fullPrices,
                "deductedPrices" to tokenPrice.deductedPrices,
                "deductions" to tokenPrice.deductions,
                "asset" to type,
                "msisdn" to msisdn,
                "tokenset_id" to tokenSetId,
                "package_id" to packageId,
                "market_offer_id" to marketOfferId,
                "mode" to packagePurchase?.requestPurchaseMode(),
                "activation_type" to packagePurchase?.activationType,
                "deductDentBalance" to offer?.isDentBalanceDeductible
            )
        }
}
