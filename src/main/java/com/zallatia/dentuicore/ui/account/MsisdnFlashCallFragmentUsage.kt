/*
 * Enumerates two usages: account validation and phone number validation.
 */
package com.zallatia.dentuicore.ui.account

enum class MsisdnFlashCallFragmentUsage {
    accountValidation,
    phoneNumberValidation
}
