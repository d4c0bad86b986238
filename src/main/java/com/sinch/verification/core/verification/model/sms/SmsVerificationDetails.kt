/*
 * Carries one code string for an SMS verification, serializable through kotlinx.serialization.
 */
package com.sinch.verification.core.verification.model.sms

import kotlinx.serialization.Serializable

@Serializable
public data class SmsVerificationDetails(
    public val code: String
)
