/*
 * Lists two validation kinds, with constants in lower camel case.
 */
package app.account.onboarding

enum class ValidationType {
    accountValidation,
    phoneNumberValidation
}
