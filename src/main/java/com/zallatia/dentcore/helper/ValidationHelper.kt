/*
 * Assembles ValidationResult objects from lists of errors and exposes lists of dash, line-break,
 * bracket and whitespace characters.
 */
package com.zallatia.dentcore.helper

import android.view.View

object ValidationHelper {

    fun buildResult(isValid: Boolean, errors: List<ValidationError>): ValidationResult {
        var errorsString: String? = null
        // An empty list gives null for both the errors and the joined string, rather than an empty
        // list or "". Otherwise the titles are joined with ", ", so titles A and B give "A, B".
        val errorsReturn = if (errors.isNotEmpty()) {
            errorsString = ""
            errors
        } else {
            null
        }
        for ((iteration, validationError) in errors.withIndex()) {
            if (iteration > 0) errorsString += ", "
            errorsString += validationError.title
        }

        return ValidationResult(isValid, errorsReturn, errorsString)
    }

    // Control

    fun dashes() = listOf("\u2013", "\u2011", "\u2014", "-", "\u2012")
    fun lineBreaks() = listOf("\n", "\r")
    fun parentheses() = listOf("(", ")", "[", "]", "{", "}")
    fun whiteSpaces() = listOf(" ", "\u00a0", " ")

    // ### STATE CONTROL ###

    fun errorAnimation(view: View?) {
    }
}
