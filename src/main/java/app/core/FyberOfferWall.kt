/*
 * Adapts the Fyber offer wall to OfferWall. launch sets the wall up, and show wraps the caller's
 * listener through providerListener, so a failed opening reaches that listener as
 * onOfferWallUnavailable for this wall.
 */
package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.FyberOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The Fyber offer wall, run by FyberOfferWallManager.
 */
object FyberOfferWall : OfferWall {
    fun initialize(activity: Activity) = FyberOfferWallManager.initOfferWall(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        FyberOfferWallManager.presentOfferWall(activity, providerListener(presenterListener))

    fun resetConsent() = FyberOfferWallManager.logout()

    /**
     * Returns the manager's Boolean, which OfferWall.updateAccount requires.
     */
    override fun updateAccount(account: Account) = FyberOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = initialize(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        presentOfferWall(activity, presenterListener)
}
