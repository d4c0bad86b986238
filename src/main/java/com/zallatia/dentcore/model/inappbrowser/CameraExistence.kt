/*
 * Carries whether a camera exists, read from JSON with extra fields ignored.
 */
package com.zallatia.dentcore.model.inappbrowser

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class CameraExistence(
    @JsonProperty("cameraExists") val cameraExists: Boolean
)
