package com.zallatia.dentcore.model.authentication

import com.fasterxml.jackson.annotation.JsonProperty
import java.util.HashMap

/**
 * Enum representing the possible authentication methods for a customer
 */
enum class AuthenticationMethodType constructor(val identifier: String) {

    /**
     * User signs in with Google account
     */
    SignInWithGoogle("google-sign-in"),

    /**
     * User signs in with MSISDN.
     */
    SignInWithMSISDN("msisdn"),

    /**
     * User signs in with Web.
     */
    SignInWithWeb("web"),

    /**
     * Unknown authentication method.
     */
    Unknown("unknown"),

    /**
     * User signs in with MSISDN. Deprecated - upgrades to [com.zallatia.dentcore.model.authentication.AuthenticationMethodType.SignInWithMSISDN].
     */
    SignInWithMSISDNDeprecated("sign-in-with-msisdn"),

    /**
     * User signs in with Google account. Deprecated - upgrades to [com.zallatia.dentcore.model.authentication.AuthenticationMethodType.SignInWithGoogle].
     */
    SignInWithGoogleDeprecated("sign-in-with-google"),

    /**
     * User signs in with a user name. Deprecated - upgrades to [com.zallatia.dentcore.model.authentication.AuthenticationMethodType.SignInWithMSISDN].
     */
    @JsonProperty("SignInWithUserName")
    SignInWithUserNameDeprecated("SignInWithUserName");

    companion object {

        /**
         * Exactly the keys of deprecationMapping, which are the three *Deprecated constants.
         */
        val deprecatedMethodTypes: Set<AuthenticationMethodType>
            get() = deprecationMapping.keys

        /**
         * Returns null for any type that is not deprecated, including the current ones.
         */
        fun upgradedMethodTypeForDeprecation(deprecatedMethodType: AuthenticationMethodType): AuthenticationMethodType? {
            return deprecationMapping[deprecatedMethodType]
        }

        /**
         * Two deprecated types map to SignInWithMSISDN, so this mapping cannot be reversed. It is
         * built on first use.
         */
        private val deprecationMapping: HashMap<AuthenticationMethodType, AuthenticationMethodType> by lazy {
            hashMapOf<AuthenticationMethodType, AuthenticationMethodType>().apply {
                put(SignInWithGoogleDeprecated, SignInWithGoogle)
                put(SignInWithMSISDNDeprecated, SignInWithMSISDN)
                put(SignInWithUserNameDeprecated, SignInWithMSISDN)
            }
        }
    }
}
