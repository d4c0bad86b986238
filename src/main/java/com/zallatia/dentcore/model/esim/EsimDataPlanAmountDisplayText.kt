package com.zallatia.dentcore.model.esim

/**
 * An eSIM data amount as it is shown: the number and its unit.
 */
data class EsimDataPlanAmountDisplayText(val value: String, val unit: String)
