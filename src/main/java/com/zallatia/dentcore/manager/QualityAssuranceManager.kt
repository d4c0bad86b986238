/*
 * Decides whether a phone number is a test number. The flashcall and support-dialog checks return
 * false on production servers; the crash-test check applies on every server. A flashcall test
 * number must contain a dot and must not start with +1555.
 */
package com.zallatia.dentcore.manager

import com.zallatia.dentcore.network.ServerConfiguration

object QualityAssuranceManager {

    fun isFlashcallTestNumber(phoneNumber: String): Boolean {
        // make sure we are not running on production
        if (ServerConfiguration.serverType() == ServerConfiguration.ServerType.production) {
            return false
        }

        // check if pattern matches a Hollywood number
        if (isHollywoodNumber(phoneNumber)) {
            return false
        }

        // and finally test phone numbers must contain a dot
        if (!phoneNumber.contains(".")) {
            return false
        }

        return true
    }

    fun isHollywoodNumber(phoneNumber: String): Boolean {
        // Only a leading match counts. Example: "+15551234567" returns true, while "+4915551234"
        // returns false because "+1555" is not at its start.
        if (!phoneNumber.startsWith("+1555")) {
            return false
        }

        return true
    }

    private const val crashTestPhoneNumber = "+111122223333444455556666"

    fun isCrashTestNumber(phoneNumber: String): Boolean {
        return phoneNumber == crashTestPhoneNumber
    }

    private const val supportDialogTestPhoneNumber = "+1555665123"

    fun isSupportDialogTestPhoneNumber(phoneNumber: String?): Boolean {
        if (ServerConfiguration.serverType() == ServerConfiguration.ServerType.production) {
            return false
        }
        if (phoneNumber == null) {
            return false
        }

        return phoneNumber == supportDialogTestPhoneNumber
    }

}
