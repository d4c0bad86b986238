package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.OfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * An offer wall or survey wall of the Earn tab.
 */
interface OfferWall {

    /** Hands the account's id to the wall; false when the wall can't use it. */
    fun updateAccount(account: Account): Boolean

    /** Sets the wall up for [activity]. */
    fun launch(activity: Activity)

    /** Opens the wall; [presenterListener] hears when it can't be shown. */
    fun show(activity: Activity, presenterListener: PresenterListener)

    interface OfferWallPresenterListener {
        fun onInitialized()
        fun onOfferWallUnavailable(offerWall: OfferWall?)
        fun onOfferWallDismissed()
    }

    typealias PresenterListener = OfferWallPresenterListener

    /** The listener of a core layer wall, told on to [listener] as coming from [wall]. */
    class ManagerListener(private val wall: OfferWall, private val listener: OfferWallPresenterListener) :
        OfferWallManager.PresenterListener {
        override fun onOpenOfferwallFailed(offerWall: OfferWallManager?) = listener.onOfferWallUnavailable(wall)
        override fun onOpenOfferwallTriggered() = listener.onInitialized()
    }
}
