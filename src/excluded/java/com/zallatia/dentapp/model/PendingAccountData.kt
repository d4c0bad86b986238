/*
 * Holds the data gathered while an account is being set up or imported, kept in the key-value
 * store of ActivityDataTransportationModel so it can travel between screens as a Bundle or Parcel.
 * Each property reads and writes its own key through the base accessors. Enums are stored as
 * ordinals, and completion and validity are tracked as plain flags.
 */
package com.zallatia.dentapp.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import com.zallatia.dentapp.ui.account.AccountDataImportView
import com.zallatia.dentapp.ui.account.AccountMode

class PendingAccountData: ActivityDataTransportationModel, AccountData {

    override var phoneNumber: String?
        get() = stringForKey("phoneNumber")
        set(value) = setStringForKey("phoneNumber", value)

    override var firstName: String?
        get() = stringForKey("firstName")
        set(value) = setStringForKey("firstName", value)

    override var lastName: String?
        get() = stringForKey("lastName")
        set(value) = setStringForKey("lastName", value)

    override var email: String?
        get() = stringForKey("email")
        set(value) = setStringForKey("email", value)

    var validationCode: String
        get() = stringForKey("validationCode")
        set(value) = setStringForKey("validationCode", value)

    var password: String?
        get() = stringForKey("password")
        set(value) = setStringForKey("password", value)

    /**
     * The ordinal is an index into AccountMode.values(). For example, a stored 1 reads back as the
     * second constant. Reordering AccountMode changes what stored data means, and an index outside
     * the range throws when read.
     */
    var mode: AccountMode
        get() = AccountMode.values()[intForKey("mode")]
        set(value) = setIntForKey("mode", value.ordinal)

    var importType: AccountDataImportView.ImportType
        get() = AccountDataImportView.ImportType.values()[intForKey("importType")]
        set(value) = setIntForKey("importType", value.ordinal)

    var completed: Boolean
        get() = booleanForKey("completed")
        set(value) = setBooleanForKey("completed", value)

    /**
     * Validity looks only at mode. Filled or empty name, phone or code fields do not affect it.
     */
    val isValid: Boolean
        get() = mode != AccountMode.Invalid

    constructor(data: Bundle) : super(data)
    constructor() : super()
    constructor(parcel: Parcel) : super(parcel)

    /**
     * A companion named CREATOR shows up as a static CREATOR field, which Parcelable needs to
     * rebuild instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<PendingAccountData?> {
        override fun createFromParcel(parcel: Parcel) = PendingAccountData(parcel)
        override fun newArray(size: Int) = arrayOfNulls<PendingAccountData>(size)
    }
}
