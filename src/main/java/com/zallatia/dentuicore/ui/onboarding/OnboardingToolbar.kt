/*
 * Provides a toolbar with a back icon and an optional title image, inflated into itself when
 * constructed. Child views are bound in onFinishInflate, and a back click is forwarded to
 * viewListener. The appearance property switches between the full look and a close-only look,
 * applied only when the value actually changes.
 */
package com.zallatia.dentuicore.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

class OnboardingToolbar(context: Context, attrs: AttributeSet) : LinearLayout(context, attrs) {
    // Internal types
    enum class Appearance {
        Full,
        CloseOnly;

        companion object
    }

    // Interface
    interface ViewListener {
        fun onBackClick()
    }

    // Properties
    private lateinit var backIcon: ImageView
    private lateinit var titleImage: ImageView

    var viewListener: ViewListener? = null

    /**
     * The default Full is never applied by this setter; applyFull runs only when switching back
     * from CloseOnly. Changing the value before onFinishInflate throws, because titleImage is
     * lateinit.
     */
    var appearance: Appearance = Appearance.Full
        set(value) {
            if (field == value) return
            field = value
            applyAppearance()
        }

    init {
        // Inflates the toolbar layout into this view, so the children exist before onFinishInflate
        // binds them.
        View.inflate(context, R.layout.onboarding_toolbar, this)
    }

    // Internal logic
    private fun bindViews() {
        backIcon = findViewById(R.id.onboarding_toolbar_back_icon)
        titleImage = findViewById(R.id.onboarding_toolbar_title_image)
    }

    private fun initViews() {
        bindViews()
        setupBackClick()
    }

    private fun applyCloseOnly() {
        titleImage.visibility = GONE
        // Removes the background entirely; applyFull restores it from the drawable resource.
        background = null
    }

    private fun applyFull() {
        titleImage.visibility = VISIBLE
        setBackgroundResource(R.drawable.onboarding_toolbar_background)
    }

    private fun applyAppearance() {
        when (appearance) {
            Appearance.CloseOnly -> applyCloseOnly()
            Appearance.Full -> applyFull()
        }
    }

    // View lifecycle
    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    // Setup listeners
    private fun setupBackClick() {
        backIcon.setOnSingleClickListener {
            viewListener?.onBackClick()
        }
    }
}
