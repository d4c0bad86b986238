/*
 * Scroll view for the success screen: its done button forwards a tap to viewListener, and the
 * button is looked up once inflation finishes.
 */
package com.zallatia.dentuicore.ui.account.flashcall

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.zallatia.dentuicore.ui.views.DentButton
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R

/** Allows user to click 'done' button */
class MsisdnFlashCallAuthorizationSuccessView(
    context: Context?, attrs: AttributeSet?,
) : ScrollView(context, attrs) {

    interface SuccessViewListener {
        fun onDoneClicked()
    }

    var viewListener: SuccessViewListener? = null

    /**
     * Set in bindViews from R.id.button_done; it stays unset until onFinishInflate runs.
     */
    private lateinit var doneButton: DentButton

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        doneButton = findViewById(R.id.button_done)
    }

    private fun setupListeners() {
        // A tap with no listener set does nothing.
        doneButton.setOnSingleClickListener { viewListener?.onDoneClicked() }
    }
}
