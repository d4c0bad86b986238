package com.zallatia.dentapp.ui.marketplace

/**
 * Implemented by the host to learn that the user has finished the first onboarding step.
 */
interface OnboardingNavigation {
    fun showCompleteFragment()
}
