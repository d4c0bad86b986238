package com.zallatia.dentcore.util

import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountStatusItem

object AccountVerificationUtil {

    /**
     * Can be used to determine if an [Account] is verified
     *
     * @param account [Account] to verify. Uses the current account by default
     * @return true if Account is verified otherwise returns false
     */
    fun isComplete(account: Account? = APIManager.account): Boolean {
        // Screenshot mode reports every account as complete, whatever its status items say.
        if (ScreenshotModeManager.isScreenshotModeEnabled) return true

        // A null account or null status counts as incomplete. First name, last name and email each
        // need a Verified item. With duplicates, any single Verified item is enough.
        account?.status?.let {
            var isVerifiedFirstName = false
            var isVerifiedLastName = false
            var isVerifiedEmail = false

            // Loop through all items that are verified and set flag
            it.forEach { item ->
                if (item.property == AccountStatusItem.AccountProperty.FirstName && item.state === AccountStatusItem.AccountPropertyStatus.Verified) {
                    isVerifiedFirstName = true
                }
                if (item.property == AccountStatusItem.AccountProperty.LastName && item.state === AccountStatusItem.AccountPropertyStatus.Verified) {
                    isVerifiedLastName = true
                }
                if (item.property == AccountStatusItem.AccountProperty.Email && item.state === AccountStatusItem.AccountPropertyStatus.Verified) {
                    isVerifiedEmail = true
                }
            }

            return isVerifiedFirstName && isVerifiedLastName && isVerifiedEmail
        }

        return false
    }

    /**
     * Can be used to determine if an [Account] is trusted
     *
     * @param account [Account] to verify. Uses the current account by default
     * @return true if Account is trusted otherwise returns false
     */
    fun isTrusted(account: Account? = APIManager.account): Boolean {
        // A Restricted Account item returns false at once, regardless of order or other items.
        account?.status?.let {
            var isVerifiedFlashCall = false

            // Loop through all items that are verified and set flag
            it.forEach { item ->
                if(item.property == AccountStatusItem.AccountProperty.Account && item.state === AccountStatusItem.AccountPropertyStatus.Restricted)
                    return false

                // Flash call counts when Verified or NotRequired. An account with no flash call
                // item at all is never trusted.
                if (item.property == AccountStatusItem.AccountProperty.MsisdnFlashCall && item.state === AccountStatusItem.AccountPropertyStatus.Verified) {
                    isVerifiedFlashCall = true
                }
                if (item.property == AccountStatusItem.AccountProperty.MsisdnFlashCall && item.state === AccountStatusItem.AccountPropertyStatus.NotRequired) {
                    isVerifiedFlashCall = true
                }
            }

            // Completeness is still required, so screenshot mode affects trust only through
            // isComplete.
            isVerifiedFlashCall = isVerifiedFlashCall && isComplete(account)

            return isVerifiedFlashCall
        }

        return false
    }

    fun isAccountRestricted(): Boolean {
        APIManager.account?.status?.let {
            return it.any { statusItem ->
                statusItem.property == AccountStatusItem.AccountProperty.Account && statusItem.state == AccountStatusItem.AccountPropertyStatus.Restricted
            }
        }

        return false
    }

    /**
     * Determines if the flash call property of the current [Account] is neither verified nor marked as not required
     *
     * @returns `true` if flash call verification is required and the number isn't verified
     */
    fun isFlashCallMissing(): Boolean {
        // Unlike isTrusted, an absent flash call item means nothing is missing, so this returns
        // false.
        APIManager.account?.status?.let {
            return it.any { statusItem ->
                statusItem.property == AccountStatusItem.AccountProperty.MsisdnFlashCall
                        && statusItem.state != AccountStatusItem.AccountPropertyStatus.Verified
                        && statusItem.state != AccountStatusItem.AccountPropertyStatus.NotRequired
            }
        }

        return false
    }

    fun isNameMissing(): Boolean {
        APIManager.account?.status?.let {
            // Only the Missing state counts. A name that is present but unverified is not
            // reported.
            return it.any { statusItem ->
                (statusItem.property == AccountStatusItem.AccountProperty.FirstName || statusItem.property == AccountStatusItem.AccountProperty.LastName)
                        && statusItem.state == AccountStatusItem.AccountPropertyStatus.Missing
            }
        }

        return false
    }

    /**
     * Determines if the required email property isn't verified yet
     *
     * @return `true` if the email isn't verified yet
     */
    fun isEmailNotVerified(): Boolean {
        // A null account or a null list gives false.
        APIManager.account?.missingPendingOrNotVerifiedStatusItems()?.let {
            return it.any { statusItem ->
                statusItem.property == AccountStatusItem.AccountProperty.Email
            }
        }

        return false
    }
}
