/*
 * Compares two nullable lists element by element with ==; two nulls are equal, one null is not.
 */
package com.zallatia.dentcore.util.extensions

infix fun List<*>?.deepEquals(otherList: List<*>?): Boolean {
    return when {
        this == null && otherList == null -> true
        this == null || otherList == null -> false
        this.size != otherList.size -> false
        else -> {
            this.indices.none { this[it] != otherList[it] }
        }
    }
}
