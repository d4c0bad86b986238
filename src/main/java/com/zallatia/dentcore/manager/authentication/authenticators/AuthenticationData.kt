/*
 * Carries an authenticator's successful outcome: either a user name, password and method type, or
 * a ready authentication object, which AuthenticationManager.didAuthenticate branches on.
 */
package com.zallatia.dentcore.manager.authentication.authenticators

import com.zallatia.dentcore.model.authentication.AuthenticationMethodType

sealed class AuthenticationData {
    class UserData(val userName: String, val password: String, val method: AuthenticationMethodType) : AuthenticationData()
    class Authentication(val value: com.zallatia.dentcore.model.authentication.Authentication) : AuthenticationData()
}
