package com.zallatia.dentcore.network.base.paging

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.Date

/** Data class containing information for paging requests */
@JsonIgnoreProperties(ignoreUnknown = true)
open class PageRequestInformation {

    /** The zero index requested page number. To request the first page of data, set the page index to 0. */
    var pageIndex: Int = 0

    /** The maximum number of results the page should contain. A default of 100 is supplied, but this can be edited to request more or less results per page as appropriate for the situation. */
    var pageItemLimit: Int = 100

    /** An optional start timestamp to filter the start of the data being requested */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", locale = "en", shape = JsonFormat.Shape.STRING)
    var itemStartTimestamp: Date? = null

    /** An optional end timestamp to filter the end of the data being requested */
    @JsonFormat(pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'", locale = "en", shape = JsonFormat.Shape.STRING)
    var itemEndTimestamp: Date? = null

    /** An optional payload string sent with the page request */
    var payload: String? = null

    /**
     * The payload is left out of this summary, and the dates print with Date.toString rather than
     * the JSON pattern.
     */
    override fun toString(): String {
        return "Page: $pageIndex, Limit: $pageItemLimit, Start: $itemStartTimestamp, End: $itemEndTimestamp"
    }
}
