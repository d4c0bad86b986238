/*
 * Lists the named navigation entry points as enum constants, in declaration order.
 */
package app.nav

enum class EntryPoint {
    Previous, Dashboard, Afterburner, PackageSelection, Account, AllPackages, EsimBrowsePlans, CheckoutSummary, EsimTab, EarnTab, VoipPlanReview, Marketplace,
    ;
}
