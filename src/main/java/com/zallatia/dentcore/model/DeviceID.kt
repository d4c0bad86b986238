/*
 * Holds one device ID string for the process, filled once by setup(). setup() first asks
 * PreferenceStorage for a stored ID and, only if none comes back, makes a random UUID and stores
 * it. Until setup() has run, or if storing failed, get stays empty.
 */
package com.zallatia.dentcore.model

import app.core.PreferenceStorage
import app.log.Logger
import java.util.UUID

object DeviceID {

    /**
     * Readable everywhere, but only setup() assigns it.
     */
    var get: String = ""
        private set

    private var isSetup: Boolean = false

    fun setup() {
        if (isSetup) {
            // Prevent running more than once.
            return
        }

        val storedDeviceId: String? = loadFromSharedPrefs()

        if (storedDeviceId != null) {
            get = storedDeviceId
        } else {
            // Only try store a new device ID if we had none stored.
            val newDeviceId: String = createNewDeviceID()
            if (storeNewDeviceID(newDeviceId)) {
                get = newDeviceId
            } else {
                Logger.logError("Unable to create new device ID")
            }
        }

        // Set even when storing failed, so a failed setup is not retried by later calls.
        isSetup = true
    }

    private fun loadFromSharedPrefs(): String? {
        return PreferenceStorage.getOrCreateDeviceId()
    }

    private fun createNewDeviceID(): String {
        // A random UUID in its 36-character hyphenated text form.
        return UUID.randomUUID().toString()
    }

    private fun storeNewDeviceID(newDeviceID: String): Boolean {
        if (newDeviceID.isBlank()) {
            Logger.logError("Cannot store an empty/blank device ID")
            return false
        }

        PreferenceStorage.setDeviceId(newDeviceID)
        return true
    }
}
