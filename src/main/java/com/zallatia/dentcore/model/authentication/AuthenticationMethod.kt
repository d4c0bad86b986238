package com.zallatia.dentcore.model.authentication

import com.zallatia.dentcore.model.Style
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.ArrayList

/**
 * This class contains information about an authentication method and its modes
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class AuthenticationMethod {
    /**
     * The name of the authentication method (to be displayed to a user)
     */
    @com.fasterxml.jackson.annotation.JsonProperty("displayName")
    var displayName: String? = null

    /**
     * The icon to be displayed alongside the authentication method
     */
    @com.fasterxml.jackson.annotation.JsonProperty("icon")
    var icon: String? = null

    /**
     * The modes supported by the authentication method
     */
    @com.fasterxml.jackson.annotation.JsonProperty("modes")
    var modes: List<AuthenticationMode> = ArrayList()

    /**
     * The type of authentication method.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("authenticationType")
    var authenticationTypeRaw: String = ""

    /**
     * The style that should be applied to the authentication modes
     */
    @com.fasterxml.jackson.annotation.JsonProperty("style")
    var style: Style? = null

    /**
     * The url to which the user can be taken to perform a login
     */
    @com.fasterxml.jackson.annotation.JsonProperty("loginUrl")
    var loginUrl: String? = null

    /**
     * The url to which the user can be taken to perform a registration
     */
    @com.fasterxml.jackson.annotation.JsonProperty("registrationUrl")
    var registrationUrl: String? = null

    /**
     * The url to which the user can be taken to perform a password change
     */
    @com.fasterxml.jackson.annotation.JsonProperty("passwordResetUrl")
    var passwordChangeUrl: String? = null

    /**
     * An appearance property for the authentication method, indicating if it the method should be styled according to it's type, or to
     * match the native default authentication methods.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("appearanceType")
    var appearanceType: AppearanceType? = null

    /**
     * An index used to specify the relative ordering of the authentication method.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("sortIndex")
    var sortIndex: Int? = null

    /**
     * Gets the authentication method type.
     */
    val authenticationMethodType: AuthenticationMethodType
        get() {
            // Google and MSISDN need an exact identifier match, but any raw value starting with
            // "web" counts as web. The deprecated identifiers fall through to Unknown here.
            return when {
                authenticationTypeRaw == AuthenticationMethodType.SignInWithGoogle.identifier -> AuthenticationMethodType.SignInWithGoogle
                authenticationTypeRaw == AuthenticationMethodType.SignInWithMSISDN.identifier -> AuthenticationMethodType.SignInWithMSISDN
                authenticationTypeRaw.startsWith(AuthenticationMethodType.SignInWithWeb.identifier) -> AuthenticationMethodType.SignInWithWeb
                else -> AuthenticationMethodType.Unknown
            }
        }

    /**
     * The consumer-targeted appearance of an authentication method.
     */
    enum class AppearanceType {
        /**
         * Default Jackson enum handling matches these constant names as written, so renaming them
         * changes which JSON values are accepted.
         */
        styled,
        native_
    }

    /**
     * Hashes the same fields that equals compares, so equal instances get equal hashes. A null
     * sortIndex contributes 0.
     */
    override fun hashCode(): Int {
        var result = modes.hashCode()
        result = 31 * result + (displayName?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (style?.hashCode() ?: 0)
        result = 31 * result + (loginUrl?.hashCode() ?: 0)
        result = 31 * result + (registrationUrl?.hashCode() ?: 0)
        result = 31 * result + (appearanceType?.hashCode() ?: 0)
        result = 31 * result + (passwordChangeUrl?.hashCode() ?: 0)
        result = 31 * result + (sortIndex ?: 0)
        result = 31 * result + authenticationTypeRaw.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        // Exact class comparison rejects subclasses; the is-check below only smart-casts other.
        if (javaClass != other?.javaClass) {
            return false
        }

        if (other !is AuthenticationMethod) {
            return false
        }

        if (modes != other.modes) {
            return false
        }
        if (displayName != other.displayName) {
            return false
        }
        if (icon != other.icon) {
            return false
        }
        if (style != other.style) {
            return false
        }
        if (loginUrl != other.loginUrl) {
            return false
        }
        if (registrationUrl != other.registrationUrl) {
            return false
        }
        // Identity comparison works here because each enum constant is a single instance.
        if (appearanceType !== other.appearanceType) {
            return false
        }
        if (passwordChangeUrl != other.passwordChangeUrl) {
            return false
        }
        if (sortIndex != other.sortIndex) {
            return false
        }
        if (authenticationTypeRaw != other.authenticationTypeRaw) {
            return false
        }

        return true
    }

    /**
     * Checks whether the authentication method valid for the specified authentication mode and is ready to be used.
     * @param mode The authentication mode
     */
    fun isValidFor(mode: AuthenticationMode): Boolean = when (mode) {
        // This when has no else branch, so a new AuthenticationMode value will not compile here
        // until it is handled.
        AuthenticationMode.Registration -> isValidForRegistration
        AuthenticationMode.Login -> isValidForLogin
    }

    /**
     * checks whether this authentication method is valid for sign in and is ready to be used.
     */
    private val isValidForLogin: Boolean
        get() = when (authenticationMethodType) {
            // Web also needs a login URL. Unknown is never valid. Other known types only need the
            // mode listed.
            AuthenticationMethodType.SignInWithWeb -> isValidForWebLogin
            AuthenticationMethodType.Unknown -> false
            else -> modes.contains(AuthenticationMode.Login)
        }

    /**
     * checks whether this authentication method is valid for registration and is ready to be used.
     */
    private val isValidForRegistration: Boolean
        get() = when (authenticationMethodType) {
            // Same rules as login, with the registration mode and registrationUrl.
            AuthenticationMethodType.SignInWithWeb -> isValidForWebRegistration
            AuthenticationMethodType.Unknown -> false
            else -> modes.contains(AuthenticationMode.Registration)
        }

    /**
     * Checks whether this method is valid for sign in using web and is ready to be used.
     */
    private val isValidForWebLogin: Boolean
        get() {
            // Repeats the type check so the property stays correct when read outside
            // isValidForLogin.
            if (authenticationMethodType != AuthenticationMethodType.SignInWithWeb) {
                return false
            }

            // Both conditions must hold: the Login mode is listed and loginUrl is non-null and
            // non-empty.
            return if (!modes.contains(AuthenticationMode.Login)) {
                false
            } else !(loginUrl == null || loginUrl!!.isEmpty())

        }

    /**
     * Checks whether the authentication method is valid for registration using web and is ready to be used.
     */
    private val isValidForWebRegistration: Boolean
        get() {
            if (authenticationMethodType != AuthenticationMethodType.SignInWithWeb) {
                return false
            }

            // Both conditions must hold: the Registration mode is listed and registrationUrl is
            // non-null and non-empty.
            return if (!modes.contains(AuthenticationMode.Registration)) {
                false
            } else !(registrationUrl == null || registrationUrl!!.isEmpty())

        }
}
