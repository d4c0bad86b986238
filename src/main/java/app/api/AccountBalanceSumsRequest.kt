package app.api

import com.zallatia.dentcore.model.account.AccountBalanceSum
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Class that represents a Balance Sums request and serves requests to the "/api/profile/balance/sums" endpoint.
 */
class AccountBalanceSumsRequest : ApiRequest() {

    /**
     * The type of object produced by Jackson after deserializing the response.
     */
    internal class AccountBalanceSumListType : TypeReference<List<AccountBalanceSum>>()

    /**
     * The endpoint of the request, relative to the base API URL.
     */
    override fun getEndpointString(): String = "/api/profile/balance/sums"

    /**
     * The HTTP method for the request (GET, POST, PUT...).
     */
    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    /**
     * The object that can be serialized into JSON and used to form the body of the request.
     */
    override fun getHttpBodyData(): Any? {
            // The body always requests a single sum: the package asset totalled in DENT, sent as a
            // one-element list.
            return listOf(mapOf("asset" to "package", "currency_code" to "DENT"))
        }

    /**
     * The body of the HTTP request.
     */
    override fun getHttpBody(): String? {
            return null
        }

    /**
     * Decode the response and generate the list of AccountBalanceSum objects.
     */
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // The response is a JSON array of sums, decoded into a list that may be empty.
        return mapper.readValue(data, AccountBalanceSumListType())
    }
}
