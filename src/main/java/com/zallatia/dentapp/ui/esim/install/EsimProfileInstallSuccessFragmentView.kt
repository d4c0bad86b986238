/*
 * Root view of the success layout. Once inflated it finds the completion view and shows the
 * success icon, title and description. It then turns the view's button click into onDone on
 * viewListener.
 */
package com.zallatia.dentapp.ui.esim.install

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.CompletionView

class EsimProfileInstallSuccessFragmentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    interface Listener {
        fun onDone()
    }

    var viewListener: Listener? = null

    private lateinit var contentView: CompletionView

    private fun initialize() {
        // findViews has to run first because setupContent reads the lateinit contentView.
        findViews()
        setupContent()
    }

    private fun setupContent() {
        contentView.showState(
            R.drawable.ic_success,
            R.string.esim_setup_complete_title,
            R.string.esim_setup_complete_description
        )
        // Link clicks keep the listener's default behaviour
        contentView.setViewListener(object : CompletionView.Listener {
            override fun onButtonClick() {
                // A null viewListener makes the button click do nothing.
                viewListener?.onDone()
            }
        })
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun findViews() {
        contentView = findViewById(R.id.esim_profile_install_success_content)
    }
}
