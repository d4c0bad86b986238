/*
 * Holds a contact's name parts, identifier, phone number and image id, and can be passed between
 * Android components as a Parcelable. fullName joins the non-empty name parts, and separateName
 * fills them by splitting one string. The Parcel constructor reads fields in the order
 * writeToParcel writes them.
 */
package com.zallatia.dentcore.model

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class Contact() : Parcelable {
	companion object CREATOR : Parcelable.Creator<Contact> {
		override fun createFromParcel(parcel: Parcel): Contact {
			return Contact(parcel)
		}

		override fun newArray(size: Int): Array<Contact?> {
			return arrayOfNulls(size)
		}
	}

	var firstName: String = ""
	var middleName: String = ""
	var lastName: String = ""
	var identifier: String? = null
	var phoneNumber: String? = null
	var imageId: Long? = null

	fun fullName(): String? {
		var name = if (firstName != "") {
			firstName
		} else {
			""
		}
		if (middleName != "") {
			// If firstName is empty, the result starts with a space; for example, middle "Ann"
			// alone gives " Ann".
			name += " $middleName"
		}
		if (lastName != "") {
			name += " $lastName"
		}
		// Returns null only when all three parts are empty.
		return if (name.isEmpty()) {
			null
		} else {
			name
		}
	}

	// Splits on spaces: first part is the first name, last part the last name, the rest is appended to the middle name
	fun separateName(contactName: String?) {
		// A null name, or a name equal to the phone number, leaves every part unchanged.
		if (contactName != null && contactName != phoneNumber) {
			val completeName = contactName.split(" ")
			firstName = completeName[0]
			// For "A B C D", indices 1..2 append "B C " (with a trailing space) to any existing
			// middleName. With two words or fewer, this range is empty.
			for (i in 1..completeName.size - 2) {
				middleName += completeName[i] + " "
			}
			// A single word sets only firstName and leaves lastName as it was.
			if (completeName.size > 1) {
				lastName = completeName[completeName.size - 1]
			}
		}
	}

	constructor(parcel: Parcel) : this() {
		this.identifier = parcel.readString()
		this.phoneNumber = parcel.readString()
		this.firstName = parcel.readString() ?: ""
		this.middleName = parcel.readString() ?: ""
		this.lastName = parcel.readString() ?: ""
		// imageId travels as a Serializable, so null survives. Anything that is not a Long reads
		// back as null.
		this.imageId = parcel.readSerializable() as? Long
	}

	/**
	 * The write order must match the reads in the Parcel constructor.
	 */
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
}
