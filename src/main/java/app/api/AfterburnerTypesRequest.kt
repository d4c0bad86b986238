package app.api

import com.zallatia.dentcore.model.afterburner.AfterburnerCard
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * GET with no body. The response is a JSON array decoded into a list of AfterburnerCard.
 */
class AfterburnerTypesRequest : ApiRequest() {

    /*
        API Endpoint http method.
        Description: Http method of the API endpoint. Used by the framework to send requests with the corresponding method.
    */
    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.GET
    }

    /*
        API Endpoint string.
        Description: API endpoint path. Used by the framework to know which endpoint this request targets.
    */
    override fun getEndpointString(): String {
        return "/api/afterburner/types"
    }

    /*
        Http body data.
        Description: Parameters for the HTTP call body.
    */
    override fun getHttpBodyData(): Any? {
        // This GET supplies neither body data nor a body string.
        return null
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
        // A new ObjectMapper is built per call, and the TypeReference carries the list element
        // type for Jackson.
        return mapper.readValue(data, AfterburnerCardListType())
    }

    /*
        Response Type. JSON structure corresponding to the data.
    */
    class AfterburnerCardListType : TypeReference<List<AfterburnerCard>>()
}
