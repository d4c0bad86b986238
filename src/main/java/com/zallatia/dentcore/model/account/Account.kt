/*
 * Models a user account read from JSON and exposes it through the AccountData interface. Several
 * JSON keys are mapped onto clearer property names, and the phone number is an alias of the login
 * name. The per-property status list drives the flash-call verification check.
 */
package com.zallatia.dentcore.model.account

import com.zallatia.dentcore.model.PrivacyPolicyStatus
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountProperty
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Account : AccountData {
    var id: Int = -1

    @JsonProperty("uid")
    var userId: String? = null

    @JsonProperty("login")
    var userName: String? = null

    override var email: String? = null
    override var firstName: String? = null
    override var lastName: String? = null

    var activated: Boolean = true

    @JsonProperty("langKey")
    var languageCode: String? = null

    @JsonProperty("imageUrl")
    var imageUrlString: String? = null

    var status: ArrayList<AccountStatusItem>? = null
    override val accountStatus: ArrayList<AccountStatusItem>?
        get() {
            return status
        }

    override val flashCallVerificationRequired: Boolean
        get() {
            // True only if some status item is a flash-call MSISDN entry still marked NotVerified,
            // and a missing list counts as no verification needed.
            val status = this.status ?: return false

            for (status in status) {
                if (status.property == AccountProperty.MsisdnFlashCall
                    && status.state == AccountPropertyStatus.NotVerified) {
                    return true
                }
            }

            return false
        }

    /**
     * Reads and writes userName, so setting a phone number changes the value mapped to the JSON
     * login key.
     */
    override var phoneNumber: String?
        get() = userName
        set(value) {
            userName = value
        }

    @JsonProperty("pendingEmail")
    var pendingEmail: String? = null

    @JsonProperty("privacyPolicyStatus")
    var privacyPolicyStatus: PrivacyPolicyStatus? = null

    @JsonProperty("editableProperties")
    override var editableProperties: List<AccountProperty>? = null

    fun fullName(): String {
        // Joins both names with one space, falls back to whichever one is present, and returns an
        // empty string when neither is set.
        return if (firstName != null && lastName != null) {
            firstName + " " + lastName
        } else if (firstName != null) {
            firstName.toString()
        } else if (lastName != null) {
            lastName.toString()
        } else {
            ""
        }
    }
}
