/*
 * Immutable display data for one country row: image, code, optional image size and empty-view
 * sizing.
 */
package com.zallatia.dentapp.ui.dashboard.countryroster

data class CountryViewModel(
    val imageName: String,
    val countryCode: String,
    val imageWidth: Int?,
    val imageHeight: Int?,
    val emptyViewWidth: Int,
    val emptyViewHeight: Int,
    val emptyPaddingValue: Int,
    val imageViewBackground: Int
)
