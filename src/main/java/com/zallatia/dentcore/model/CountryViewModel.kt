/*
 * Display values for one country image cell: a fixed image name, code and size, plus adjustable
 * empty-view sizes, padding and background.
 */
package com.zallatia.dentcore.model

data class CountryViewModel(val imageName: String,
                             val countryCode: String,
                             val imageWidth: Int?,
                             val imageHeight: Int?,
                             var emptyViewWidth: Int,
                             var emptyViewHeight: Int,
                             var emptyPaddingValue: Int,
                             var imageViewBackground: Int)
