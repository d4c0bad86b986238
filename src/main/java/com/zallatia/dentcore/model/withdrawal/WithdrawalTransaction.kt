/*
 * Models one withdrawal transaction read from JSON, with an id, optional title, inquiry time,
 * details and state. Two derived properties read the stored fields: the time elapsed since the
 * inquiry and the amount from details. Neither is part of equals or hashCode.
 */
package com.zallatia.dentcore.model.withdrawal

import app.duration.DateUtils
import com.zallatia.dentcore.model.price.Price
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
class WithdrawalTransaction {

    var id: Int = 0
    var titleOverride: String? = null

    /**
     * The Z in the pattern is quoted, so it is matched as literal text and not read as a zone
     * offset.
     */
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'")
    var inquiredAt: Date? = null

    var details: WithdrawalDetails? = null

    /**
     * Stays Unknown when the JSON carries no state.
     */
    var state: WithdrawalTransactionState = WithdrawalTransactionState.Unknown

    // @formatter:off
    val elapsedTimeSinceInquired : Long
        get() = inquiredAt?.let { DateUtils.millisSince(it) } ?: 0

    val amountPrice : Price?
        get() = details?.amount()
    // @formatter:on

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (other !is WithdrawalTransaction) return false
        if (id != other.id) return false
        if (titleOverride != other.titleOverride) return false
        if (inquiredAt != other.inquiredAt) return false
        if (details != other.details) return false
        if (state != other.state) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id
        result = 31 * result + (titleOverride?.hashCode() ?: 0)
        result = 31 * result + (inquiredAt?.hashCode() ?: 0)
        result = 31 * result + (details?.hashCode() ?: 0)
        result = 31 * result + state.hashCode()
        return result
    }
}
