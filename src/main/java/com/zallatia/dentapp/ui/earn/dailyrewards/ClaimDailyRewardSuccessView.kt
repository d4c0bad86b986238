/*
 * A RelativeLayout confirming a daily reward claim, with an image, a title, a description and one
 * button. Its content switches between a final-day variant and a regular variant. onFinishInflate
 * binds the child views, installs the button click handler and applies content for the current
 * lastRewardInStreak value, which is false by default. Setting that property later reapplies the
 * content through updateContent. Each text setter pushes its value straight into the bound child
 * view, and a button click is forwarded to viewListener if one is set.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

class ClaimDailyRewardSuccessView constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var successImageView: ImageView
    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var successButton: DentButton

    var viewListener: Listener? = null

    /**
     * updateContent sets the image background directly and does not write this property. So this
     * field keeps its last assigned value, which is not necessarily the image currently shown.
     */
    var imageResId: Int = 0
        set(value) {
            field = value
            successImageView.setBackgroundResource(value)
        }

    var buttonText: String? = ""
        set(value) {
            field = value
            successButton.text = value
        }

    var titleText: String? = ""
        set(value) {
            field = value
            titleTextView.text = value
        }

    var description: String? = ""
        set(value) {
            field = value
            descriptionTextView.text = value
        }

    /**
     * Assigning this before onFinishInflate would reach updateContent with unbound lateinit views
     * and throw.
     */
    var lastRewardInStreak: Boolean = false
        set(value) {
            field = value
            updateContent()
        }

    private fun bindViews() {
        successImageView = findViewById(R.id.claim_success_image)
        titleTextView = findViewById(R.id.claim_success_title)
        descriptionTextView = findViewById(R.id.claim_success_description)
        successButton = findViewById(R.id.claim_success_button)
    }

    private fun initViews() {
        bindViews()
        setup()
    }

    private fun updateContent() {
        // True selects the teaser image with the final-day title and description. False selects
        // the success image with the regular title and description. Both variants use the okay
        // label.
        if (lastRewardInStreak) {
            // Last day
            successImageView.setBackgroundResource(R.drawable.ic_reward_teaser)
            buttonText = context.getString(R.string.button_okay)
            titleText = context.getString(R.string.claim_reward_success_final_day_title)
            description = context.getString(R.string.claim_reward_success_final_day_description)
        } else {
            // Not last day
            successImageView.setBackgroundResource(R.drawable.ic_success)
            buttonText = context.getString(R.string.button_okay)
            titleText = context.getString(R.string.claim_reward_success_title)
            description = context.getString(R.string.claim_reward_success_description)
        }
    }

    private fun setup() {
        setupButtonListener()
        updateContent()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun setupButtonListener() {
        successButton.setOnSingleClickListener {
            viewListener?.onButtonClicked()
        }
    }

    interface Listener {
        fun onButtonClicked()
    }

}
