/*
 * Records which tab started a sale, so the sell activity can choose the screen that opens after
 * success.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

enum class PackageTradingSellRoot {
    MarketplaceTab,
    DataTab,
    Unknown
}
