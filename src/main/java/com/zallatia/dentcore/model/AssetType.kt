/*
 * Lists asset kinds. Jackson maps them from the JSON strings "token", "package", "balance" and
 * "marketOffer".
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
enum class AssetType {
    @JsonProperty("token")
    Token,
    @JsonProperty("package")
    Package,
    @JsonProperty("balance")
    Balance,
    @JsonProperty("marketOffer")
    MarketOffer;
}
