/*
 * Serializable value pairing an endpoint string with its identity type, which defaults to NUMBER.
 */
package com.sinch.verification.core.initiation

import kotlinx.serialization.Serializable

@Serializable
public data class VerificationIdentity(val endpoint: String, val type: VerificationIdentityType = VerificationIdentityType.NUMBER)
