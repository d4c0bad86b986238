/*
 * Person record with a phone number and name parts, readable from JSON and passed as a Parcelable.
 * fullName joins the parts and separateName splits a display name back into them.
 */
package com.zallatia.dentapp.model

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Contact() : Parcelable {
    var identifier: String? = null
    var phoneNumber: String? = null
    var firstName: String = ""
    var middleName: String = ""
    var lastName: String = ""
    var imageId: Long? = null

    /**
     * Joins the non-empty parts with spaces, so Ann, empty, Lee gives "Ann Lee". If all three
     * parts are empty, it returns null.
     */
    fun fullName(): String? {
        var fullName = ""
        if (firstName != "") {
            fullName = firstName
        }
        if (middleName != "") {
            fullName += " $middleName"
        }
        if (lastName != "") {
            fullName += " $lastName"
        }
        if (fullName.isEmpty()) {
            return null
        }
        return fullName
    }

    /**
     * Splits on single spaces: "Ann Marie Lee" sets first to Ann, appends "Marie " to middleName
     * and sets last to Lee. A single word sets only firstName. Nothing happens when the name is
     * null or equals phoneNumber.
     */
    fun separateName(contactName: String?) {
        if (contactName == null || contactName == phoneNumber) return

        val components = contactName.split(" ").toTypedArray()

        firstName = components[0]
        for (i in 1 until components.size - 1) {
            middleName += components[i] + " "
        }
        if (components.size > 1) {
            lastName = components[components.size - 1]
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. imageId is serialized, so a
     * null id reads back as null.
     */
    constructor(parcel: Parcel) : this() {
        identifier = parcel.readString()
        phoneNumber = parcel.readString()
        firstName = parcel.readString()
        middleName = parcel.readString()
        lastName = parcel.readString()
        imageId = parcel.readSerializable() as? Long
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(phoneNumber)
        parcel.writeString(firstName)
        parcel.writeString(middleName)
        parcel.writeString(lastName)
        parcel.writeSerializable(imageId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Contact> {
        override fun createFromParcel(parcel: Parcel): Contact {
            return Contact(parcel)
        }

        override fun newArray(size: Int): Array<Contact?> {
            return arrayOfNulls(size)
        }
    }
}
