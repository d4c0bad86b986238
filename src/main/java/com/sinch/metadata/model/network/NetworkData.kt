/*
 * Wraps one network type so kotlinx.serialization can encode and decode it.
 */
package com.sinch.metadata.model.network

import kotlinx.serialization.Serializable

/**
 * NetworkType must itself be serializable for this annotation to compile.
 */
@Serializable
data class NetworkData(
    val type: NetworkType
)
