/*
 * Groups filter options under the JSON names "sort" and "currency".
 */
package com.zallatia.dentcore.model.filter

import com.fasterxml.jackson.annotation.JsonProperty

enum class FilterOptionCategory {
    @JsonProperty("sort") Sort,
    @JsonProperty("currency") Currency
}
