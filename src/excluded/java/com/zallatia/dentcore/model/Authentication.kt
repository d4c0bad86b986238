/*
 * Holds tokens read by Jackson, which skips unknown JSON fields, and decides whether they can
 * still be used. setup() should run before the checks: it marks a record that has an access token
 * as the new format by setting version, and fills missing expiry dates from the server-given
 * intervals minus a safety margin. isValid() and getToken() then branch on version, using
 * legacyToken for the old format and accessToken with its expiry date for the new one. The refresh
 * token is checked separately against its own expiry date.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.util.DateUtils
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

/**
 * Container for an [Authentication] Token and methods to check its validity.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Authentication {

    @JsonProperty
    var accessToken: String? = null

    @JsonProperty
    var idToken: String? = null

    @JsonProperty
    var tokenType: String? = null

    @JsonProperty("expiresIn")
    var expiresInInterval: Int? = null

    @JsonProperty("refreshExpiresIn")
    var refreshExpiresInInterval: Int? = null

    @JsonProperty
    var refreshToken: String? = null

    @JsonProperty
    var tokenExpiryDate: Date? = null

    @JsonProperty
    var refreshTokenExpiryDate: Date? = null

    @JsonProperty
    var version: String? = null

    //legacy token used to support the old API
    @JsonProperty("id_token")
    var legacyToken: String? = null


    //region public methods
    fun setup() {
        if (accessToken == null) {
            // Without an access token, version stays null, so isValid() checks only legacyToken.
            tokenExpiryDate = DateUtils.defaultDate()
        } else {
            version = "new_server"
            val localExpiresInInterval = expiresInInterval
            // Dates that are already set are kept, and only missing ones are computed from the
            // intervals.
            if (tokenExpiryDate == null && localExpiresInInterval != null) {
                tokenExpiryDate = calculateExpiryDate(localExpiresInInterval)
            }

            val localRefreshExpiresInInterval = refreshExpiresInInterval
            if (refreshTokenExpiryDate == null && localRefreshExpiresInInterval != null) {
                refreshTokenExpiryDate = calculateExpiryDate(localRefreshExpiresInInterval)
            }
        }
    }

    fun isValid(): Boolean {
        if (version == null) {
            // old token
            val localToken = getToken()
            return localToken != null && localToken.isNotEmpty()
        } else {
            val localToken = accessToken
            // A null expiry date makes the elvis fall back to false, so a new-format token with no
            // date counts as invalid.
            return localToken != null && localToken.isNotEmpty() && tokenExpiryDate?.after(Date()) ?: false
        }
    }

    fun isRefreshTokenVaild(): Boolean {
        val localToken = refreshToken
        return localToken != null && localToken.isNotEmpty() && refreshTokenExpiryDate?.after(Date()) ?: false
    }

    fun getToken(): String? {
        return if(version == null) {
            // old token
            legacyToken
        } else {
            accessToken
        }
    }

    private fun calculateExpiryDate(expiresInInterval: Int): Date {
        return if (expiresInInterval == 0) {
            DateUtils.defaultDate()
        } else {
            // For example, 3600 gives dateAfter(3480), while 100 is clamped to dateAfter(0)
            // instead of going negative; an interval of exactly 0 gets the default date above.
            val intervalForCalculation = (expiresInInterval - timeMargin).let { if (it < 0) 0 else it }
            DateUtils.dateAfter(intervalForCalculation)
        }
    }
    //endregion

    companion object {
        private const val timeMargin = 120    //safety margin subtracted from the server-provided intervals
    }
}
