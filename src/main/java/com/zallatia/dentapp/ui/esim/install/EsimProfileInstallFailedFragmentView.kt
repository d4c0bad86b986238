/*
 * Root view of the failure layout. After inflation it finds the completion view and fills it with
 * the failure icon and texts. It then maps the view's button click to onRetry and its link click
 * to onContactSupport on viewListener.
 */
package com.zallatia.dentapp.ui.esim.install

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimProfileInstallFailedFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onRetry()
        fun onContactSupport()
    }

    private lateinit var contentView: CompletionView

    var viewListener: Listener? = null

    private fun initialize() {
        findViews()
        // This must follow findViews, since setupContent uses contentView.
        setupContent()
    }

    private fun setupContent() {
        contentView.showState(
            R.drawable.ic_wrong,
            R.string.esim_setup_failed_title,
            R.string.esim_setup_failed_description,
            R.string.esim_setup_failed_contact_support
        )
        contentView.setViewListener(object : CompletionView.Listener {
            // With no viewListener the elvis yields Unit, so the click is ignored. The same holds
            // for the link click below.
            override fun onButtonClick() = viewListener?.onRetry() ?: Unit
            override fun onLinkClick() = viewListener?.onContactSupport() ?: Unit
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun findViews() {
        contentView = findViewById(R.id.esim_profile_install_failed_content)
    }
}
