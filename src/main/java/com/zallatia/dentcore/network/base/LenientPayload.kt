/*
 * An empty Jackson target that accepts any JSON object by ignoring all its properties.
 */
package com.zallatia.dentcore.network.base

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class LenientPayload {
}
