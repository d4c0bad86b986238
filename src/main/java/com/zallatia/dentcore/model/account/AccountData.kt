/*
 * Models a user account's names, email, phone number and per-property status list, and derives
 * from them an editability check, a display name and filtered status lists. Implementers supply
 * the stored properties, and the default methods read only accountStatus and editableProperties.
 * The status helpers build on one another: the single-status filter wraps the list filter, and
 * missingPendingOrNotVerifiedStatusItems starts from the list filter's result.
 */
package com.zallatia.dentcore.model.account

import app.api.ApiConfig

interface AccountData {
    enum class ImportType {
        Facebook,
        Google,
        Manually
    }

    val accountStatus: java.util.ArrayList<AccountStatusItem>?

    var email: String?

    var firstName: String?

    var lastName: String?

    var phoneNumber: String?
    var editableProperties: List<AccountStatusItem.AccountProperty>?

    /*****************
    Computed getters
     */
    val flashCallVerificationRequired: Boolean get() = false

    fun isEmailEditingEnabled() = isEditingEnabled(AccountStatusItem.AccountProperty.Email, true)

    /**
     * On API v1 the editable list is ignored and the caller's default is returned. Otherwise the
     * property must appear in editableProperties, and a null list means not editable. Example: not
     * v1, editableProperties = [FirstName], Email gives false.
     */
    fun isEditingEnabled(accountProperty: AccountStatusItem.AccountProperty?, defaultValueV1: Boolean): Boolean {
        return if (ApiConfig.instance.apiVersion == ApiConfig.ApiVersion.v1) {
            defaultValueV1
        } else {
            editableProperties?.contains(accountProperty) ?: false
        }
    }

    val fullName: String
        get() {
            val fName = firstName ?: ""
            val lName = lastName ?: ""

            // Example: first "Ann" and last null gives "Ann " trimmed to "Ann"; both null gives an
            // empty string.
            return "$fName $lName".trim()
        }

    /**
     * Returns only the first item for the property, or null when accountStatus is null or has no
     * such item.
     */
    fun filterStatusItemsForProperty(property: AccountStatusItem.AccountProperty) = accountStatus?.firstOrNull { it.property == property }

    fun filterStatusItemsForPropertyStatus(propertyStatus: AccountStatusItem.AccountPropertyStatus) = filterStatusItemsForPropertyStatus(listOf(propertyStatus))

    fun filterStatusItemsForPropertyStatus(propertyStatus: List<AccountStatusItem.AccountPropertyStatus>): List<AccountStatusItem> {
        accountStatus?.let {
            // An empty list is returned as is rather than as a filtered copy, while a null
            // accountStatus falls through to a new empty list.
            if (it.isEmpty()) return it
            // Items whose state is null never match, since the wanted statuses are non-null.
            return it.filter { item -> propertyStatus.contains(item.state) }
        }

        return emptyList()
    }

    val firstNameStatus get() = filterStatusItemsForProperty(AccountStatusItem.AccountProperty.FirstName)
    val lastNameStatus get() = filterStatusItemsForProperty(AccountStatusItem.AccountProperty.LastName)
    val emailStatus get() = filterStatusItemsForProperty(AccountStatusItem.AccountProperty.Email)
    val pendingEmailStatus get() = filterStatusItemsForProperty(AccountStatusItem.AccountProperty.PendingEmail)
    // Status items that are not verified, missing or pending; with mergeEmailStatus the email item is dropped when a pending email item exists
    fun missingPendingOrNotVerifiedStatusItems(mergeEmailStatus: Boolean = false): List<AccountStatusItem> {
        val triggerStatus = listOf(AccountStatusItem.AccountPropertyStatus.NotVerified, AccountStatusItem.AccountPropertyStatus.Missing, AccountStatusItem.AccountPropertyStatus.Pending)
        val status = filterStatusItemsForPropertyStatus(triggerStatus).toMutableList()

        if (mergeEmailStatus) {
            val email = status.firstOrNull { it.property == AccountStatusItem.AccountProperty.Email }
            val pendingEmail = status.firstOrNull { it.property == AccountStatusItem.AccountProperty.PendingEmail }

            // Only the first Email item is removed, and only when both items passed the filter.
            // Example: Email notVerified and PendingEmail pending leaves only PendingEmail.
            if ((email != null) && (pendingEmail != null)) {
                status.remove(email)
            }

            return status
        }

        return status
    }
}
