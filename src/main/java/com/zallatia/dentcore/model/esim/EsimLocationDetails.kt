package com.zallatia.dentcore.model.esim

import com.zallatia.dentcore.model.featureavailability.FeatureAvailability
import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * The network locations an eSIM may be set to, and whether changing it is available.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class EsimLocationDetails(
    var availability: FeatureAvailability? = null,
    var locations: List<EsimLocation>? = null
)
