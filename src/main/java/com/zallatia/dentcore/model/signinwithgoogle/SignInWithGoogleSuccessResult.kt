/*
 * Carries the optional token and profile fields from a successful Google sign-in.
 */
package com.zallatia.dentcore.model.signinwithgoogle

data class SignInWithGoogleSuccessResult (val identityToken: String?, val firstName: String?, val lastName: String?, val email: String?)
