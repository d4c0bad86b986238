/*
 * A RelativeLayout asking the user to confirm leaving a reward claim, with an image, a title, a
 * description, an exit button and a back-to-video button. After inflation it binds the child views
 * by id. updateContent then registers both click handlers and fills every text from fixed string
 * resources. It does so through setters that write straight into the bound views. Clicks are
 * forwarded to viewListener, which is read at click time, so the listener can be attached after
 * inflation.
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

class ClaimRewardCancelView constructor(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    private lateinit var cancelImageView: ImageView
    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var exitButton: DentButton
    private lateinit var backToVideoButton: DentButton

    var viewListener: Listener? = null

    /**
     * Like the other text properties, this setter needs bindViews to have run first, because it
     * writes to a lateinit button.
     */
    var exitButtonText: String? = ""
        set(value) {
            field = value
            exitButton.text = value
        }

    var backToVideoButtonText: String? = ""
        set(value) {
            field = value
            backToVideoButton.text = value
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

    private fun bindViews() {
        cancelImageView = findViewById(R.id.claim_cancel_image)
        titleTextView = findViewById(R.id.claim_cancel_title)
        descriptionTextView = findViewById(R.id.claim_cancel_description)
        exitButton = findViewById(R.id.claim_exit_button)
        backToVideoButton = findViewById(R.id.claim_back_to_video_button)
    }

    private fun initViews() {
        bindViews()
        updateContent()
    }

    private fun setupButtonListeners() {
        exitButton.setOnSingleClickListener {
                viewListener?.onExitClicked()
        }
        backToVideoButton.setOnSingleClickListener {
                viewListener?.onBackToVideoClicked()
        }
    }

    private fun updateContent() {
        // Click handlers are registered as part of filling content, before any text is assigned.
        // Since updateContent only runs from initViews, this happens once per inflation.
        setupButtonListeners()
        exitButtonText = context.getString(R.string.claim_reward_cancel_action_exit)
        backToVideoButtonText = context.getString(R.string.claim_reward_cancel_action_back_to_video)
        titleText = context.getString(R.string.claim_reward_cancel_title)
        description = context.getString(R.string.claim_reward_cancel_description)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    interface Listener {
        fun onExitClicked()
        fun onBackToVideoClicked()
    }

}
