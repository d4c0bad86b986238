/*
 * Holds four float edges of a rectangle as an immutable value.
 */
package com.zallatia.dentcore.util.extensions

data class FloatRect(val left: Float, val top: Float, val right: Float, val bottom: Float)
