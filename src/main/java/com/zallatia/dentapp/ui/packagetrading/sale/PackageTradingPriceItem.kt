/*
 * Ruler item model that adds a private lot and public totalPrice and singlePrice to the title and
 * description passed to RulerItemModel.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import app.ui.ruler.RulerItemModel

class PackageTradingPriceItem(
    private val lot: Double,
    val totalPrice: Double,
    val singlePrice: Double,
    title: String,
    description: String
) : RulerItemModel(title, description)
