package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.OfferToroOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The OfferToro offer wall, shown through the core layer's [OfferToroOfferWallManager].
 */
object OfferToroOfferWall : OfferWall {

    override fun updateAccount(account: Account) = OfferToroOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = OfferToroOfferWallManager.initOfferWall(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        OfferToroOfferWallManager.presentOfferWall(activity, OfferWall.ManagerListener(this, presenterListener))

    fun init(activity: Activity) = launch(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.OfferWallPresenterListener) = show(activity, presenterListener)

    fun onActivityResume(activity: Activity) = OfferToroOfferWallManager.onCreate(activity)
}
