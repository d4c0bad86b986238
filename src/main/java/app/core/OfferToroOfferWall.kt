/*
 * Adapts the OfferToro offer wall to OfferWall. launch calls init, and show wraps the listener
 * through providerListener, so a failed opening becomes onOfferWallUnavailable for this wall.
 */
package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.OfferToroOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The OfferToro offer wall, run by OfferToroOfferWallManager.
 */
object OfferToroOfferWall : OfferWall {
    fun init(activity: Activity) = OfferToroOfferWallManager.initOfferWall(activity)

    /**
     * Forwards the activity to the manager's onCreate, not to an onResume.
     */
    fun onActivityResume(activity: Activity) = OfferToroOfferWallManager.onCreate(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        OfferToroOfferWallManager.presentOfferWall(activity, providerListener(presenterListener))

    override fun updateAccount(account: Account) = OfferToroOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = init(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        presentOfferWall(activity, presenterListener)
}
