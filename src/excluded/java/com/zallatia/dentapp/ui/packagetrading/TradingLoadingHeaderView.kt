/*
 * Header view that shows or hides an error container by changing its alpha. After inflation, and
 * only outside edit mode, it binds the container. setError then sets the alpha to 1 for a non-null
 * error and to 0 for null, with no animation.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentcore.network.error.TradingError

/**
 * Trading header that shows an error container when an error is set.
 */
class TradingLoadingHeaderView : TradingHeaderView {

    // PROPERTIES ------------------------------------------------------------------------------------------------------

    private lateinit var errorContainer: View

    // CONSTRUCTOR -----------------------------------------------------------------------------------------------------

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    // INITIALIZATION --------------------------------------------------------------------------------------------------

    private fun initViews() {
        bindErrorContainer()

        setupHooks()
    }

    private fun bindErrorContainer() {
        errorContainer = this.findViewById(R.id.errorContainer)
    }

    private fun setupHooks() {

    }

    // PRIVATE API ----------------------------------------------------------------------------------------------------

    private fun setErrorContainerVisible(visible: Boolean, animate: Boolean) {
        // Alpha only changes opacity, so a hidden container still takes layout space and still
        // receives touches.
        val alpha = if (visible) 1.0f else 0.0f

        if(!animate) {
            errorContainer.alpha = alpha
        } else {
            // ViewPropertyAnimator runs with its default duration and interpolator.
            errorContainer.animate()
                .alpha(alpha)
                .start()
        }
    }

    // PUBLIC API -----------------------------------------------------------------------------------------------------

    override fun onFinishInflate() {
        super.onFinishInflate()

        // In the layout editor errorContainer stays unbound, so setError must not be called in
        // that mode.
        if(isInEditMode) return

        initViews()
    }

    /**
     * Overrides the base header's hook: any non-null error shows the container at once, and null
     * hides it.
     */
    override fun setError(error: TradingError?) =
        setErrorContainerVisible(error != null, animate = false)
}
