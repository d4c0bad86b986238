/*
 * Identifies the three root tabs: Dashboard, PackageTradingRoot and Voip.
 */
package com.zallatia.dentapp.ui

enum class RootTabIdentifier {
    Dashboard,
    PackageTradingRoot,
    Voip
}
