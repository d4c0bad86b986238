/*
 * Custom FrameLayout for the roaming-activation error screen. After inflation it fills its
 * CompletionView child with a roaming illustration and the activate-roaming title, body and button
 * text, and it forwards button clicks to the optional Listener.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimRoamingFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var viewListener: Listener? = null

    private lateinit var contentView: CompletionView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setUp()
    }

    private fun setUp() {
        findViews()
        setupContent()
    }

    private fun findViews() {
        contentView = findViewById(R.id.esim_roaming_content)
    }

    private fun setupContent() {
        contentView.showState(
            R.drawable.illustrations__activeroaming,
            R.string.esim_error_activate_roaming_title,
            R.string.esim_error_activate_roaming_body,
            buttonRes = R.string.esim_error_activate_roaming_action,
            imageHeightPx = DimensionUtils.dpToPx(context, 171)
        )
        // No link text is passed to showState above, so only the button callback is overridden.
        contentView.setViewListener(object : CompletionView.Listener {
            override fun onButtonClick() {
                viewListener?.onAction()
            }
        })
    }

    interface Listener {
        fun onAction()
    }

}
