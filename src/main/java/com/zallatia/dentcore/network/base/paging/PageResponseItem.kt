package com.zallatia.dentcore.network.base.paging

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import com.zallatia.dentcore.model.filter.FilterOption

/**
 * One page, with its items under "items" and metadata under "paging". Either may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class PageResponseItem<ContentItemType : PageResponseContentItem> {
    @JsonProperty("items")
    var contentItems: List<ContentItemType>? = null

    @JsonProperty("paging")
    var pageResponseInformation: PageResponseInformation? = null

    /** The filters a search page was built with, and those it can still be narrowed by. */
    var appliedFilters: List<FilterOption>? = null

    var availableFilters: List<FilterOption>? = null
}
