package com.zallatia.dentcore.model

/**
 * Holds only resource ids; equality and hashCode compare all three.
 */
data class OnboardingCardContent(
    val titleRes: Int,
    val descriptionRes: Int,
    val imageRes: Int
)
