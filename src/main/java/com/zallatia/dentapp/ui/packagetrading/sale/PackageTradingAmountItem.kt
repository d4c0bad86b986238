package com.zallatia.dentapp.ui.packagetrading.sale

import app.ui.ruler.RulerItem

/**
 * One lot on the sale size ruler: the lot, its amount, the amount as the ruler's title and the
 * amount with its unit as the description.
 */
class PackageTradingAmountItem(
    val lotSize: Double,
    val amount: Double,
    override val title: String?,
    override val description: String?
) : RulerItem
