/*
 * Pairs each PermissionRequest with its Android manifest permission string and looks entries up by
 * either one. Any lookup that finds nothing returns the single shared UNDEFINED entry.
 */
package com.zallatia.dentcore.model

import android.Manifest

class PermissionInfo(requestCode: PermissionRequest, val permissionIdentifier: String) {

    val request: PermissionRequest = requestCode

    /**
     * Derived from enum order, so READ_CONTACTS gives 1 because UNDEFINED comes first; reordering
     * PermissionRequest changes these codes.
     */
    val requestCodeOrdinal: Int
        get() = request.ordinal

    /**
     * The shared UNDEFINED entry fails both checks, so any lookup miss reports invalid.
     */
    val isValid: Boolean
        get() = request != PermissionRequest.UNDEFINED && permissionIdentifier.isNotEmpty()

    companion object {
        // Built once on first use; each request and permission string appears only once, so each
        // lookup can match at most one entry.
        val PERMISSIONS: List<PermissionInfo> by lazy { listOf(
            PermissionInfo(PermissionRequest.READ_CONTACTS, Manifest.permission.READ_CONTACTS),
            PermissionInfo(PermissionRequest.READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE),
            PermissionInfo(PermissionRequest.CALL_PHONE, Manifest.permission.CALL_PHONE),
            PermissionInfo(PermissionRequest.READ_CALL_LOG, Manifest.permission.READ_CALL_LOG),
            PermissionInfo(PermissionRequest.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO),
            PermissionInfo(PermissionRequest.CAMERA, Manifest.permission.CAMERA))
        }

        val UNDEFINED: PermissionInfo by lazy { PermissionInfo(PermissionRequest.UNDEFINED, "") }

        fun dataForRequestCode(code: PermissionRequest) : PermissionInfo {
            // UNDEFINED itself is not in the list, so asking for UNDEFINED also falls through to
            // the fallback.
            return PERMISSIONS.firstOrNull { info: PermissionInfo ->
                info.request==code
            } ?: UNDEFINED
        }

        // The match is exact, so an unknown or differently cased permission string yields
        // UNDEFINED.
        fun dataPermissionIdentifier(identifier: String): PermissionInfo {
            return PERMISSIONS.firstOrNull { info: PermissionInfo ->
                info.permissionIdentifier==identifier
            } ?: UNDEFINED
        }
    }
}
