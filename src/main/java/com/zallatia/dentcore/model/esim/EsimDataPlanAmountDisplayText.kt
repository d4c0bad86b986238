package com.zallatia.dentcore.model.esim

/**
 * An eSIM data amount as it is shown: the number as headline, the unit beneath it.
 */
data class EsimDataPlanAmountDisplayText(val headline: String, val subHeadline: String)
