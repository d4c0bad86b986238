/*
 * Handles the reply to a Google sign-in authentication request: the result is safely cast to
 * Authentication and handed with the error to finishRequest.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.manager.APIManager.NetworkNotification
import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.network.SignInWithGoogleAuthenticationRequest
import com.zallatia.dentcore.network.base.BaseRequest
import com.zallatia.dentcore.network.base.NetworkError

internal class AuthenticateSignInWithGoogleListener(private val request: SignInWithGoogleAuthenticationRequest) : BaseRequest.Listener {
    override fun onResponse(result: Any?, networkError: NetworkError?) {
        val authentication = result as? Authentication

        APIManager.finishRequest(request, authentication, networkError)

        // Posted only when the cast succeeded, so a null or wrongly typed result posts nothing.
        if (authentication != null) {
            APIManager.post(NetworkNotification.Name.AUTHENTICATION_LOADED)
        }
    }
}
