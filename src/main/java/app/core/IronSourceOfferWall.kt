/*
 * Adapts the ironSource offer wall to OfferWall. launch calls init, and show wraps the listener
 * through providerListener, so a failed opening is reported as this wall being unavailable.
 */
package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.IronSourceOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The ironSource offer wall, run by IronSourceOfferWallManager.
 */
object IronSourceOfferWall : OfferWall {
    fun init(activity: Activity) = IronSourceOfferWallManager.initOfferWall(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        IronSourceOfferWallManager.presentOfferWall(activity, providerListener(presenterListener))

    fun resetConsent() = IronSourceOfferWallManager.logout()

    /**
     * onPause and onResume pass the activity lifecycle to the manager, so the hosting activity has
     * to call them from its own lifecycle methods.
     */
    fun onPause(activity: Activity) = IronSourceOfferWallManager.onPause(activity)

    fun onResume(activity: Activity) = IronSourceOfferWallManager.onResume(activity)

    override fun updateAccount(account: Account) = IronSourceOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = init(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        presentOfferWall(activity, presenterListener)
}
