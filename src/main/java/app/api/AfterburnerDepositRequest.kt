package app.api

import com.zallatia.dentcore.model.Currency
import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Open so AfterburnerWithdrawRequest can reuse this body, POST method and AfterburnerStatus
 * decoding with its own endpoint.
 */
open class AfterburnerDepositRequest : ApiRequest() {

    private var amount: Double = 0.0
    private var currency: Currency? = null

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
        return "/api/afterburner/deposit"
    }

    /*
        Http body data.
        Description: Parameters for the HTTP call body, as key-value map.
    */
    override fun getHttpBodyData(): Any? {
        // Keys keep insertion order. amount is 0.0 until setAmount is called, and a null currency
        // still sends the currency_code key with a null value.
        return linkedMapOf<String, Any?>(
            "amount" to amount,
            "currency_code" to currency?.currencyCode
        )
    }

    /*
       Http body string data.
       Description: HTTP body string data.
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
        // A new ObjectMapper is built on each decode, and the TypeReference subclass gives Jackson
        // the target type.
        return mapper.readValue(data, AfterburnerDepositResponseType())
    }

    /*
        Response Type. JSON structure corresponding to the data.
    */
    class AfterburnerDepositResponseType : TypeReference<AfterburnerStatus>()

    public fun setAmount(amount: Double) {
        this.amount = amount
    }

    public fun setCurrency(currency: Currency?) {
        this.currency = currency
    }
}
