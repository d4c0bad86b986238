/*
 * Ad lifecycle callbacks, each defaulting to a no-op; onShouldPresentAd defaults to true, so
 * presentation proceeds unless overridden.
 */
package com.zallatia.dentcore.model.advertising

interface AdvertisingListener {
    fun onAdClosed() = Unit
    fun onAdCompleted() = Unit
    fun onAdConversion() = Unit
    fun onAdFailed(error: AdFailedError? = null) = Unit
    fun onAdLeftApplication() = Unit
    fun onAdLoading() = Unit
    fun onAdOpened() = Unit
    fun onShouldPresentAd(): Boolean = true
}
