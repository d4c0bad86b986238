/*
 * Request kinds for contacts, phone state, calls, call log and audio, plus UNDEFINED.
 */
package com.zallatia.dentapp.ui

enum class PermissionRequest {
    UNDEFINED,
    READ_CONTACTS,
    READ_PHONE_STATE,
    CALL_PHONE,
    READ_CALL_LOG,
    RECORD_AUDIO
}
