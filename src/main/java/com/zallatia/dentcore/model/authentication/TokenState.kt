/*
 * Closed set of authentication token states; only Valid carries data, a possibly null token
 * string.
 */
package com.zallatia.dentcore.model.authentication

/**
 * Token states
 */
sealed class TokenState {

    object Refreshing : TokenState()
    object LoggingOut : TokenState()

    class Valid(val token: String?) : TokenState()

    object ShouldRefresh : TokenState()
    object ShouldAuthenticate : TokenState()

    object Invalid : TokenState()
}
