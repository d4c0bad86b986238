/*
 * A ConstraintLayout shown when there are no packages to sell. It exposes an empty listener
 * interface and runs empty find-and-listen setup once inflation finishes.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class PackageTradingSaleStepNoPackagesView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    var viewListener: PackageTradingSaleStepNoPackagesView.Listener? = null

    // region Private methods
    private fun initViews() {
        findViews()
        setUpListeners()
    }

    private fun findViews() {
    }

    private fun setUpListeners() {
    }
    // endregion

    // region Layout

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    // endregion

    // region Listener
    interface Listener {

    }
    // endregion

}
