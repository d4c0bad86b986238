package com.zallatia.dentcore.model.authentication

/**
 * Whether a sign-in registers a new account or logs in to an existing one.
 */
enum class AuthenticationMode {
    Registration,
    Login,
}
