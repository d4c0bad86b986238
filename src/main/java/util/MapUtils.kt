package util

/**
 * Two maps are the same when they hold the same keys with equal values; two nulls count as the same.
 */
object MapUtils {
    fun <K, V> isSameMap(first: Map<K, V>?, second: Map<K, V>?): Boolean = first == second
}
