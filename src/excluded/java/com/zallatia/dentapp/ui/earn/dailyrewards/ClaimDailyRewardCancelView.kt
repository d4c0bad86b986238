/*
 * A confirmation panel for leaving a daily-reward claim, with an image, a title, a description, an
 * exit button and a back-to-video button. When inflation finishes, onFinishInflate binds the child
 * views, sends taps on both buttons through the single-click helper to the optional listener, and
 * fills all four texts from string resources. Each text property writes straight into its bound
 * view, so it may only be assigned after inflation. Assigning one later replaces the resource
 * text.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.util.setOnSingleClickListener

/**
 * Expected to be inflated from XML; the children it looks up must exist in that layout.
 */
class ClaimDailyRewardCancelView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    interface Listener {

        fun exitButtonClicked()
        fun backToVideoButtonClicked()
    }

    var viewListener: Listener? = null

    /**
     * The initializer does not run the setter, so the button keeps its layout text until
     * setupControls assigns one. Assigning before inflation throws, because exitButton is lateinit
     * and still unbound.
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

    private lateinit var cancelImageView: ImageView
    private lateinit var titleTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var exitButton: DentButton
    private lateinit var backToVideoButton: DentButton

    /**
     * Each cast fails if the id is missing from the inflated layout or belongs to a view of
     * another type.
     */
    private fun bindViews() {
        cancelImageView = (findViewById(R.id.claim_cancel_image) as ImageView)
        titleTextView = (findViewById(R.id.claim_cancel_title) as DentTextView)
        descriptionTextView = (findViewById(R.id.claim_cancel_description) as DentTextView)
        exitButton = (findViewById(R.id.claim_exit_button) as DentButton)
        backToVideoButton = (findViewById(R.id.claim_back_to_video_button) as DentButton)
    }

    /**
     * bindViews must run first, because the setters that setupControls triggers write into the
     * bound views.
     */
    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    /**
     * The listener is read at tap time, not here, so viewListener can be set after inflation.
     * While it is null, taps do nothing.
     */
    private fun setupButton() {
        exitButton.setOnSingleClickListener {
            viewListener?.exitButtonClicked()
        }

        backToVideoButton.setOnSingleClickListener {
            viewListener?.backToVideoButtonClicked()
        }
    }

    private fun setupControls() {
        setupButton()

        exitButtonText = context.getString(R.string.claim_reward_cancel_action_exit)
        backToVideoButtonText = context.getString(R.string.claim_reward_cancel_action_back_to_video)
        titleText = context.getString(R.string.claim_reward_cancel_title)
        description = context.getString(R.string.claim_reward_cancel_description)
    }

    /**
     * Child views only exist once inflation has finished, so initialization waits for this
     * callback.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }
}
