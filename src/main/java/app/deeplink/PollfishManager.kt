/*
 * Runs Pollfish surveys in offer-wall mode for the logged-in account. launch initialises the SDK
 * with the account id and callbacks, and show keeps the listener that the opened callback reads
 * and then opens the wall. When a survey closes, the account is refreshed, and half a second later
 * every WebView in the activity's view tree has its timers and state resumed.
 */
package app.deeplink

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import app.api.ApiConfig
import app.balance.MainThreadRunner
import app.core.DentRepository
import app.core.OfferWall
import app.log.Logger
import com.zallatia.dentcore.model.account.Account
import com.pollfish.main.PollFish

object PollfishManager : OfferWall {

    private val appKey = "YOUR_POLLFISH_API_KEY"
    /**
     * Set by show; stays null until show runs, so the opened callback reaches no listener before
     * then.
     */
    private var presenterListener: OfferWall.PresenterListener? = null

    /**
     * Always reports success, because launch reads the account id from the repository itself.
     */
    override fun updateAccount(account: Account) = true

    override fun launch(activity: Activity) {
        startPollfish(activity)
    }

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) {
        this.presenterListener = presenterListener
        PollFish.show()
    }

    private fun startPollfish(activity: Activity) {
        val userId = DentRepository.getAccount()?.id
        // With no account id the SDK is not initialised at all.
        if (userId == null) {
            Logger.logInfo("Cannot start Pollfish User ID unknown.")
            return
        }

        // True only when the API environment is production.
        val releaseMode = ApiConfig.environment == ApiConfig.Environment.production
        val params = PollFish.ParamsBuilder(appKey)
            .requestUUID(userId.toString())
            .rewardMode(true)
            .offerWallMode(true)
            .releaseMode(releaseMode)
            .build()

        params.pollfishClosedListener {
            onSurveyClosed(activity)
        }

        params.pollfishOpenedListener {
            presenterListener?.onOfferWallUnavailable(this)
        }

        PollFish.initWith(activity, params)
    }

    private fun onSurveyClosed(activity: Activity) {
        resumeWebViewsDelayed(activity)
        DentRepository.refreshAccount(activity)
    }

    fun resumeWebViewsDelayed(activity: Activity) {
        Logger.logError(
            "Pollfish Fix: Recursively calling resumeTimers() on ALL webviews in the view hierarchy. "
                    + "Update Pollfish SDK to remove this workaround asap."
        )
        // The walk runs on the main thread after a 500 ms delay.
        MainThreadRunner.runOnMain(500L) {
            val rootView = activity.window.decorView.rootView
            resumeWebViews(rootView)
        }
    }

    /**
     * Depth-first walk from the root, which must be a ViewGroup; every WebView found gets
     * resumeTimers and onResume, and nested groups are searched in turn.
     */
    private fun resumeWebViews(view: View) {
        val viewGroup = view as ViewGroup
        for (i in 0 until viewGroup.childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is WebView) {
                child.resumeTimers()
                child.onResume()
            }

            if (child is ViewGroup) {
                resumeWebViews(child)
            }
        }
    }

}
