/*
 * One entry in an account's status list, pairing a property with its state and a user action
 * string, read from JSON with unknown keys ignored. The nested enums map camelCase JSON values to
 * constants through @JsonProperty. AccountData filters lists of these items by property and by
 * state.
 */
package com.zallatia.dentcore.model.account

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class AccountStatusItem() {
    /**
     * All three fields are nullable. An item whose property or state stays null never matches
     * AccountData's property or state filters.
     */
    var property: AccountProperty? = null
    var state: AccountPropertyStatus? = null
    var userAction: String? = null
    /**
     * Joins the three fields with spaces, printing "null" for any unset one.
     */
    override fun toString() = "$property $state $userAction"

    enum class AccountProperty {
        @JsonProperty("account") Account,
        @JsonProperty("email") Email,
        @JsonProperty("pendingEmail") PendingEmail,
        @JsonProperty("msisdnSms") MsisdnSms,
        @JsonProperty("msisdnFlashCall") MsisdnFlashCall,
        @JsonProperty("firstName") FirstName,
        @JsonProperty("lastName") LastName,
        @JsonProperty("carrier") Carrier,
        @JsonProperty("login") Login,
        @JsonProperty("voucher") Voucher,
        @JsonProperty("promotion") Promotion,
        @JsonProperty("esim") Esim,
        @JsonProperty("voice") Voice,
        @JsonProperty("data") Data,
    }

    /**
     * AccountData treats NotVerified, Missing and Pending as the states that still need the user's
     * attention.
     */
    enum class AccountPropertyStatus {
        @JsonProperty("notVerified") NotVerified,
        @JsonProperty("pending") Pending,
        @JsonProperty("verified") Verified,
        @JsonProperty("missing") Missing,
        @JsonProperty("restricted") Restricted,
        @JsonProperty("unrestricted") Unrestricted,
        @JsonProperty("notRequired") NotRequired,
        @JsonProperty("notSupported") NotSupported,
        @JsonProperty("required") Required,
        @JsonProperty("claimed") Claimed,
        @JsonProperty("expired") Expired,
        @JsonProperty("installed") Installed,
        @JsonProperty("uninstalled") Uninstalled
    }
}
