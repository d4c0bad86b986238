package app.ui

import android.view.View

import androidx.core.view.isVisible

/**
 * Implemented by screens that show a dim overlay; provides showing, hiding and fading of it.
 */
interface DimOverlayHost {
    val dimOverlay: View?

    fun hideDimOverlay() {
        // Alpha is reset so the next show starts fully transparent until setDimOverlayAlpha is
        // called.
        dimOverlay?.isVisible = false
        dimOverlay?.alpha = 0f
    }

    fun showDimOverlay() {
        // Only visibility changes; alpha keeps its last value.
        dimOverlay?.isVisible = true
    }

    fun setDimOverlayAlpha(alpha: Float) {
        dimOverlay?.alpha = alpha
    }
}
