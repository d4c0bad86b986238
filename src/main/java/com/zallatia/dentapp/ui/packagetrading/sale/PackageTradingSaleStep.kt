package com.zallatia.dentapp.ui.packagetrading.sale

/**
 * One step of the sale flow: its id (the step's ordinal in the sale screen), its title and whether
 * it is selected.
 */
class PackageTradingSaleStep(val stepId: Int, val title: String, val isSelected: Boolean)
