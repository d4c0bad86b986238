package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.FyberOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The Fyber offer wall, shown through the core layer's [FyberOfferWallManager].
 */
object FyberOfferWall : OfferWall {

    override fun updateAccount(account: Account) = FyberOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = FyberOfferWallManager.initOfferWall(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        FyberOfferWallManager.presentOfferWall(activity, OfferWall.ManagerListener(this, presenterListener))

    fun initialize(activity: Activity) = launch(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.OfferWallPresenterListener) = show(activity, presenterListener)

    /** Forgets the user, as after a logout. */
    fun resetConsent() = FyberOfferWallManager.logout()
}
