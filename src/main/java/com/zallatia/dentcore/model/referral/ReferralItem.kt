/*
 * Describes an incoming referral and decides what the app should show for it. type classifies the
 * item from its stored fields: a full referrer identity wins over a campaign name, and neither
 * gives NONE. action builds on type and on the login state read from AuthenticationManager. Both
 * values are computed again on every read, so they follow changes to the fields or to the session.
 */
package com.zallatia.dentcore.model.referral

import app.flags.AuthenticationManager
import com.zallatia.dentcore.model.authentication.AuthenticationMode

class ReferralItem {

    val type: REFERRAL_TYPE
        get() {
            // Only null is checked, so empty strings count as present. If any one of the three
            // referrer fields is null, for example when the last name is missing, the item falls
            // through to the campaign check.
            if (referrerPhone != null && referrerFirstName != null && referrerLastName != null) {
                return REFERRAL_TYPE.REFERRED_BY_USER
            }

            return if (campaignName != null) {
                REFERRAL_TYPE.CAMPAIGN
            } else REFERRAL_TYPE.NONE

        }

    val action: REFERRAL_ACTION
        get() {

            // The order matters: a NONE type returns here before login state is read, so a
            // logged-out user with no referral gets NONE, not onboarding.
            if (type == REFERRAL_TYPE.NONE) return REFERRAL_ACTION.NONE

            if (!AuthenticationManager.isLoggedIn) return REFERRAL_ACTION.PRESENT_ONBOARDING

            // A logged-in user gets NONE only while currentAuthMode is the Registration mode,
            // compared by identity. Any other mode yields PRESENT_ALREADY_REGISTERED.
            return if (AuthenticationManager.currentAuthMode === AuthenticationMode.Registration) REFERRAL_ACTION.NONE else REFERRAL_ACTION.PRESENT_ALREADY_REGISTERED

        }
    var campaignName: String? = null

    var referralLink: String? = null

    var channel: String? = null

    var referrerPhone: String? = null

    var referrerFirstName: String? = null

    var referrerLastName: String? = null

    var uniqueIdentifier: String? = null

    /**
     * Equality covers the seven stored properties and leaves out the derived type and action.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ReferralItem

        if (this.campaignName != other.campaignName) return false
        if (this.channel != other.channel) return false
        if (this.referralLink != other.referralLink) return false
        if (this.referrerPhone != other.referrerPhone) return false
        if (this.referrerFirstName != other.referrerFirstName) return false
        if (this.referrerLastName != other.referrerLastName) return false
        if (this.uniqueIdentifier != other.uniqueIdentifier) return false

        return true
    }

    /**
     * Folds the same seven fields as equals, with null counted as 0, so equal items hash alike.
     */
    override fun hashCode(): Int {
        var result = campaignName?.hashCode() ?: 0
        result = 31 * result + (channel?.hashCode() ?: 0)
        result = 31 * result + (referralLink?.hashCode() ?: 0)
        result = 31 * result + (referrerPhone?.hashCode() ?: 0)
        result = 31 * result + (referrerFirstName?.hashCode() ?: 0)
        result = 31 * result + (referrerLastName?.hashCode() ?: 0)
        result = 31 * result + (uniqueIdentifier?.hashCode() ?: 0)
        return result
    }

    enum class REFERRAL_TYPE {
        REFERRED_BY_USER, CAMPAIGN, NONE
    }

    enum class REFERRAL_ACTION {
        PRESENT_ONBOARDING, PRESENT_ALREADY_REGISTERED, NONE
    }
}
