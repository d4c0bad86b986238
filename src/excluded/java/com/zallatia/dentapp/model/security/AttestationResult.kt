/*
 * Lists the four attestation outcomes, each carrying a string raw value.
 */
package com.zallatia.dentapp.model.security

enum class AttestationResult(val rawValue: String) {
    NotDetermined("notDetermined"),
    Valid("valid"),
    Invalid("invalid"),
    ApiError("apiError")
}
