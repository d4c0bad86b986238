/*
 * An open base type that pairs a display title with a numeric code.
 */
package com.zallatia.dentcore.helper

open class ValidationError(
    var title: String,
    var code: Int
) {
    companion object
}
