/*
 * Lists the formatting flags a value item may carry, mapped from their JSON names.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonProperty

enum class ValueItemFormatterOption {
    @JsonProperty("hidePositiveSign")
    HidePositiveSign
}
