/*
 * Describes an incoming referral link and decides from its referrer fields, and the current
 * registration state, which screen to show.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.manager.AccountManager

class ReferralItem {

    var referrerFirstName: String? = null
    var referrerLastName: String? = null

    var referrerPhone: String? = null
    var referralLink: String? = null

    var channel: String? = null
    var campaignName: String? = null

    enum class REFERRAL_TYPE {
        REFERRED_BY_USER,
        NONE
    }

    /**
     * All three referrer fields must be non-null. Empty strings still count as present.
     */
    val type: REFERRAL_TYPE
        get() = if (referrerPhone != null && referrerFirstName != null && referrerLastName != null) REFERRAL_TYPE.REFERRED_BY_USER else REFERRAL_TYPE.NONE

    enum class REFERRAL_ACTION {
        PRESENT_ONBOARDING,
        PRESENT_ALREADY_REGISTERED,
        NONE // Do nothing, do not present a screen
    }

    /**
     * Indicates what to present to the user that clicked on this
     * referral link
     */
    val action: REFERRAL_ACTION
        get() {
            // The order matters. The registration check runs only for user referrals, and a link
            // without a full referrer never shows a screen.
            return if (this.type == REFERRAL_TYPE.NONE) {
                REFERRAL_ACTION.NONE
            }
            else if (AccountManager.helper.isAlreadyRegistered) {
                REFERRAL_ACTION.PRESENT_ALREADY_REGISTERED
            }
            else {
                REFERRAL_ACTION.PRESENT_ONBOARDING
            }
        }
}
