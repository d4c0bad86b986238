/*
 * Root view of the installing-profile layout. After inflation it runs its content and action
 * setup, both of which are empty, and no code here calls viewListener.
 */
package com.zallatia.dentapp.ui.esim.install

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

class EsimInstallingProfileFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface Listener

    var viewListener: Listener? = null

    private fun initialize() {
        setupContent()
        setupActions()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun setupContent() = Unit

    private fun setupActions() = Unit
}
