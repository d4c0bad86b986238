package com.zallatia.dentcore.helper

import androidx.annotation.StringRes

object SingularPluralStringHelper {

    /**
     * Create a simple singular or plural string with one value
     */
    fun createString(
        count: Int,
        singularString: String,
        pluralString: String,
    ): String {
        return if (!count.isSingular()) pluralString else singularString
    }

    /**
     * Create a simple singular or plural string with one value from resources
     */
    fun createStringFromResources(
        count: Int,
        @StringRes singularStringRes: Int,
        @StringRes pluralStringRes: Int,
    ): Int {
        // Returns the resource id, not the resolved string, so the caller still has to look it up.
        return if (!count.isSingular()) pluralStringRes else singularStringRes
    }

    // ### PRIVATE METHODS ###

    private fun Int.isSingular(): Boolean {
        // Only exactly 1 counts as singular, so 0, negatives and 2 or more all take the plural
        // form.
        return this == 1
    }
}
