package app.duration

import android.view.View

/**
 * The loading states of views, as [DimensionUtils] sets them.
 */
object LoadingOverlayHelper {

    fun toggleLoading(button: View, progress: View, inProgress: Boolean) = DimensionUtils.setLoading(button, progress, inProgress)

    fun setLoadingState(button: View, progress: View, inProgress: Boolean) = DimensionUtils.setLoading(button, progress, inProgress)

    fun setVisible(view: View, visible: Boolean) = DimensionUtils.setVisible(view, visible)

    /** Shows [view] while loading. */
    fun setLoading(view: View, loading: Boolean) = DimensionUtils.setVisible(view, loading)

    fun animateVisibility(view: View, visible: Boolean, animateDuration: Long = 200, onEnd: (() -> Unit)? = null) =
        DimensionUtils.animateVisibility(view, visible, duration = animateDuration, completionBlock = onEnd)
}
