/*
 * Logs the user out by POSTing the logout reason to /api/users/logout. The annotation names
 * LogoutResult as the reply class. decode wraps the base decoding and turns any reply that does
 * not report a performed logout into a NetworkError value, which it returns rather than throws.
 */
package app.api

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.logout.LogoutResult
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.core.JsonProcessingException
import app.annotation.ApiResponseClass

@ApiResponseClass(responseClass = LogoutResult::class)
class LogoutRequest : ResponseTypeRequest() {
    var reason: LogoutReason? = null

    override fun getEndpointString(): String {
        return "/api/users/logout"
    }

    override fun getHttpMethod(): HttpMethod {
        return HttpMethod.POST
    }

    override fun getHttpBodyData(): Any? {
        // The logoutReason key is sent even when reason is null.
        return mutableMapOf("logoutReason" to reason)
    }

    override fun getHttpBody(): String? {
        return null
    }

    /**
     * Sets the token sanity check flag to false for this request only.
     */
    override fun getRequiresTokenSanityCheck(): Boolean {
        return false
    }

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        // Override base behavior to provide error if logout couldn't be performed
        val result = super.decode(data) as? LogoutResult
        // The decoded result is returned only when the reply is a LogoutResult whose
        // logoutPerformed is not false.
        return if (result == null || result.logoutPerformed == false)
            NetworkError(CoreProvider.Companion.context(), NetworkError.StatusCode.unexpectedPayload)
        else
            result
    }

}
