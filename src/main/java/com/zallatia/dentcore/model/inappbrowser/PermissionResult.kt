package com.zallatia.dentcore.model.inappbrowser

import com.zallatia.dentcore.model.PermissionStatus
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A payload for describing the device [PermissionStatus].
 *
 * @property permissionStatus a [PermissionStatus] instance for the current state of a given permission
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class PermissionResult(
    @JsonProperty("permissionStatus")
    val permissionStatus: PermissionStatus,
)
