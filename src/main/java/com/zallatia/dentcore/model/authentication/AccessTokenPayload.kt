package com.zallatia.dentcore.model.authentication

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The claims of an access token that the app reads.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AccessTokenPayload {
    var authenticationMode: AuthenticationMode? = null
}
