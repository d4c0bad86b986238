/*
 * Custom root layout for the success screen that finds its done button after inflation and
 * forwards each tap to viewListener.
 */
package com.zallatia.dentapp.ui.newslettersubscription

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton

class NewsletterSubscriptionSuccessFragmentView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    ConstraintLayout(context, attrs) {

    interface Listener {
        fun onDone()
    }

    // Only valid after onFinishInflate has run bindViews.
    private lateinit var doneButton: DentButton

    var viewListener: Listener? = null

    private fun initViews() {
        bindViews()

        setUpClickListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }

    private fun bindViews() {
        doneButton = this.findViewById(R.id.newsletter_subscription_success_btn_done)
    }

    private fun setUpClickListener() {
        doneButton.setOnClickListener {
            viewListener?.onDone()
        }
    }
}
