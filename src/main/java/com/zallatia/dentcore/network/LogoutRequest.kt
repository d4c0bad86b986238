/*
 * Sends a logout POST carrying the chosen LogoutReason, then checks what APIRequest.decode
 * returns. A negative result or a non-LogoutResult value is turned into a NetworkError. The class
 * is annotated with LogoutResult as its response type.
 */
package com.zallatia.dentcore.network

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.annotation.ResponseType
import com.zallatia.dentcore.model.logout.LogoutReason
import com.zallatia.dentcore.model.logout.LogoutResult
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError
import com.fasterxml.jackson.core.JsonProcessingException

/**
 * Request to log out of the app.
 */

@ResponseType(LogoutResult::class)
class LogoutRequest : APIRequest() {

    /**
     * Reason for logging out.
     */

    var logoutReason: LogoutReason? = null

    // Request specific attributes
    override fun getHttpBodyData(): Any? {
            // The key is written even when logoutReason is null, because the map allows null
            // values.
            return mutableMapOf<String, Any?>().apply {
                set("logoutReason", logoutReason)
            }
        }
    override fun getHttpBody(): String? = null
    override fun getHttpMethod(): HttpMethod = HttpMethod.POST

    /**
     * Opts this request out of the token sanity check.
     */
    override fun getRequiresTokenSanityCheck(): Boolean = false

    // API endpoint
    override fun getEndpointString(): String = "/api/users/logout"

    @Throws(JsonProcessingException::class)
    override fun decode(data: String): Any? {
        var loggedOut: LogoutResult? = null

        val decoded = super.decode(data).let {
            // Anything other than a LogoutResult, including null, leaves loggedOut unset and ends
            // in the NetworkError below.
            when (it) {
                is LogoutResult -> {
                    loggedOut = it
                    it
                }

                else -> null
            }
        }

        // Missing result or an explicit failed logout is reported as a network error
        return loggedOut?.let {
            // Only an explicit false fails; a logoutPerformed of true or null returns the decoded
            // result.
            if (it.logoutPerformed == false) {
                null
            } else {
                decoded
            }
        } ?: NetworkError(CoreProvider.AppContext(), NetworkError.StatusCode.unexpectedPayload)
    }
}
