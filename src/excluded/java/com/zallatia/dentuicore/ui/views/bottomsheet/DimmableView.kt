/*
 * Lets a view show, hide and fade a nullable dim overlay; every call does nothing while dimOverlay
 * is null.
 */
package com.zallatia.dentuicore.ui.views.bottomsheet

import android.view.View
import androidx.core.view.isVisible

interface DimmableView {
    fun showDim() {
        dimOverlay?.isVisible = true
    }

    fun hideDim() {
        dimOverlay?.isVisible = false
        // Resetting alpha to 0 means the next showDim makes the overlay visible but transparent
        // until dimBackground raises it.
        dimOverlay?.alpha = 0f
    }

    var dimOverlay: View?

    fun dimBackground(alpha: Float) {
        dimOverlay?.alpha = alpha
    }
}
