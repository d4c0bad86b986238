package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.IronSourceOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The ironSource offer wall, shown through the core layer's [IronSourceOfferWallManager].
 */
object IronSourceOfferWall : OfferWall {

    override fun updateAccount(account: Account) = IronSourceOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = IronSourceOfferWallManager.initOfferWall(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        IronSourceOfferWallManager.presentOfferWall(activity, OfferWall.ManagerListener(this, presenterListener))

    fun init(activity: Activity) = launch(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.OfferWallPresenterListener) = show(activity, presenterListener)

    fun onResume(activity: Activity) = IronSourceOfferWallManager.onResume(activity)

    fun onPause(activity: Activity) = IronSourceOfferWallManager.onPause(activity)

    /** Forgets the user, as after a logout. */
    fun resetConsent() = IronSourceOfferWallManager.logout()
}
