package app.api

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.base.ApiRequest
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

/**
 * Class that represents a "Authenticate + Password" request and serves requests to the "/api/authenticate" endpoint.
 */
class PasswordAuthenticationRequest : ApiRequest() {

    /**
     * The username of the user that will be authenticated.
     */
    var username: String? = null

    /**
     * The password of the user that will be authenticated.
     */
    var password: String? = null

    /**
     * The type of object produced by Jackson after deserializing the response.
     */
    internal class AuthenticationResponseType : TypeReference<Authentication>()

    /**
     * The endpoint of the request, relative to the base API URL.
     */
    override fun getEndpointString(): String = "/api/authenticate"

    /**
     * The HTTP method for the request (GET, POST, PUT...).
     */
    override fun getHttpMethod(): HttpMethod = ApiRequest.HttpMethod.POST

    /**
     * The object that can be serialized into JSON and used to form the body of the request.
     */
    override fun getHttpBodyData(): Any? = null

    /**
     * The body of the HTTP request.
     */
    override fun getHttpBody(): String? {
            // The request only has a body when both username and password are set; either one
            // being null leaves it empty.
            if (username == null) return null
            if (password == null) return null
            // Values are written as JSON string literals so quotes and backslashes are escaped
            val mapper = ObjectMapper()
            return """
                    {
                        "username": ${mapper.writeValueAsString(username)},
                        "password": ${mapper.writeValueAsString(password)}
                    }
                    """.trimIndent()
        }

    /**
     * Decode the response and generate the Authentication object.
     */
    override fun decode(data: String): Any? {
        val mapper = ObjectMapper()
        // setup() must run before the token is checked, since the check reads the object after
        // setup.
        val authentication = mapper.readValue(data, AuthenticationResponseType())
        authentication.setup()
        // A response that parses but carries no token is rejected with IllegalArgumentException,
        // so decode never returns an Authentication whose token is null.
        if (authentication.token == null) {
            throw IllegalArgumentException("No authorization")
        }
        return authentication
    }

}
