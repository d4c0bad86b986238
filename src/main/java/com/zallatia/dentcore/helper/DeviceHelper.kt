/*
 * Reads the device's build manufacturer and model and joins them into one display name.
 */
package com.zallatia.dentcore.helper

import android.os.Build

object DeviceHelper {
    fun getDeviceManufacturer(): String {
        return Build.MANUFACTURER
    }

    fun getDeviceModel(): String {
        return Build.MODEL
    }

    fun getDeviceName(): String {
        // For example, SAMSUNG and SM-G950F become Samsung Sm-g950f.
        return this.getDeviceManufacturer()
            .toLowerCase()
            .capitalize() + " " + this.getDeviceModel()
            .toLowerCase()
            .capitalize()
    }
}
