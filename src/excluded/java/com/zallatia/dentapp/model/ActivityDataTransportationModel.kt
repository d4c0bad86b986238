/*
 * Wraps a Bundle in typed get and set calls that fall back to defaults. It is made Parcelable by
 * writing just that Bundle, so the whole key set moves between Android components as one unit.
 */
package com.zallatia.dentapp.model

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable

open class ActivityDataTransportationModel(data: Bundle) : Parcelable {

    var data: Bundle = data
        private set

    constructor() : this(Bundle())

    /**
     * Starts with the empty Bundle from the no-arg constructor, then replaces it with the one read
     * here. That read matches the single bundle that writeToParcel writes.
     */
    constructor(parcel: Parcel) : this() {
        data = parcel.readBundle()
    }

    /**
     * Bundle returns the default when the key is missing or holds null. So a null stored through
     * setStringForKey reads back as defaultValue.
     */
    fun stringForKey(key: String, defaultValue: String = ""): String {
        return data.getString(key, defaultValue)
    }

    fun setStringForKey(key: String, value: String?) {
        data.putString(key, value)
    }

    fun intForKey(key: String, defaultValue: Int = 0): Int {
        return data.getInt(key, defaultValue)
    }

    fun setIntForKey(key: String, value: Int) {
        data.putInt(key, value)
    }

    fun doubleForKey(key: String, defaultValue: Double = 0.0): Double {
        return data.getDouble(key, defaultValue)
    }

    fun setDoubleForKey(key: String, value: Double) {
        data.putDouble(key, value)
    }

    fun booleanForKey(key: String, defaultValue: Boolean = false): Boolean {
        return data.getBoolean(key, defaultValue)
    }

    fun setBooleanForKey(key: String, value: Boolean) {
        data.putBoolean(key, value)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * A null parcel makes this a no-op, and nothing is written.
     */
    override fun writeToParcel(parcel: Parcel?, flags: Int) {
        parcel?.writeBundle(data)
    }

    companion object CREATOR : Parcelable.Creator<ActivityDataTransportationModel> {
        override fun createFromParcel(parcel: Parcel): ActivityDataTransportationModel {
            return ActivityDataTransportationModel(parcel)
        }

        override fun newArray(size: Int): Array<ActivityDataTransportationModel?> {
            return arrayOfNulls(size)
        }
    }
}
