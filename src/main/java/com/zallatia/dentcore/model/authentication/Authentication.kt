package com.zallatia.dentcore.model.authentication

import app.duration.DateUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.Date

/**
 * This class contains information about a user's authentication
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Authentication {

    /**
     * Reads the JSON key "id_token", while idToken below reads "idToken"; the two are separate
     * fields.
     */
    @com.fasterxml.jackson.annotation.JsonProperty("id_token")
    var legacyToken: String? = null

    /**
     * The Access Token.
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var accessToken: String? = null

    /**
     * The identity token
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var idToken: String? = null

    /**
     * The refresh token.
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var refreshToken: String? = null

    /**
     * How long until the access token expires (time interval from now)
     */
    @com.fasterxml.jackson.annotation.JsonProperty("expiresIn")
    var expiresInInterval: Int? = null

    /**
     * How long until the refresh token expires (time interval from now)
     */
    @com.fasterxml.jackson.annotation.JsonProperty("refreshExpiresIn")
    var refreshExpiresInInterval: Int? = null

    /**
     * The type of token
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var tokenType: String? = null

    /**
     * The date when the access token expires
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var tokenExpiryDate: Date? = null

    /**
     * The date when the refresh token expires
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var refreshTokenExpiryDate: Date? = null

    /**
     * Whether the authentication is deactivated
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var isDeactivated: Boolean = false

    /**
     * The version of the authentication
     */
    @com.fasterxml.jackson.annotation.JsonProperty
    var version: String? = null

    /**
     * Returns whether this authentication is valid.
     */
    val isValid: Boolean
        get() {
            // With no version, only a non-empty legacy token is required and no expiry date is
            // checked.
            if (version == null) {
                return token != null && token?.isEmpty() != true
            }
            // Once versioned, this needs a non-empty access token and an expiry strictly after
            // now; a null expiry counts as invalid.
            return if (accessToken == null || accessToken!!.isEmpty()) {
                false
            } else tokenExpiryDate != null && tokenExpiryDate!!
                .compareTo(Date()) > 0
        }

    /**
     * Returns whether this authentication has a refresh token that has not expired yet.
     */
    val isRefreshTokenValid: Boolean
        get() = if (refreshToken == null || refreshToken!!.isEmpty()) {
            false
        } else refreshTokenExpiryDate != null && refreshTokenExpiryDate!!.compareTo(Date()) > 0

    /**
     * The access token information
     */
    @get:JsonIgnore
    val accessTokenData: AccessToken? by lazy {
        // An empty string counts as no token. The result is cached on first read, so later changes
        // to accessToken are not reflected.
        accessToken?.takeIf { it.isNotEmpty() }?.let { AccessToken(it) }
    }

    /**
     * Returns the legacy token, or the access token once a version is set
     */
    val token: String?
        get() {
            // setup() sets version only when an access token is present, which switches this from
            // legacyToken to accessToken.
            return if (version == null) {
                legacyToken
            } else accessToken
        }

    /**
     * Sets up the authentication given parsed fields.
     */
    fun setup() {
        // Without an access token, version stays null, so token and isValid keep using
        // legacyToken.
        if (accessToken == null) {
            tokenExpiryDate = DateUtils.farFutureDate()
            return
        }
        // isValid and token both branch on version being non-null.
        version = "new_server"

        val expiresIn = expiresInInterval
        // An expiry date already present in the parsed data wins; the interval only fills in a
        // missing date.
        if (tokenExpiryDate == null && expiresIn != null) {
            tokenExpiryDate = calculateExpiryDate(expiresIn)
        }

        val refreshExpiresIn = refreshExpiresInInterval
        if (refreshTokenExpiryDate == null && refreshExpiresIn != null) {
            refreshTokenExpiryDate = calculateExpiryDate(refreshExpiresIn)
        }
    }

    /**
     * Calculates the expiry date, subtracting a small margin from the interval
     * @param interval The interval
     */
    private fun calculateExpiryDate(interval: Int): Date {
        // A zero interval returns DateUtils.farFutureDate() instead of a date computed from the interval.
        return if (interval == 0) {
            DateUtils.farFutureDate()
        } else {
            // The margin is subtracted and clamped at zero: 300 becomes 298, and 1 or any negative
            // value becomes 0.
            val deductedInterval = if (interval - timeMargin < 0) 0 else interval - timeMargin
            DateUtils.dateAfterSeconds(deductedInterval.toLong())
        }
    }

    /**
     * Compares every serialized field; derived values such as accessTokenData and isValid are not
     * compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Authentication) return false

        if (isDeactivated != other.isDeactivated) return false
        if (legacyToken != other.legacyToken) return false
        if (accessToken != other.accessToken) return false
        if (idToken != other.idToken) return false
        if (refreshToken != other.refreshToken) return false
        if (expiresInInterval != other.expiresInInterval) return false
        if (refreshExpiresInInterval != other.refreshExpiresInInterval) return false
        if (tokenType != other.tokenType) return false
        if (tokenExpiryDate != other.tokenExpiryDate) return false
        if (refreshTokenExpiryDate != other.refreshTokenExpiryDate) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        var result = isDeactivated.hashCode()
        result = 31 * result + (legacyToken?.hashCode() ?: 0)
        result = 31 * result + (accessToken?.hashCode() ?: 0)
        result = 31 * result + (idToken?.hashCode() ?: 0)
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + (expiresInInterval ?: 0)
        result = 31 * result + (refreshExpiresInInterval ?: 0)
        result = 31 * result + (tokenType?.hashCode() ?: 0)
        result = 31 * result + (tokenExpiryDate?.hashCode() ?: 0)
        result = 31 * result + (refreshTokenExpiryDate?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    companion object {

        /**
         * Subtracted from every nonzero interval in calculateExpiryDate.
         */
        private const val timeMargin = 2
    }
}
