/*
 * One page-response item of transaction history, holding columns of rows and an optional
 * timestamp; unknown JSON properties are skipped.
 */
package com.zallatia.dentcore.model.transaction

import com.zallatia.dentcore.network.base.paging.PageResponseContentItem
import com.zallatia.dentcore.model.Column
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class TransactionHistoryItem : PageResponseContentItem() {
    var columns: List<Column> = ArrayList()

    var timestamp: Date? = null
}
