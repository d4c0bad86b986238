/*
 * Deserialized eSIM location entry. Unknown JSON fields are skipped. compareTo orders entries by
 * their lastSet time, and equals compares all five fields. displayTitle turns the entry into a
 * label: the shared auto-location entry gets a localized string, and any other entry gets the
 * country name looked up from its code.
 */
package com.zallatia.dentcore.model.esim

import app.balance.CountryNames
import com.zallatia.dentapp.R
import app.core.EsimLocationManager
import com.zallatia.dentcore.CoreProvider
import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(
    ignoreUnknown = true
)
class EsimLocation() {
    @JsonProperty(value = "identifier")
    var identifier: String? = null
    @JsonProperty(value = "countryCode")
    var countryCode: String? = null
    @JsonProperty(value = "description")
    var description: String? = null
    @JsonProperty(value = "countryImageUrl")
    var countryImageUrl: String? = null
    /**
     * lastSet has no JsonProperty, so its JSON name is the property name. The pattern matches the
     * trailing Z as a literal character, not as a parsed offset.
     */
    @JsonFormat(
        shape = JsonFormat.Shape.STRING,
        pattern = "yyyy-MM-dd'T'HH:mm:ss'Z'"
    )
    var lastSet: Date? = null

    /**
     * This is a plain method, not Comparable. A null lastSet counts as 0 ms, so never-set
     * locations sort before any set one in ascending order.
     */
    fun compareTo(other: EsimLocation): Int {
        return (lastSet?.time ?: 0L).compareTo(other.lastSet?.time ?: 0L)
    }

    override fun equals(other: Any?): Boolean {
        return if (this === other) true else {
            if (other !is EsimLocation) false else {
                if (identifier != other.identifier) false else {
                    if (countryCode != other.countryCode) false else {
                        if (description != other.description) false else {
                            if (countryImageUrl != other.countryImageUrl) false else {
                                lastSet == other.lastSet
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Hashes four fields and leaves out lastSet. Because they are a subset of what equals
     * compares, equal objects still get equal hashes.
     */
    override fun hashCode(): Int = java.util.Objects.hash(identifier, countryCode, description, countryImageUrl)

    val displayTitle: String
        get() = when (identifier) {
            // Matches on identifier alone against the shared auto location. A non-auto entry with
            // no countryCode gets an empty title.
            EsimLocationManager.autoLocation.identifier -> CoreProvider.AppContext().getString(R.string.auto_location_title)
            else -> countryCode?.let { CountryNames.getCountryName(it) } ?: ""
        }
}
