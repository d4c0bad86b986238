/*
 * Describes a badge as a ValueItem plus an image URL and a layout type, with JSON names mapped by
 * Jackson. Unknown JSON fields are ignored.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class Badge : ValueItem {
    @JsonIgnoreProperties(ignoreUnknown = true)
    enum class Position {
        @JsonProperty("bottomEnd")
        BottomEnd,

        @JsonProperty("bottomStart")
        BottomStart,

        @JsonProperty("topEnd")
        TopEnd,

        @JsonProperty("topStart")
        TopStart,

        @JsonProperty("list")
        List
    }

    @JsonIgnoreProperties(ignoreUnknown = true)
    enum class LayoutType {
        @JsonProperty("triangle")
        Triangle,

        @JsonProperty("pill")
        Pill
    }

    constructor() : super()

    constructor(rawValue: Any?) : super(rawValue)

    /**
     * Filled from the JSON field "image".
     */
    @JsonProperty("image")
    var imageURL: String? = null

    var layoutType: LayoutType? = null
}
