/*
 * Wraps TapJoyOfferWallManager but does not implement OfferWall. start sets Tapjoy up and
 * updateAccount passes the account on. Videos take two steps: getPlacement creates the placement,
 * then showPlacement presents it.
 */
package app.core

import android.app.Activity
import android.content.Context
import com.tapjoy.TJPlacement
import com.zallatia.dentcore.manager.TapJoyOfferWallManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdvertisingListener

/**
 * Tapjoy's offer wall and video placements, run by TapJoyOfferWallManager.
 */
object TapjoyManager {
    fun start(context: Context) = TapJoyOfferWallManager.initOfferWall(context)

    fun updateAccount(account: Account) = TapJoyOfferWallManager.updateUser(account)

    fun showOfferWall(activity: Activity, listener: AdvertisingListener?) =
        TapJoyOfferWallManager.presentDashboardOfferWall(activity, listener)

    /**
     * May return null; showPlacement accepts that null, and DeepLinkRouter passes the result
     * straight through.
     */
    fun getPlacement(placementName: String, listener: AdvertisingListener?): TJPlacement? =
        TapJoyOfferWallManager.createPlacement(placementName, listener)

    fun showPlacement(placement: TJPlacement?, listener: AdvertisingListener?) =
        TapJoyOfferWallManager.presentPlacement(placement, listener)
}
