/*
 * Builds the purchase call posted to /api/buy and decodes the reply as a list of DentToken.
 * getHttpBodyData checks the phone number against the product and activation type, cleans the
 * number, then takes the package id and price from packageOffer. It returns the map of fields the
 * server expects. If a check fails it returns null instead, and it logs only for the phone number
 * case. The two inner enums are written through their JsonProperty names.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.helper.PhoneNumberValidationHelper
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.network.base.BaseRequest
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

internal class PackagePurchaseRequest: BaseRequest() {
    var packageOffer: PackagePriceOffer? = null

    var phoneNumber: String? = null

    var productType: DataPlan.ProductType? = null

    var purchaseMode: PurchaseMode = PurchaseMode.New

    var activationType: ActivationType = ActivationType.Activate

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, object : TypeReference<List<DentToken>>() {})
    }

    override fun getHttpBodyData(): Any? {
        val phoneNumber = this.phoneNumber
        val esimType = this.isEsimType()

        // A missing or empty number is accepted only for eSIM data plans or when activationType is
        // Store. For example, a non-eSIM Activate purchase with an empty number stops here.
        if (!esimType && (phoneNumber == null || phoneNumber.isEmpty()) && activationType != ActivationType.Store) {
            TDLog.e("Purchase failed. Phone number may only be empty when storing packages.")
            return null
        }

        // An empty or null number is sent as an empty string without cleaning. Any other number
        // goes through PhoneNumberValidationHelper.clean.
        val number = if (phoneNumber == null || phoneNumber.isEmpty()) "" else PhoneNumberValidationHelper.clean(phoneNumber)

        val pkgId = packageOffer?.packageId ?: return null
        // Owned purchases send a price of 0.0 whatever the offer says. New uses the offer's
        // priceInDent, and a null result there ends the request on the next line.
        val price: Double? = when {
            purchaseMode == PurchaseMode.Owned -> 0.0
            else -> packageOffer?.priceInDent()
        }
        price ?: return null

        return mapOf(
            "msisdn" to number,
            "package_id" to pkgId,
            "mode" to purchaseMode,
            "activation_type" to activationType,
            "price" to price
        )
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getEndpointString(): String {
        return "/api/buy"
    }

    override fun getHttpBody(): String? {
        return null
    }

    /**
     * True only when productType is set and equals ESIM_DATA_PLAN. A null productType counts as
     * not eSIM, so the phone number check applies to it.
     */
    private fun isEsimType(): Boolean
    {
        val productType = this.productType ?: return false
        return setOf(DataPlan.ProductType.ESIM_DATA_PLAN).contains(productType)
    }

    /***************
     * Inner Types *
     ***************/

    internal enum class PurchaseMode {
        /**
         * The JsonProperty names give the strings Jackson uses for these constants; for example,
         * Owned is written as owned.
         */
        @JsonProperty("new") New,
        @JsonProperty("owned") Owned
    }

    internal enum class ActivationType {
        @JsonProperty("store") Store,
        @JsonProperty("activate") Activate
    }
}
