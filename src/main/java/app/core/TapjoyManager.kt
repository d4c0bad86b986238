package app.core

import android.app.Activity
import android.content.Context
import com.tapjoy.TJPlacement
import com.zallatia.dentcore.manager.TapJoyOfferWallManager
import com.zallatia.dentcore.model.account.Account
import com.zallatia.dentcore.model.advertising.AdvertisingListener

/**
 * Tapjoy's offer wall and placements, through the core layer's [TapJoyOfferWallManager].
 */
object TapjoyManager {

    fun start(context: Context) = TapJoyOfferWallManager.initOfferWall(context)

    fun updateAccount(account: Account) = TapJoyOfferWallManager.updateUser(account)

    fun getPlacement(name: String, listener: AdvertisingListener?) = TapJoyOfferWallManager.createPlacement(name, listener)

    fun showPlacement(placement: TJPlacement?, listener: AdvertisingListener?) = TapJoyOfferWallManager.presentPlacement(placement, listener)

    fun showOfferWall(activity: Activity?, listener: AdvertisingListener?) = TapJoyOfferWallManager.presentDashboardOfferWall(activity, listener)
}
