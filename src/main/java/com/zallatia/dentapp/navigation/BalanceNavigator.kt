package com.zallatia.dentapp.navigation

import android.app.Activity
import app.offerwall.WalletIntentFactory

/** Where a tap on the balance leads: the wallet. */
object BalanceNavigator {

    fun open(activity: Activity) {
        activity.startActivity(WalletIntentFactory.createWalletIntent(activity))
    }
}
