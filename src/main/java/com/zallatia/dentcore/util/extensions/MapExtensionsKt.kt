/*
 * Two nulls are equal; one null or unequal sizes are not; otherwise every key in this must read an
 * equal value from otherMap.
 */
package com.zallatia.dentcore.util.extensions

infix fun <K, V> Map<K, V>?.contentEquals(otherMap: Map<K, V>?): Boolean {
    return when {
        this == null && otherMap == null -> true
        this == null || otherMap == null -> false
        this.size != otherMap.size -> false
        else -> {
            for (key in this.keys) {
                if (otherMap[key] != this[key]) {
                    return false
                }
            }
            true
        }
    }
}
