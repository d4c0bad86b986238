/*
 * Describes one sort or currency choice read from JSON. Equality leaves sortIndex out, so two
 * options that differ only in position compare equal.
 */
package com.zallatia.dentcore.model.filter

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class FilterOption {

    @JsonProperty("name") var name: String? = null
    @JsonProperty("detail") var detail: String? = null
    @JsonProperty("type") var type: String? = null
    @JsonProperty("category") var category: FilterOptionCategory? = null
    @JsonProperty("sortIndex") var sortIndex: Int? = null


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterOption) return false

        if (name != other.name) return false
        if (detail != other.detail) return false
        if (type != other.type) return false
        if (category != other.category) return false

        return true
    }

    /**
     * Hashes the same four fields that equals compares, which keeps the two consistent.
     */
    override fun hashCode(): Int = java.util.Objects.hash(name, detail, type, category)
}
