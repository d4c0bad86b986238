/*
 * Describes a color either as an Android color resource ID stored as a string or as a hex string.
 * It resolves that to an ARGB int and then to a Compose Color, and the resource wins when both are
 * set.
 */
package com.zallatia.dentcore.model

import androidx.compose.ui.graphics.Color
import androidx.core.content.ContextCompat
import app.balance.ColorUtils
import com.zallatia.dentcore.CoreProvider
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class DentColor() {

    @JsonProperty("resourceID")
    var resourceIdString: String? = null
    /**
     * Throws NumberFormatException if resourceIdString is not a plain integer.
     */
    val resourceIdInt: Int? get() {
        return resourceIdString?.toInt()
    }


    constructor(resourceID: Int) : this() {
        this.resourceIdString = resourceID.toString()
        this.hexColor = null
    }

    @JsonProperty("hexColor")
    var hexColor: String? = null
    constructor(hexColor: String) : this() {
        this.hexColor = hexColor
        this.resourceIdString = null
    }

    val color: Int? get() {
        // Needs CoreProvider's application context, and hex parsing runs only when no resource ID
        // is set.
        return resourceIdInt?.let{ ContextCompat.getColor(CoreProvider.applicationContext(), it) }
            ?: hexColor?.let { ColorUtils.parseColorString(it) }

    }

    val composeColor: Color? get() {
        return color?.let { Color(it) }
        
    }

    /**
     * Falls back to Color.Unspecified when neither source yields a color.
     */
    val composeColorNotNull: Color get() = composeColor ?: Color.Unspecified

    companion object {
        fun createWith(
            resourceID: Int?,
            hexColor: String?,
        ): DentColor? {
            return when {
                resourceID != null -> DentColor(resourceID)
                // An empty hexColor counts as absent, so createWith(null, "") returns null.
                !hexColor.isNullOrEmpty() -> DentColor(hexColor)
                else -> null
            }
        }
    }
}
