/*
 * Lays out the eSIM purchase completion screen around a CompletionView. onFinishInflate binds the
 * child view and shows the illustration, title, description and button. Button clicks are
 * forwarded to viewListener.onContinue. Setting countryName rewrites the description with the
 * country substituted.
 */
package com.zallatia.dentapp.ui.esim.buy

import android.content.Context
import android.util.AttributeSet

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimPurchaseSuccessFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private lateinit var contentView: CompletionView

    /**
     * The setter uses contentView, so it must run after onFinishInflate; a null value keeps
     * whatever description is already shown.
     */
    var countryName: String? = null
        set(value) {
            field = value
            if (value != null) {
                // Replaces #country-placeholder with the name; for example, "Spain" takes the
                // placeholder's place in the description text.
                val text = context.getString(R.string.esim_package_purchase_description)
                    .replace("#country-placeholder", value)
                contentView.setDescriptionText(text)
            }
        }

    var viewListener: Listener? = null

    interface Listener {
        fun onContinue()
    }

    private fun initViews() {
        bindViews()
        setupContentView()
    }

    private fun setupContentView() {
        contentView.run {
            // Until countryName is set, the description shows the raw resource text, placeholder
            // included.
            showState(
                imageRes = R.drawable.ic_svg__illustrations__undraw_lounge,
                titleRes = R.string.esim_package_purchase_title,
                descriptionRes = R.string.esim_package_purchase_description,
                buttonRes = R.string.esim_package_purchase_button
            )
            setViewListener(object : CompletionView.Listener {
                override fun onButtonClick() {
                    // Clicks are ignored while viewListener is null.
                    this@EsimPurchaseSuccessFragmentView.viewListener?.onContinue()
                }
            })
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        contentView = findViewById(R.id.esim_purchase_success_content)
    }
}
