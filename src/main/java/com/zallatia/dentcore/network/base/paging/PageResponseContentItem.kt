package com.zallatia.dentcore.network.base.paging

/**
 * Base of the items a page response holds, each with its id.
 */
open class PageResponseContentItem {
    var id: Int = 0
}
