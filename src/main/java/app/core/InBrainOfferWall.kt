package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.InBrainSurveyOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The inBrain survey wall, shown through the core layer's [InBrainSurveyOfferWallManager].
 */
object InBrainOfferWall : OfferWall {

    override fun updateAccount(account: Account) = InBrainSurveyOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = InBrainSurveyOfferWallManager.initOfferWall(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        InBrainSurveyOfferWallManager.presentOfferWall(activity, OfferWall.ManagerListener(this, presenterListener))

    /** Sets the survey wall up for the logged-in user. */
    fun showOfferWall(activity: Activity) = launch(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.OfferWallPresenterListener) = show(activity, presenterListener)
}
