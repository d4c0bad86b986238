/*
 * Shows the profile setup card: once inflated, it binds an EsimSetupContentView and fills it with
 * fixed setup title, body and button strings. It relays the card's button click to its own
 * viewListener as onSetupButtonClicked.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

class EsimSetupProfileView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onSetupButtonClicked()
    }

    var viewListener: Listener? = null

    private lateinit var contentView: EsimSetupContentView

    private fun setupViews() {

        // bindViews has to come before setupContent, which dereferences the lateinit contentView.
        bindViews()
        setupContent()

    }

    private fun setupContent() {
        // imageRes is omitted, so the card shows the default icon declared in setContent.
        contentView.setContent(
            titleRes = R.string.esim_profile_setup_card_title,
            descriptionRes = R.string.esim_profile_setup_card_body,
            buttonRes = R.string.esim_profile_setup_button,
        )

        contentView.viewListener = object : EsimSetupContentView.Listener {
            override fun onButtonClicked() {

                viewListener?.onSetupButtonClicked()

            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    private fun bindViews() {
        contentView = findViewById(R.id.esim_setup_profile_content)
    }
}
