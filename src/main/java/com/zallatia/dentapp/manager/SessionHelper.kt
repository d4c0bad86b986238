package com.zallatia.dentapp.manager

import android.app.Activity
import app.core.FyberOfferWall
import app.core.InBrainOfferWall
import app.core.IronSourceOfferWall
import app.core.OfferToroOfferWall

/** The services of a logged-in user's session, started from the screen in front. */
object SessionHelper {

    fun start(activity: Activity) {
        FyberOfferWall.initialize(activity)
        IronSourceOfferWall.init(activity)
        OfferToroOfferWall.init(activity)
        InBrainOfferWall.showOfferWall(activity)
    }
}
