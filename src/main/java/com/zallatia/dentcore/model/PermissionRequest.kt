/*
 * Permission requests the app knows, with UNDEFINED first so that its ordinal is 0.
 */
package com.zallatia.dentcore.model

enum class PermissionRequest {
    UNDEFINED,
    READ_CONTACTS,
    READ_PHONE_STATE,
    CALL_PHONE,
    READ_CALL_LOG,
    RECORD_AUDIO,
    CAMERA
}
