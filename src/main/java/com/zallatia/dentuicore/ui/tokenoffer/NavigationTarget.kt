/*
 * Enumerates the destinations that token offer screens can name as navigation targets.
 */
package com.zallatia.dentuicore.ui.tokenoffer

enum class NavigationTarget {
    Previous,
    Dashboard,
    Afterburner,
    PackageSelection,
    Account,
    AllPackages,
    EsimBrowsePlans,
    CheckoutSummary,
    EsimTab,
    EarnTab,
    VoipPlanReview,
    Marketplace,
}
