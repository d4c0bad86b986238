/*
 * True when any element contains text, ignoring case; a null array or null elements never match.
 */
package com.zallatia.dentcore.util.extensions

fun Array<String?>?.containsIgnoreCases(text: String): Boolean {
    this?.let {
        for (t in this) {
            if (t.containsIgnoreCases(text)) {
                return true
            }
        }
    }
    return false
}
