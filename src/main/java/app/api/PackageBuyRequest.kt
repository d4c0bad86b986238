package app.api

import app.duration.PhoneNumberUtils
import app.log.Logger
import com.zallatia.dentcore.model.DataPlan.ProductType
import com.zallatia.dentcore.model.DentToken
import com.zallatia.dentcore.model.PackagePriceOffer
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Request that purchases a package using the total price of offer.
 */
class PackageBuyRequest() : ApiRequest() {

    enum class PurchaseMode {
        @JsonProperty("new")
        New,

        @JsonProperty("owned")
        Owned
    }

    enum class ActivationType {
        @JsonProperty("store")
        Store,

        @JsonProperty("activate")
        Activate
    }

    // Parameters
    private var phoneNumber: String? = null
    private var packageOffer: PackagePriceOffer? = null
    private var productType: ProductType? = null
    private var purchaseMode: PurchaseMode = PurchaseMode.New
    private var activationType: ActivationType = ActivationType.Activate

    /**
     * Only ESIM_DATA_PLAN counts here, and a null productType is treated as not eSIM.
     */
    private val isEsimPlan: Boolean
        get() = productType?.let { it in setOf(ProductType.ESIM_DATA_PLAN) } ?: false

    /*
       API Endpoint http method.
       Description: Http method of the API endpoint. Used by the framework to send requests with the corresponding method.
   */
    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    /*
       API Endpoint string.
       Description: API endpoint path. Used by the framework to know which endpoint this request targets.
   */
    override fun getEndpointString(): String {
        return "/api/buy"
    }

    /*
       Http body data.
       Description: Parameters for the HTTP call body, as key-value map.
   */
    override fun getHttpBodyData(): Any? {
        // A missing phone number is allowed only for eSIM plans or for the Store activation type.
        // In every other case the error is logged and the body is null.
        var msisdn: String? = phoneNumber
 
        /* For eSIM plans the phone number may be empty */
        if (!isEsimPlan && msisdn.isNullOrEmpty() && activationType != ActivationType.Store) {
            Logger.logError("Purchase failed. Phone number may only be empty when storing packages.")
            return null
        }

        // A null or empty number becomes an empty string. Only non-empty numbers go through
        // normalize.
        msisdn = if (msisdn.isNullOrEmpty()) "" else PhoneNumberUtils.normalize(msisdn)

        val packageId = packageOffer?.packageId

        // Without an offer or its package id, no body is built.
        if (packageId == null) {
            return null
        }

        // Owned packages are sent with a price of zero
        var priceInDent: Double? = 0.0
        // Owned keeps the 0.0 price. New takes the offer's DENT price, and a null price there
        // aborts with a null body.
        if (purchaseMode == PurchaseMode.New) {
            priceInDent = packageOffer?.priceInDent()
        }

        if (priceInDent == null) {
            return null
        }

        // Jackson writes the enums by their JsonProperty names, for example mode "new" and
        // activation_type "activate".
        return linkedMapOf<String, Any?>(
            "msisdn" to msisdn,
            "package_id" to packageId,
            "mode" to purchaseMode,
            "activation_type" to activationType,
            "price" to priceInDent
        )
    }

    /*
       Http body string data. What HTTP body content should we send in the call.
   */
    override fun getHttpBody(): String? {
        return null
    }

    /*
       Decoded data.
       Description: Deserializes the data (from the backend) into a specific class type.
   */
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // The response is a JSON array of DentToken.
        return mapper.readValue(data, DentTokenListType())
    }

    class DentTokenListType : TypeReference<List<DentToken>>()

}
