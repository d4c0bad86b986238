/*
 * Attestation states with raw strings; AttestationData uses NotDetermined's raw string to mean an
 * unset hash.
 */
package com.zallatia.dentcore.model.security

/**
 * App attestation status
 */
enum class AttestationResult(val rawValue: String) {
        NotDetermined("notDetermined"),
        Valid("valid"),
        Invalid("invalid"),
        ApiError("apiError")
}
