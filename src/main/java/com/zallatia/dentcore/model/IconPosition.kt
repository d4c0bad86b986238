/*
 * Three icon placements, Left, Right and Middle, with no data attached.
 */
package com.zallatia.dentcore.model

enum class IconPosition {
    Left,
    Right,
    Middle
}
