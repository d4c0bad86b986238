package com.zallatia.dentcore.model.referral

/**
 * Which referral message the app shows; the server names it in the referral configuration.
 */
enum class ReferralMessageTemplateType {
    InstallESim,
}
