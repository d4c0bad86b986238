/*
 * Answers yes/no questions about the current account's verification state by scanning its list of
 * status items, each a property paired with a state, taken from the account held in
 * DentRepository. Every check returns false when there is no account or no status list.
 * isPhoneVerified builds on hasVerifiedNameAndEmail, so the debug flag in the latter affects only
 * the name and email half of the phone check.
 */
package app.balance

import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.account.AccountStatusItem
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountProperty
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.NotRequired
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.Restricted
import com.zallatia.dentcore.model.account.AccountStatusItem.AccountPropertyStatus.Verified
import app.core.DentRepository
import app.core.MockDataProvider

/**
 * This object contains utility functions to check the status of different account items.
 */
object AccountStatusChecker {
    /**
     * Returns the object itself, so callers can reach it through an instance property.
     */
    val instance: AccountStatusChecker get() = this

    /**
     * True only when some status item marks the Account property itself as Restricted.
     */
    fun isAccountRestricted(): Boolean {

        val result = DentRepository.account?.run {
            status?.any {
                it.property == AccountProperty.Account &&
                        it.state == Restricted
            }
        } ?: return false

        return result
    }

    /**
     * Needs Verified items for FirstName, LastName and Email, all three. The order of the items
     * doesn't matter, and duplicates don't change the result. For example, [FirstName Verified,
     * LastName Verified, Email Pending] gives false.
     */
    fun hasVerifiedNameAndEmail(account: Account? = DentRepository.account): Boolean {
        // With the mock debug flag set, the check passes for any account, even a null one.
        if (MockDataProvider.debugEnabled) return true

        val account = account ?: return false

        var hasVerifiedFirstName = false
        var hasVerifiedLastName = false
        var hasVerifiedEmail = false

        // A null status list returns false. An empty list falls through with all three flags still
        // false.
        account.status?.let {
            it.forEach { item ->
                if (item.property == AccountStatusItem.AccountProperty.FirstName &&
                    item.state == AccountStatusItem.AccountPropertyStatus.Verified) {
                    hasVerifiedFirstName = true
                }
                if (item.property == AccountStatusItem.AccountProperty.LastName &&
                    item.state == AccountStatusItem.AccountPropertyStatus.Verified) {
                    hasVerifiedLastName = true
                }
                if (item.property == AccountStatusItem.AccountProperty.Email &&
                    item.state == AccountStatusItem.AccountPropertyStatus.Verified) {
                    hasVerifiedEmail = true
                }
            }
        } ?: return false

        return hasVerifiedFirstName && hasVerifiedLastName && hasVerifiedEmail
    }

    /**
     * Relies on missingPendingOrNotVerifiedStatusItems from Account, and is true when any item it
     * returns is for Email.
     */
    fun hasUnverifiedEmail(): Boolean {

        val result = DentRepository.account?.run {
            missingPendingOrNotVerifiedStatusItems()?.any {
                 it.property == AccountStatusItem.AccountProperty.Email
            }
        } ?: return false

        return result
    }

    /**
     * Any flash call item whose state is neither Verified nor NotRequired counts as unverified, so
     * states such as Missing or Restricted return true.
     */
    fun hasUnverifiedFlashCall(): Boolean {
        val result = DentRepository.account?.run {
            status?.any {
                it.property == AccountProperty.MsisdnFlashCall &&
                        it.state != AccountPropertyStatus.Verified &&
                        it.state != AccountPropertyStatus.NotRequired
            }
        } ?: return false

        return result
    }

    /**
     * True if either name part has an item in state Missing. Items for other properties are
     * ignored.
     */
    fun hasMissingName(): Boolean {

        val result = DentRepository.account?.run {
            status?.any {
                if (it.property == AccountProperty.FirstName || it.property == AccountProperty.LastName) {
                    it.state == AccountPropertyStatus.Missing
                } else false
            }

        } ?: return false

        return result
    }

    /**
     * Combines the flash call state with hasVerifiedNameAndEmail, passing the same account to
     * both.
     */
    fun isPhoneVerified(account: Account? = DentRepository.account): Boolean {

        var isVerified = false
        account?.status?.forEach {
            // A Restricted Account item ends the scan at once with false, whatever the other items
            // say.
            if (it.property == AccountProperty.Account && it.state == Restricted) {
                return false
            }
            // Verified and NotRequired both count as a passed phone check. With no flash call item
            // at all, isVerified stays false.
            if (it.property == AccountProperty.MsisdnFlashCall && it.state == Verified) {
                isVerified = true
            }
            if (it.property == AccountProperty.MsisdnFlashCall && it.state == NotRequired) {
                isVerified = true
            }
        }
        return hasVerifiedNameAndEmail(account) && isVerified

    }
}
