/*
 * Carries a successful sign-in's data: either a finished Authentication, or the raw user name,
 * password and method type.
 */
package app.authentication

import com.zallatia.dentcore.model.authentication.Authentication
import com.zallatia.dentcore.model.authentication.AuthenticationMethodType

sealed class AuthenticationData {
    class Authenticated(
        val authentication: Authentication
    ) : AuthenticationData()

    class Credentials(
        val userName: String,
        val password: String,
        val method: AuthenticationMethodType
    ) : AuthenticationData()
}
