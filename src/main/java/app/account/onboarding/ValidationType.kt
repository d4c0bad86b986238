package app.account.onboarding

/**
 * Entries are lowercase, so lookups by name must match that case.
 */
internal enum class ValidationType {
    accountValidation,
    phoneNumberValidation
}
