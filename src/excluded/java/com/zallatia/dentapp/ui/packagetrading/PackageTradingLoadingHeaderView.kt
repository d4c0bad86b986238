/*
 * Header variant that adds an error container whose alpha follows showError: a non-null error
 * makes it fully opaque and null makes it transparent, with no animation. Its own lookup runs
 * after the base onFinishInflate, but unlike the base it also runs in edit mode.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.zallatia.dentapp.R
import com.zallatia.dentcore.network.base.NetworkError
class PackageTradingLoadingHeaderView(context: Context, attrs: AttributeSet?) :
    PackageTradingHeaderView(context, attrs) {

    private lateinit var errorContainer: View

    override fun onFinishInflate() {
        super.onFinishInflate()

        initLoadingViews()
    }

    override fun showError(error: NetworkError?) {
        setErrorContainerVisible(error != null, false)
    }

    /**
     * showError always passes animated as false, so only the instant alpha path runs from there.
     * The container must be bound first.
     */
    private fun setErrorContainerVisible(visible: Boolean, animated: Boolean) {

        val alpha = if (visible) 1.0f else 0.0f

        if (!animated) {
            errorContainer.alpha = alpha
            return
        }
        errorContainer.animate().alpha(alpha).start()
    }

    private fun initLoadingViews() {
        bindErrorContainer()
        initLoadingControls()
    }

    private fun bindErrorContainer() {
        errorContainer = findViewById(R.id.errorContainer)
    }

    private fun initLoadingControls() {
    }
}
