/*
 * Shows a loaded Fyber full-screen ad and turns the SDK's callbacks into AdvertisingListener
 * calls. display checks readiness and the listener's veto, wires an events listener, and adds a
 * video content controller for video ads. It then shows the unit using the app context from
 * CoreProvider. Video ads report completion when playback ends, and other ads report it on
 * dismissal.
 */
package com.zallatia.dentcore.model.advertising

import android.app.Activity

import com.zallatia.dentcore.CoreProvider
import com.fyber.inneractive.sdk.external.InneractiveAdSpot
import com.fyber.inneractive.sdk.external.InneractiveFullscreenAdEventsListener
import com.fyber.inneractive.sdk.external.InneractiveFullscreenUnitController
import com.fyber.inneractive.sdk.external.InneractiveFullscreenVideoContentController
import com.fyber.inneractive.sdk.external.InneractiveUnitController
import com.fyber.inneractive.sdk.external.VideoContentListener

import app.log.Logger

class PendingFyberFullscreenAd(
    override var status: PendingAd.Status,
    private val spot: InneractiveAdSpot,
    private val controller: InneractiveFullscreenUnitController
) : PendingAd {
    override fun display(activity: Activity, advertisingListener: AdvertisingListener): Boolean {
        // Returns false without showing anything when the spot has no ready ad or the listener
        // declines; onShouldPresentAd is only asked once the spot is ready.
        if (!spot.isReady || !advertisingListener.onShouldPresentAd())
            return false

        val context = CoreProvider.context

        val eventsListener = object : InneractiveFullscreenAdEventsListener {
            override fun onAdDismissed(adSpot: InneractiveAdSpot) {
                Logger.logInfo("onAdDismissed")

                // Non-video ads have no playback-completed event, so dismissal counts as
                // completion and is reported before onAdClosed.
                if (!this@PendingFyberFullscreenAd.spot.adContent.isVideoAd) {
                    advertisingListener.onAdCompleted()
                }

                advertisingListener.onAdClosed()
            }

            override fun onAdClicked(adSpot: InneractiveAdSpot) {
                Logger.logInfo("onAdClicked")
            }

            override fun onAdEnteredErrorState(
                adSpot: InneractiveAdSpot,
                error: InneractiveUnitController.AdDisplayError
            ) {
                Logger.logInfo("onAdEnteredErrorState")
                advertisingListener.onAdFailed()
            }

            override fun onAdImpression(adSpot: InneractiveAdSpot) {
                Logger.logInfo("onAdImpression")
                // The listener treats an impression as the ad opening.
                advertisingListener.onAdOpened()
            }

            override fun onAdWillCloseInternalBrowser(adSpot: InneractiveAdSpot) {
                Logger.logInfo("onAdWillCloseInternalBrowser")
            }

            override fun onAdWillOpenExternalApp(adSpot: InneractiveAdSpot) {
                Logger.logInfo("onAdWillOpenExternalApp")
                advertisingListener.onAdLeftApplication()
            }
        }

        // For video ads, onAdCompleted comes from the content listener's onCompleted instead of
        // from dismissal.
        if (spot.adContent.isVideoAd) {
            val videoContentController = InneractiveFullscreenVideoContentController()

            videoContentController.setEventsListener(object : VideoContentListener {
                override fun onCompleted() {
                    Logger.logInfo("onCompleted")
                    advertisingListener.onAdCompleted()
                }

                override fun onPlayerError() {
                    Logger.logInfo("onPlayerError")
                }

                override fun onProgress(p0: Int, p1: Int) {
                }
            })

            controller.addContentController(videoContentController)
        }

        // Listeners and the content controller are attached before show so that callbacks from the
        // start of display reach advertisingListener.
        controller.setEventsListener(eventsListener)
        controller.show(context)

        return true
    }
}
