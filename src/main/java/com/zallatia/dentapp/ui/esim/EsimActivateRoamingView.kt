/*
 * Fills an inner EsimSetupContentView with the activate-roaming title, body and action text, and
 * turns its button click into onActivateClick on this view's Listener. Everything is wired in
 * onFinishInflate, after the layout's children are inflated.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R

/**
 * Custom view for displaying Setup step
 */
class EsimActivateRoamingView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    /**
     * Assigned in bindViews; touching it before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var contentView: EsimSetupContentView

    var viewListener: Listener? = null

    interface Listener {
        fun onActivateClick()
    }

    private fun initialize() {
        bindViews()
        setupContentView()
    }

    private fun setupContentView() {
        contentView.setContent(titleRes = R.string.esim_activate_roaming_card_title, descriptionRes = R.string.esim_activate_roaming_card_body, buttonRes = R.string.esim_activate_roaming_card_action)
        contentView.viewListener = object : EsimSetupContentView.Listener {
            override fun onButtonClicked() {
                // Ignored while no viewListener is set.
                viewListener?.onActivateClick()
            }
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun bindViews() {
        contentView = findViewById(R.id.esim_activate_roaming_content)
    }
}
