/*
 * A ConstraintLayout root for the authentication screen. After inflation it finds its
 * OnboardingToolbar and forwards the toolbar's back click to the Listener held in viewListener; a
 * click that arrives while no listener is set is dropped.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallatia.dentapp.R

class AuthenticationRootActivityView @JvmOverloads constructor(context: Context?, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var toolbar: OnboardingToolbar

    var viewListener: Listener? = null

    /**
     * Child views exist only once inflation has finished, so the toolbar lookup has to wait until
     * this point.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    /**
     * Initialize all bindings and views
     */
    private fun initViews() {
        bindToolbar()

        setupToolbarListener()
    }

    private fun bindToolbar() {
        // The layout must contain a view with this id of type OnboardingToolbar, or later use of
        // the lateinit field fails.
        toolbar = findViewById(R.id.authentication_root_toolbar)
    }

    private fun setupToolbarListener() {
        toolbar.setViewListener(object : OnboardingToolbar.Listener {
            override fun onBackClicked() {
                viewListener?.onBack()
            }
        })
    }

    interface Listener {
        fun onBack()
    }

}
