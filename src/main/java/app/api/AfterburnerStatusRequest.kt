package app.api

import com.zallatia.dentcore.model.afterburner.AfterburnerStatus
import com.zallatia.dentcore.network.base.ApiRequest
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Status query sent as a GET with no body. The response is decoded into a single
 * AfterburnerStatus, the same type the deposit and withdraw requests return.
 */
class AfterburnerStatusRequest : ApiRequest() {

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
        return "/api/afterburner/status"
    }

    /*
        Http body data.
        Description: Parameters for the HTTP call body.
    */
    override fun getHttpBodyData(): Any? {
        // Neither body data nor a body string is supplied for this GET.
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
        // A new ObjectMapper is built per call, and the TypeReference carries the target type.
        return mapper.readValue(data, AfterburnerStatusType())
    }

    /*
        Response Type. JSON structure corresponding to the data.
    */
    class AfterburnerStatusType : TypeReference<AfterburnerStatus>()
}
