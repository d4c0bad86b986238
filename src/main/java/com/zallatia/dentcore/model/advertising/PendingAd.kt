package com.zallatia.dentcore.model.advertising

import android.app.Activity

/**
 * An ad requested from a supplier, shown once it is ReadyToDisplay.
 */
interface PendingAd {
    enum class Status {
        Requesting,
        ReadyToDisplay,
        NoFill,
        ResponseError,
    }

    var status: Status

    /**
     * Returns true when the ad was shown.
     */
    fun display(activity: Activity, advertisingListener: AdvertisingListener): Boolean
}
