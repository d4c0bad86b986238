package util

import com.zallatia.dentcore.util.extensions.deepEquals

/**
 * Element-wise equality of two lists, as [deepEquals] compares them.
 */
object ListEquality {

    fun areEqual(first: List<*>?, second: List<*>?): Boolean = first deepEquals second

    fun isEqual(first: List<*>?, second: List<*>?): Boolean = areEqual(first, second)

    fun equalLists(first: List<*>?, second: List<*>?): Boolean = areEqual(first, second)
}
