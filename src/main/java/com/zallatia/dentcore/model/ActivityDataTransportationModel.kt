/*
 * Carries typed key/value pairs between Android components by wrapping a Bundle in a Parcelable.
 * Every getter and setter delegates straight to that one Bundle. Parceling writes the whole
 * Bundle, and the Parcel constructor reads it back.
 */
package com.zallatia.dentcore.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import app.log.Logger

open class ActivityDataTransportationModel: Parcelable
{
	// Only this class can replace the Bundle. The setters change this same Bundle object in place.
	var data: Bundle = Bundle()
		private set

	companion object CREATOR : Parcelable.Creator<ActivityDataTransportationModel>
	{
		override fun createFromParcel(parcel: Parcel): ActivityDataTransportationModel
		{
			return ActivityDataTransportationModel(parcel)
		}

		override fun newArray(size: Int): Array<ActivityDataTransportationModel?>
		{
			return arrayOfNulls(size)
		}
	}

	@Suppress("unused")
	constructor(data: Bundle)
	{
		this.data = data
	}

	constructor() : this(Bundle())

	constructor(parcel: Parcel) : this()
	{
		// readBundle can return null. An empty Bundle is used instead, so data is never null, and
		// a warning is logged.
		this.data = parcel.readBundle() ?: Bundle().also {
			Logger.logWarning("Couldn't read Bundle from Parcel $parcel")
		}
	}

	@Suppress("MemberVisibilityCanBePrivate", "unused")
	fun intForKey(key: String, defaultValue: Int = 0): Int
	{
		// A missing key, or a value of another type, yields defaultValue.
		return data.getInt(key, defaultValue)
	}

	fun setIntForKey(key: String, value: Int)
	{
		data.putInt(key, value)
	}

	@Suppress("MemberVisibilityCanBePrivate")
	fun booleanForKey(key: String, defaultValue: Boolean = false): Boolean
	{
		return data.getBoolean(key, defaultValue)
	}

	@Suppress("unused")
	fun setBooleanForKey(key: String, value: Boolean)
	{
		data.putBoolean(key, value)
	}

	@Suppress("unused")
	fun doubleForKey(key: String, defaultValue: Double = 0.0): Double
	{
		return data.getDouble(key, defaultValue)
	}

	@Suppress("unused")
	fun setDoubleForKey(key: String, value: Double)
	{
		data.putDouble(key, value)
	}

	@Suppress("unused")
	fun setStringForKey(key: String, value: String?)
	{
		data.putString(key, value)
	}

	@Suppress("MemberVisibilityCanBePrivate")
	fun stringForKey(key: String, defaultValue: String = ""): String
	{
		// Bundle.getString returns defaultValue when the key is missing or holds null. So a null
		// stored through setStringForKey reads back as the default.
		return data.getString(key, defaultValue)
	}

	override fun describeContents(): Int
	{
		return 0
	}

	override fun writeToParcel(parcel: Parcel, flags: Int)
	{
		// Writes only the Bundle, which matches the single readBundle in the Parcel constructor.
		parcel.writeBundle(data)
	}
}
