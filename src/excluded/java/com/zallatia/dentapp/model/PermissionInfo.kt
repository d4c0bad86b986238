/*
 * Pairs each PermissionRequest code with an Android manifest permission string and looks entries
 * up in either direction in a fixed table. A failed lookup returns the UNDEFINED sentinel rather
 * than null.
 */
package com.zallatia.dentapp.model

import android.Manifest
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.PermissionRequest

class PermissionInfo(requestCode: PermissionRequest, val permissionIdentifier: String) {

    val request: PermissionRequest = requestCode

    /**
     * The enum ordinal serves as the integer request code, so reordering PermissionRequest changes
     * the codes.
     */
    val requestCodeOrdinal: Int
        get() = request.ordinal


    /**
     * The UNDEFINED sentinel always fails here because its request is UNDEFINED.
     */
    fun isValid(): Boolean {
        return request != PermissionRequest.UNDEFINED && permissionIdentifier.isNotEmpty()
    }

    companion object {
        /**
         * Both lookups scan this list in order with firstOrNull, so if two entries matched, the
         * earlier one would win.
         */
        val PERMISSIONS: List<PermissionInfo> by lazy {
            listOf(
                PermissionInfo(PermissionRequest.READ_CONTACTS, Manifest.permission.READ_CONTACTS),
                PermissionInfo(PermissionRequest.READ_PHONE_STATE, Manifest.permission.READ_PHONE_STATE),
                PermissionInfo(PermissionRequest.CALL_PHONE, Manifest.permission.CALL_PHONE),
                PermissionInfo(PermissionRequest.READ_CALL_LOG, Manifest.permission.READ_CALL_LOG),
                PermissionInfo(PermissionRequest.RECORD_AUDIO, Manifest.permission.RECORD_AUDIO)
            )
        }

        val UNDEFINED: PermissionInfo by lazy {
            PermissionInfo(
                    PermissionRequest.UNDEFINED,
                    DentDefines.instance.undefinedIdentifier()
            )
        }

        /**
         * For example, CALL_PHONE returns the CALL_PHONE entry. Any code not in the table,
         * UNDEFINED included, returns the sentinel.
         */
        fun dataForRequestCode(code: PermissionRequest): PermissionInfo {
            return PERMISSIONS.firstOrNull { it.request == code } ?: UNDEFINED
        }

        fun dataPermissionIdentifier(identifier: String): PermissionInfo {
            return PERMISSIONS.firstOrNull { it.permissionIdentifier == identifier } ?: UNDEFINED
        }
    }
}
