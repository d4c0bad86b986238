/*
 * Holds one withdrawal outcome read from JSON: an id and a result type taken from the "result"
 * key. Equality and hashing use both fields.
 */
package com.zallatia.dentcore.model.withdrawal

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalResult {

    @JsonProperty
    var id: Int? = null

    /**
     * Jackson reads this field from the "result" key, not from "type".
     */
    @JsonProperty("result")
    var type: WithdrawalResultType? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as WithdrawalResult

        if (id != other.id) return false
        if (type != other.type) return false

        return true
    }
    override fun hashCode(): Int {
        // For example, id 5 with a null type gives 31 * 5 + 0 = 155.
        var result = id ?: 0
        result = 31 * result + (type?.hashCode() ?: 0)
        return result
    }
}
