/*
 * Paging metadata parsed from a page response, adding counts and timestamps to the inherited
 * request paging fields.
 */
package com.zallatia.dentcore.network.base.paging

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

@JsonIgnoreProperties(ignoreUnknown = true)
class PageResponseInformation : PageRequestInformation() {
    var totalItemCount: Int? = null
    var totalPageCount: Int? = null
    var maxAllowedPageItemLimit: Int? = null
    /**
     * Cache eviction sorts pages by this string, oldest first.
     */
    var requestTimestamp: String? = null
    var resultTimestamp: String? = null
}
