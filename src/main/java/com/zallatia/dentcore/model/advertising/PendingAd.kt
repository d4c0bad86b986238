package com.zallatia.dentcore.model.advertising

import android.app.Activity

/**
 * A full-screen ad that was requested from its supplier and can be shown once it is ready.
 */
interface PendingAd {
    var status: Status

    /**
     * Returns true only when the ad was asked to show.
     */
    fun display(activity: Activity, advertisingListener: AdvertisingListener): Boolean

    enum class Status {
        Requesting,
        ReadyToDisplay,
        NoFill,
        ResponseError
    }
}
