/*
 * Classifies an item's place so callers can choose Top, Middle, Bottom or Single styling. The
 * first overload places the item within a run of equal neighbours, comparing with equals. The
 * second places it within the whole list using only index and size.
 */
package com.zallatia.dentapp.util

object AdapterUtil {
    /**
     * Equal consecutive items form a group. For A, A, B, the first A is Top, the second A is
     * Bottom and B is Single.
     */
    fun positionForPackage(previous: Any?, current: Any, next: Any?): Position {
        return when {
            previous == null -> when {
                next != null && current == next -> Position.Top
                else -> Position.Single
            }

            next == null -> when {
                current == previous -> Position.Bottom
                else -> Position.Single
            }

            current == previous -> when {
                current == next -> Position.Middle
                else -> Position.Bottom
            }

            current == next -> Position.Top
            else -> Position.Single
        }
    }

    /**
     * For size 3, indices 0, 1 and 2 give Top, Middle and Bottom; for size 1, index 0 gives
     * Single.
     */
    fun positionForPackage(index: Int, size: Int): Position {
        return when {
            index == 0 && size == 1 -> Position.Single
            index == 0 && size > 1 -> Position.Top
            index > 0 && size - 1 == index -> Position.Bottom
            else -> Position.Middle
        }
    }

    enum class Position {
        Top,
        Middle,
        Bottom,
        Single
    }
}
