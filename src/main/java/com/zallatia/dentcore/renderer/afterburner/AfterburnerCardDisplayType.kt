/*
 * Card display variants, each mapping the screen width to the card's rendered width in pixels.
 */
package com.zallatia.dentcore.renderer.afterburner

import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.helper.ViewHelper

enum class AfterburnerCardDisplayType {
    Sharing,
    Teaser,
    MembershipOverview;

    fun widthInPixels(screenWidthInPixels: Int): Int {
        return when (this) {
            // A 1080 px screen, for example, gives 567 px.
            Teaser -> (screenWidthInPixels * 0.525).toInt()
            Sharing -> 1200
            MembershipOverview -> ViewHelper.dpToPixels(CoreProvider.AppContext(), 250)
        }
    }
}
