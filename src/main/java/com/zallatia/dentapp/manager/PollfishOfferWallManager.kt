/*
 * Adapts the Pollfish SDK to the app's OfferWallManager interface. initOfferWall(activity)
 * configures Pollfish for the current account in reward and offer wall mode, with release mode
 * only on the production server. That setup comes before presentOfferWall, which stores the
 * presenter listener and calls PollFish.show. When the wall closes, the closed callback resumes
 * WebView timers across the activity's view tree and refreshes the account through APIManager. The
 * context overload and initUser defer to the interface defaults.
 */
package com.zallatia.dentapp.manager

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.zallatia.dentcore.logging.TDLog
import com.zallatia.dentcore.manager.APIManager
import com.zallatia.dentcore.manager.OfferWallManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.network.ServerConfiguration
import com.zallatia.dentcore.util.ThreadUtil
import com.pollfish.main.PollFish

object PollfishOfferWallManager : OfferWallManager {

    /**
     * Set by presentOfferWall and read by the opened callback. It keeps the listener from the most
     * recent presentation.
     */
    private var presenterListener: OfferWallManager.PresenterListener? = null

    private val pollfishApiKey: String = "POLLFISH_API_KEY_PLACEHOLDER"

    /**
     * Private Functions
     */

    private fun initPollfish(activity: Activity) {
        val userId = APIManager.account?.id

        // Without an account id, Pollfish is left uninitialised and only an info log is written.
        if (userId == null) {
            TDLog.i("Cannot start Pollfish User ID unknown.")
            return
        }

        val userIdString = userId.toString()
        // Release mode is on only when the server type is production.
        val useProduction = ServerConfiguration.serverType() == ServerConfiguration.ServerType.production

        val paramsBuilder = PollFish.ParamsBuilder(pollfishApiKey)
            .requestUUID(userIdString)
            .rewardMode(true)
            .offerWallMode(true)
            .releaseMode(useProduction)
            .build()

        paramsBuilder.pollfishClosedListener {
            runPollfishWorkaround(activity)

            // Update current users account stats, after the OfferWall closes.
            APIManager.updateAccount(activity)
        }
        paramsBuilder.pollfishOpenedListener {
            presenterListener?.onOpenOfferwallFailed(this)
        }

        PollFish.initWith(activity, paramsBuilder)
    }

    /**
     * Resumes the timers of all WebViews in the activity's view hierarchy after a short delay.
     */
    fun runPollfishWorkaround(activity: Activity) {
        TDLog.e("Pollfish Fix: Recursively calling resumeTimers() on ALL webviews in the view hierarchy. Update Pollfish SDK to remove this workaround asap.")
        // The walk is posted to the main thread through ThreadUtil with a delay of 500, since
        // views are touched there.
        ThreadUtil.runOnMainThread(500) {
            recursiveResumeTimersOnAllWebViews(activity.window.decorView.rootView)
        }
    }

    /**
     * Walks the view hierarchy and resumes every WebView found.
     */
    private fun recursiveResumeTimersOnAllWebViews(view: View) {
        val viewGroup = view as ViewGroup
        val viewCount = viewGroup.childCount

        // Depth first: each child WebView gets resumeTimers and onResume, and each child ViewGroup
        // is walked in turn.
        for (index in 0 until viewCount) {
            val childView = viewGroup.getChildAt(index)

            if (childView is WebView) {
                childView.resumeTimers()
                childView.onResume()
            }

            if (childView is ViewGroup) {
                recursiveResumeTimersOnAllWebViews(childView)
            }
        }
    }

    /**
     * Public Functions
     */

    override fun initUser() : Boolean{
        return super.initUser()
    }

    override fun initOfferWall(context: Context) {
        super.initOfferWall(context)
    }

    override fun initOfferWall(activity: Activity) {
        // Unlike the context overload, this one sets up Pollfish, because initPollfish needs an
        // activity.
        initPollfish(activity)
    }

    override fun updateUser(account: Account) : Boolean{
        //for Pollfish this is an empty method we always update the user on initPollfish method
        return true
    }

    override fun presentOfferWall(activity: Activity, presenterListener: OfferWallManager.PresenterListener) {
        // Stored so the opened listener can notify it
        this.presenterListener = presenterListener
        PollFish.show()
    }
}
