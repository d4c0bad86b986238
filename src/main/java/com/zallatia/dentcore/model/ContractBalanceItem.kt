/*
 * Adds a carrier package's contract balance to a DataPlan, as read from JSON: available, reserved,
 * pending and selling traffic, a state and kickback eligibility. Derived properties compute the
 * selling share and choose which carrier image to show.
 */
package com.zallatia.dentcore.model

import com.zallatia.dentcore.model.carrier.Carrier
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
class ContractBalanceItem : DataPlan() {
    enum class State {
        @JsonProperty("active")
        active,

        @JsonProperty("inactive")
        inactive,

        @JsonProperty("activeNext")
        activeNext,
    }

    enum class KickbackEligibilityEnum {
        @JsonProperty("eligible")
        eligible,

        @JsonProperty("nonEligible")
        nonEligible,

        @JsonProperty("disabled")
        disabled,
    }

    /**
     * Filled from the JSON field "id", and 0 when absent.
     */
    @JsonProperty("id")
    var packageId: Int = 0

    @JsonProperty("carrier")
    var carrier: Carrier? = null

    @JsonProperty("available")
    var available: Double? = null

    @JsonProperty("reserved")
    var reservedTraffic: Double? = null

    @JsonProperty("pending")
    var pending: Double? = null

    @JsonProperty("selling")
    var selling: Double? = null

    @JsonProperty("countrySetSymbol")
    var countrySetSymbol: String? = null

    @JsonProperty("kickbackEligibility")
    var kickbackEligibility: KickbackEligibilityEnum? = null

    /**
     * Kept private, so readers go through state.
     */
    @JsonProperty("state")
    private var rawState: State? = null

    val state: State
        get() = rawState ?: State.active

    val sumAvailableAndSelling: Double?
        get() {
            // Null unless both available and selling are present.
            val available = available ?: return null
            val selling = selling ?: return null
            return available + selling
        }

    val sellingProgress: Double?
        get() {
            val selling = selling ?: return null
            val totalTraffic = sumAvailableAndSelling ?: return null
            // For example, available 30 and selling 10 give 10 / 40 = 0.25. A zero total returns
            // 0.0 rather than dividing by zero.
            return if (totalTraffic == 0.0) {
                0.0
            } else {
                selling / totalTraffic
            }
        }

    val carrierImageURL: String?
        get() = when (type) {
            // eSIM data plans show the carrier's country image, and all other types show the
            // carrier image.
            ProductType.ESIM_DATA_PLAN -> carrier?.countryImageUrlString
            else -> carrier?.imageUrlString
        }
}
