/*
 * Supplies a per-install device identifier: setup() loads it from AppStorage or creates and saves
 * a random UUID, and get returns it afterward. Until setup() has run, get holds an empty string,
 * so callers must call setup() before reading it.
 */
package com.zallatia.dentapp.model

import com.zallatia.dentapp.logging.AppLogger
import com.zallatia.dentapp.storage.AppStorage

import java.util.UUID

object DeviceID {

    private var isSetup = false
    var get = ""
        private set

    fun setup() {
        // Later calls return at once; isSetup is set even when storing failed, so setup is not
        // retried.
        if (isSetup) return
        val storedId = loadFromSharedPrefs()
        if (storedId != null) {
            get = storedId
        } else {
            val newDeviceId = createNewDeviceID()
            val deviceIDCreated = storeNewDeviceID(newDeviceId)
            if (deviceIDCreated) {
                get = newDeviceId
            } else {
                AppLogger.log("Unable to create new device ID")
            }
        }
        isSetup = true
    }


    private fun loadFromSharedPrefs(): String? {
        return AppStorage.deviceIds.load()
    }

    private fun createNewDeviceID(): String {
        return UUID.randomUUID().toString()
    }

    private fun storeNewDeviceID(deviceId: String): Boolean {
        return when {
            deviceId.isBlank() -> {
                AppLogger.log("Cannot store an empty/blank device ID")
                false
            }
            else -> {
                AppStorage.deviceIds.save(deviceId)
                true
            }
        }
    }
}
