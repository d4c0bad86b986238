/*
 * Toolbar with a back icon and a title image. Its layout is inflated into itself in init, and the
 * icons are bound in onFinishInflate. Back clicks are forwarded to viewListener, and nothing
 * happens while no listener is set.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import com.zallatia.dentapp.R

class OnboardingToolbar(context: Context, attrs: AttributeSet): LinearLayout(context, attrs) {
    private lateinit var backIcon: ImageView
    private lateinit var titleImage: ImageView

    interface Listener {
        fun onBackClicked()
    }

    var viewListener: Listener? = null

    init {
        inflate(context, R.layout.toolbar_onboarding, this)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initialize() {
        bindViews()
        setBackClickListener()
    }

    private fun bindViews() {
        backIcon = findViewById(R.id.onboarding_toolbar_back_icon)
        titleImage = findViewById(R.id.onboarding_toolbar_title_image)
    }

    private fun setBackClickListener() {
        backIcon.setOnClickListener {
            viewListener?.onBackClicked()
        }
    }
}
