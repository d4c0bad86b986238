/*
 * Holds a numeric error code, an optional message and a fixed domain.
 */
package com.zallatia.dentapp.model.voip

class VoipError(
    val code: Int,
    val message: String? = null,
) {

    val domain: String = "Voip"
}
