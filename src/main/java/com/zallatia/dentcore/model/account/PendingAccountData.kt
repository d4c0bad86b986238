/*
 * Carries account details gathered during login or registration, stored under string keys through
 * the base class accessors, so the object can be built from a Parcel or a Bundle. It exposes these
 * details through the AccountData interface. Enums are stored as their ordinals, and accountStatus
 * is always null, so the interface's status helpers find nothing.
 */
package com.zallatia.dentcore.model.account

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zallatia.dentcore.model.ActivityDataTransportationModel

class PendingAccountData : ActivityDataTransportationModel, AccountData {
    constructor() : super()

    constructor(parcel: Parcel) : super(parcel)

    constructor(data: Bundle) : super(data)

    /**
     * Rebuilds instances from a Parcel through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PendingAccountData> {
        override fun createFromParcel(parcel: Parcel) = PendingAccountData(parcel)

        override fun newArray(size: Int): Array<PendingAccountData?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * The !! makes this getter throw when stringForKey yields null.
     */
    var validationCode: String
        get() { return stringForKey("validationCode")!! }
        set(value) { setStringForKey("validationCode", value) }

    var password: String?
        get() { return stringForKey("password") }
        set(value) { setStringForKey("password", value) }

    override var phoneNumber: String?
        get() { return stringForKey("phoneNumber") }
        set(value) { setStringForKey("phoneNumber", value) }

    /**
     * Stored as the enum ordinal, so reordering ImportType changes what stored values decode to,
     * and an out-of-range int throws. Example: a stored 1 decodes to Google.
     */
    var importType: AccountData.ImportType
        get() { return AccountData.ImportType.values()[intForKey("importType")] }
        set(value) { setIntForKey("importType", value.ordinal) }

    /**
     * Uses the same ordinal storage as importType; a stored 0 decodes to Invalid.
     */
    var mode: AccountMode
        get() { return AccountMode.values()[intForKey("mode")] }
        set(value) { setIntForKey("mode", value.ordinal) }

    var completed: Boolean
        get() { return booleanForKey("completed") }
        set(value) { setBooleanForKey("completed", value) }

    override var firstName: String?
        get() { return stringForKey("firstName") }
        set(value) { setStringForKey("firstName", value) }

    override var lastName: String?
        get() { return stringForKey("lastName") }
        set(value) { setStringForKey("lastName", value) }

    override var email: String?
        get() { return stringForKey("email") }
        set(value) { setStringForKey("email", value) }

    /**
     * False only for AccountMode.Invalid.
     */
    val isValid: Boolean
        get() {
            return mode != AccountMode.Invalid
        }

    /**
     * Kept in an ordinary field rather than through the key accessors.
     */
    override var editableProperties: List<AccountStatusItem.AccountProperty>? = null
    /**
     * Always null, so filterStatusItemsForProperty returns null and the list helpers return empty
     * lists.
     */
    override val accountStatus: ArrayList<AccountStatusItem>? get() = null
}
