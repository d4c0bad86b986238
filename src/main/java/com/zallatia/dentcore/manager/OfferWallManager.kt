/*
 * Defines the contract for offer wall providers, which must supply updateUser and
 * presentOfferWall. The default initUser passes APIManager.account to updateUser and returns false
 * when there is no account, and presenters learn of failures through onOpenOfferwallFailed.
 */
package com.zallatia.dentcore.manager

import android.app.Activity
import android.content.Context
import com.zallatia.dentcore.model.account.Account

interface OfferWallManager {

    fun updateUser(account: Account): Boolean
    fun presentOfferWall(activity: Activity, presenterListener: PresenterListener)

    fun initUser(): Boolean {
        val account = APIManager.account
        return account != null && updateUser(account)
    }

    fun initOfferWall(context: Context) {}
    fun initOfferWall(activity: Activity) {}


    interface PresenterListener {
        fun onOpenOfferwallFailed(offerWall: OfferWallManager?)
        fun onOpenOfferwallTriggered() {}
        fun onOpenOfferwallInfoTriggered() {}
    }
}
