/*
 * Lets a view expose an optional dim overlay; each default method does nothing when dimOverlay is
 * null.
 */
package com.zallatia.dentapp.ui.views

import android.view.View

interface DimmableView {

    val dimOverlay: View?

    fun setDimAlpha(alpha: Float) {
        dimOverlay?.alpha = alpha
    }

    fun hideDimOverlay() {
        dimOverlay?.visibility = View.GONE
        dimOverlay?.alpha = 0f
    }

    fun showDimOverlay() {
        dimOverlay?.visibility = View.VISIBLE
    }
}
