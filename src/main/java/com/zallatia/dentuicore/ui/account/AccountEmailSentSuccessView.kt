/*
 * A scrolling view that finds its okay button once inflation finishes and reports clicks on it
 * through ViewListener. The button is looked up in onFinishInflate, so okayButton is unset until
 * then.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.views.DentButton

class AccountEmailSentSuccessView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private lateinit var okayButton: DentButton

    /**
     * While this is null, clicks on the okay button are dropped.
     */
    var viewListener: ViewListener? = null

    private fun initialize() {
        bindViews()
        bindOkayButton()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initialize()
    }

    private fun bindViews() {
        okayButton = findViewById(R.id.account_email_sent_success_okay_button)
    }

    private fun bindOkayButton() {
        okayButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }
    }

    interface ViewListener {
        fun onOkayClicked()
    }
}
