/*
 * Host callback that lets the intro step move on to the completion step.
 */
package com.zallatia.dentapp.ui.onboarding.marketplace

interface OnboardingNavigation {
    fun setBalanceClickListener()
}
