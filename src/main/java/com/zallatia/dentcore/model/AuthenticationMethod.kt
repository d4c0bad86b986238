/*
 * Lists the sign-in methods, each paired with its server name.
 */
package com.zallatia.dentcore.model

enum class AuthenticationMethod(val serverName: String) {
    SignInWithGoogle("sign-in-with-google"),
    SignInWithUserName("sign-in-with-msisdn")
}
