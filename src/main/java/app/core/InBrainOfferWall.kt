package app.core

import android.app.Activity
import com.zallatia.dentcore.manager.InBrainSurveyOfferWallManager
import com.zallatia.dentcore.model.account.Account

/**
 * The inBrain survey wall, run by InBrainSurveyOfferWallManager. showOfferWall sets it up for the
 * account; presentOfferWall opens the surveys.
 */
object InBrainOfferWall : OfferWall {
    fun showOfferWall(activity: Activity) = InBrainSurveyOfferWallManager.initOfferWall(activity)

    fun presentOfferWall(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        InBrainSurveyOfferWallManager.presentOfferWall(activity, providerListener(presenterListener))

    override fun updateAccount(account: Account) = InBrainSurveyOfferWallManager.updateUser(account)

    override fun launch(activity: Activity) = showOfferWall(activity)

    override fun show(activity: Activity, presenterListener: OfferWall.PresenterListener) =
        presentOfferWall(activity, presenterListener)
}
