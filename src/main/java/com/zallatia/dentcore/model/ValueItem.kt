/*
 * Models a typed JSON value whose raw payload is kept untyped and read through views that cast it
 * to a string, a double or a whole number. Assigning the raw value, including through the
 * constructor, recomputes the expiry date whenever the payload is numeric. Equality and hashing
 * compare those views plus the formatting fields, not the raw object, the expiry date or the
 * style.
 */
package com.zallatia.dentcore.model

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

import app.duration.DateUtils

import java.util.Date
import java.util.Objects

@JsonIgnoreProperties(ignoreUnknown = true)
open class ValueItem(rawValue: Any? = null) {
    @JsonProperty("type")
    var type: ValueItemType? = null

    @JsonProperty("value")
    var rawValue: Any? = null
        set(value) {
            field = value
            setupExpiryDatIfNeeded()
        }

    var formatterOptions: List<ValueItemFormatterOption>? = null

    var decimals: Int? = null
    var currency: String? = null

    var expiryDate: Date? = null
    var style: Style? = null

    val textValue: String?
        get() = if (rawValue is String) (rawValue as String?) else null

    val balanceValue: Double?
        get() = (rawValue as? Double)

    val imageURLValue: String?
        get() = (rawValue as? String)

    val durationValue: Long?
        get() {
            // A JSON number held as Any may be an Int, Long or Double, and each is converted to
            // Long, with a Double truncated, so 2.9 becomes 2.
            return ((rawValue as? Long)
                ?: (rawValue as? Double)?.toLong()
                ?: (rawValue as? Int)?.toLong())
        }

    init {
        // Goes through the setter so the expiry date is derived from the constructor argument as
        // well.
        this.rawValue = rawValue
    }

    override fun equals(other: Any?): Boolean {
        val otherItem = other as? ValueItem ?: return false

        if (this.currency != otherItem.currency) {
            return false
        }

        if (this.decimals != otherItem.decimals) {
            return false
        }

        if (this.formatterOptions != otherItem.formatterOptions) {
            return false
        }

        if (this.type != otherItem.type) {
            return false
        }

        if (this.textValue != otherItem.textValue) {
            return false
        }

        if (this.balanceValue != otherItem.balanceValue) {
            return false
        }

        if (this.durationValue != otherItem.durationValue) {
            return false
        }

        if (this.imageURLValue != otherItem.imageURLValue) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        return Objects.hash(currency, decimals, formatterOptions, type, textValue, balanceValue, durationValue, imageURLValue)
    }

    private fun setupExpiryDatIfNeeded() {
        // Non-numeric values return early and leave any earlier expiryDate untouched, while a
        // duration of 5 passes 300 on.
        val durationValue = durationValue ?: return
        expiryDate = DateUtils.dateAfterSeconds(durationValue * 60)
    }
}
