package util

import com.zallatia.dentcore.util.extensions.deepEquals

/** Element-wise list equality (deepEquals) under the names the callers use. */
object ListEquality {
    fun areEqual(list: List<*>?, otherList: List<*>?): Boolean = list deepEquals otherList

    fun isEqual(list: List<*>?, otherList: List<*>?): Boolean = list deepEquals otherList

    fun equalLists(list: List<*>?, otherList: List<*>?): Boolean = list deepEquals otherList
}
