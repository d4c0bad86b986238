/*
 * Holds the countryId, mcc and mnc strings together as one immutable value.
 */
package com.sinch.metadata.model.sim

import kotlinx.serialization.Serializable

/**
 * Lets kotlinx.serialization encode and decode it by these three property names.
 */
@Serializable
public data class SimMetadata(
    val countryId: String,
    val mcc: String,
    val mnc: String,
)
