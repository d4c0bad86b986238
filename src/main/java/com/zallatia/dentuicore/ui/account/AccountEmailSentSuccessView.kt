package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.ScrollView
import resources.ViewIds
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.views.DentButton

class AccountEmailSentSuccessView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    private lateinit var okayButton: DentButton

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
        okayButton = findViewById(ViewIds.accountEmailSentSuccessOkayButton)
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
