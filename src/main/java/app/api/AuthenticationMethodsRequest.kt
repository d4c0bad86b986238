/*
 * Asks the authentication-methods endpoint, by POST, which methods exist for a given set of method
 * types, and decodes the JSON reply into a list of AuthenticationMethod. The caller sets the types
 * first. buildRequestBody turns each type into its identifier only when the body data is
 * requested, so later calls to setMethodTypes still take effect.
 */
package app.api

import app.annotation.ApiResponseClass
import com.zallatia.dentcore.model.authentication.AuthenticationMethod
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.zallatia.dentcore.network.base.ApiRequest.HttpMethod
import com.zallatia.dentcore.network.base.JsonNetworkRequest.RequirementLevel
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper

@ApiResponseClass(responseClass = Array<AuthenticationMethod>::class)
internal class AuthenticationMethodsRequest : ResponseTypeRequest() {

    /**
     * Defaults to empty. If it stays empty, the body sends "supportedMethodTypes" as an empty
     * list.
     */
    private var methodTypes: List<AuthenticationMethodType> = emptyList()

    fun setMethodTypes(methodTypes: List<AuthenticationMethodType>) {
        this.methodTypes = methodTypes
    }

    override fun getEndpointString(): String {
        return "/api/authentication/methods"
    }

    override val requirement: RequirementLevel
        get() = RequirementLevel.Optional

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBody(): String? {
        return null
    }

    override fun getHttpBodyData(): Any? {
        return buildRequestBody()
    }

    override fun decode(data: String): Any? {
        return ObjectMapper().readValue(data, AuthenticationMethodListType())
    }

    /**
     * Identifiers keep the order of methodTypes, and duplicates are kept because map does no
     * filtering.
     */
    private fun buildRequestBody(): Any {

        return mutableMapOf(
            Pair("supportedMethodTypes", methodTypes.map { methodType -> methodType.identifier })
        )
    }

    private class AuthenticationMethodListType : TypeReference<List<AuthenticationMethod>>()
}
