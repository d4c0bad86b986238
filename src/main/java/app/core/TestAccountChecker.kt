package app.core

import app.api.ApiConfig

/**
 * Helper to recognize test accounts and test phone numbers.
 */
object TestAccountChecker {

    private const val TEST_USER_NAME = "test.user@mail.example"
    private const val SPECIAL_TEST_NUMBER = "+111122223333444455556666"

    /**
     * Outside production, a number that contains a dot and doesn't have the "+1555" test prefix
     * counts as a test number.
     */
    fun isValidTestNumber(phoneNumber: String): Boolean {
        // Production never recognizes test numbers. Example: "+1.234" counts; "+1555.1" does not.
        if (ApiConfig.environment == ApiConfig.Environment.production) return false
        if (hasTestNumberPrefix(phoneNumber)) return false

        return phoneNumber.contains(".")
    }


    fun isTestUserName(userName: String?): Boolean {
        if (ApiConfig.environment == ApiConfig.Environment.production) return false
        // This is an exact, case-sensitive match; null gives false.
        return userName?.equals(TEST_USER_NAME) ?: false
    }

    /**
     * Unlike the other checks, this one is not limited to non-production environments.
     */
    fun isSpecialTestNumber(phoneNumber: String): Boolean {
        return phoneNumber == SPECIAL_TEST_NUMBER
    }

    fun hasTestNumberPrefix(phoneNumber: String): Boolean {
        return phoneNumber.startsWith("+1555")
    }
}
