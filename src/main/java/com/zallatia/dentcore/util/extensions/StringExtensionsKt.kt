/*
 * Case-insensitive substring checks on nullable strings, with both sides lowercased in the default
 * locale; a null receiver always gives false.
 */
package com.zallatia.dentcore.util.extensions

import com.zallatia.dentcore.util.NumberFormatterUtil

import java.util.Locale

fun String?.containsIgnoreCases(text: String): Boolean {
    this?.let {
        if (it.lowercase(Locale.getDefault()).contains(text.lowercase(Locale.getDefault()))) {
            return true
        }
    }
    return false
}

infix fun String?.containsIgnoreCasesAndDelimiters(text: String): Boolean {

    // The default locale's decimal separator is stripped from both sides before matching, so with
    // '.' the receiver "1250" matches the text "12.5".
    val decimalSeparator = NumberFormatterUtil.decimalSeparator(Locale.getDefault())

    this?.let {
        if (it.lowercase(Locale.getDefault())
                .replace(decimalSeparator.toString(), "")
                .contains(text.lowercase(Locale.getDefault())
                    .replace(decimalSeparator.toString(), "")
                )
        ) {
            return true
        }
    }
    return false
}
