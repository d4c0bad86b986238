/*
 * Custom root layout for the choice screen that looks up its subscribe button and maybe-later text
 * once inflation completes and reports each tap as a single boolean through viewListener.
 */
package com.zallatia.dentapp.ui.newslettersubscription

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class NewsletterSubscriptionChoiceFragmentView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) :
    ConstraintLayout(context, attrs) {
    interface Listener {
        fun onSubscriptionChoice(subscribe: Boolean)
    }

    // lateinit because the children only exist after onFinishInflate; reading these earlier
    // throws.
    private lateinit var subscribeButton: DentButton

    private lateinit var maybeLaterButton: DentTextView

    // Set by the hosting fragment; taps before it is set are dropped.
    var viewListener: Listener? = null

    private fun bindViews() {
        subscribeButton = this.findViewById(R.id.newsletter_subscription_choice_btn_subscribe)
        maybeLaterButton = this.findViewById(R.id.newsletter_subscription_choice_btn_later)
    }

    private fun initViews() {
        bindViews()

        setUpClickListeners()
    }

    private fun setUpClickListeners() {
        subscribeButton.setOnClickListener {
            viewListener?.onSubscriptionChoice(true)
        }

        maybeLaterButton.setOnClickListener {
            viewListener?.onSubscriptionChoice(false)
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        initViews()
    }
}
