/*
 * Carries one cli string for a flash call verification, serializable through
 * kotlinx.serialization.
 */
package com.sinch.verification.core.verification.model.flashcall

import kotlinx.serialization.Serializable

@Serializable
public data class FlashCallVerificationDetails(
    public val cli: String
)
