/*
 * Reads manufacturer and model from Build and joins them, each lowercased then capitalized, into
 * one device name.
 */
package app.duration

import android.os.Build

object DeviceInfo {
    val manufacturer: String
        get() = Build.MANUFACTURER

    val model: String
        get() = Build.MODEL

    val deviceName: String
        get() = manufacturer.toLowerCase().capitalize() + " " + model.toLowerCase().capitalize()
}
