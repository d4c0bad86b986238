/*
 * Shows a fixed completion screen and passes its one button press outward. When inflation
 * finishes, it binds the CompletionView child and fills it with an image, title, body and button
 * text. It then registers a listener that forwards the button click to viewListener.onContinue.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

internal class EsimBuyDataContinueSetupFragmentView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    interface Listener {
        fun onContinue()
    }

    var viewListener: Listener? = null

    private lateinit var contentView: CompletionView

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun setupViews() {
        bindContentView()
        configureContent()
    }

    private fun bindContentView() {
        contentView = findViewById(R.id.esim_buy_data_continue_setup_content)
    }

    private fun configureContent() {
        contentView.showState(
            imageRes = R.drawable.ic_svg__illustrations__instructions,
            titleRes = R.string.esim_processing_setup_title,
            descriptionRes = R.string.esim_processing_setup_body,
            buttonRes = R.string.esim_processing_setup_action,
        )
        contentView.setViewListener(object : CompletionView.Listener {
            override fun onButtonClick() {
                // If viewListener is still null when the button is pressed, the click is dropped.
                // It can be set at any time before the press.
                viewListener?.onContinue()
            }
        })
    }
}
