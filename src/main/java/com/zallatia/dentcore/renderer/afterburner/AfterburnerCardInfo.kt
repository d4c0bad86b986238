/*
 * Holds a card member's name, join date and text colour.
 */
package com.zallatia.dentcore.renderer.afterburner

import java.util.Date

data class AfterburnerCardInfo(
    val name: String,
    val memberSince: Date,
    val textColor: Int
)
