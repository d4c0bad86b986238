package com.zallatia.dentapp.ui.marketplace

/**
 * Implemented by the host to learn that the user has finished onboarding.
 */
interface OnboardingNavigation {
    fun onOnboardingComplete()
}
