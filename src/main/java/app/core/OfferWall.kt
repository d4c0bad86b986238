package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.OfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * An offer or survey wall the app opens for the logged-in account.
 */
interface OfferWall {
    fun updateAccount(account: Account): Boolean

    fun launch(activity: Activity)

    fun show(activity: Activity, presenterListener: PresenterListener)

    /**
     * Hears how opening a wall went.
     */
    interface PresenterListener {
        fun onInitialized()
        fun onOfferWallUnavailable(offerWall: OfferWall?)
        fun onOfferWallDismissed()
    }

    interface OfferWallPresenterListener : PresenterListener
}

/**
 * Passes a provider's failed opening on to the app's listener as this wall being unavailable.
 */
internal fun OfferWall.providerListener(presenterListener: OfferWall.PresenterListener) =
    object : OfferWallManager.PresenterListener {
        override fun onOpenOfferwallFailed(offerWall: OfferWallManager?) {
            presenterListener.onOfferWallUnavailable(this@providerListener)
        }
    }
