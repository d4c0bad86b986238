/*
 * Pairs an authentication method type with an authentication, both read from JSON; unknown fields
 * are skipped and missing ones stay null.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class AuthenticationResultPayload {
    var authenticationMethod: AuthenticationMethodType? = null
    var authentication: Authentication? = null
}
