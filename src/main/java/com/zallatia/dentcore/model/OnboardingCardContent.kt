package com.zallatia.dentcore.model

/**
 * Resource ids of one onboarding card; a non-null descriptionOverride is shown in place of descriptionRes.
 */
data class OnboardingCardContent(
    val titleRes: Int,
    val descriptionRes: Int,
    val imageRes: Int,
    val descriptionOverride: String? = null
)
