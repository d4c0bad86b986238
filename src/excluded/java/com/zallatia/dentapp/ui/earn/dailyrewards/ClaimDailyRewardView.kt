/*
 * Shows one daily reward with a title, a subtext and a single action button whose text, tint and
 * click behavior follow the reward's status. Assigning dailyRewardDisplayItem drives everything:
 * it fills the card, cancels any running countdown and hands off to a per-status update that sets
 * the texts, the button listener, the confetti and possibly a one-second ticker that refreshes the
 * card's countdown. Views are bound in onFinishInflate, and the text and item setters touch those
 * lateinit views, so they must only be assigned after inflation finishes. The ticker stops on
 * detach and restarts on attach, and user actions and the card's zero-countdown event reach the
 * host through Listener.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentapp.util.DrawableUtil
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentuicore.ui.utils.ConfettiAnimationUtil
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.util.setOnSingleClickListener

class ClaimDailyRewardView(context: Context, attrs: AttributeSet?) : RelativeLayout(context, attrs) {

    /**
     * onClaimButtonClicked fires only while the button is enabled, meaning an Available item and a
     * connection. onOkayClicked fires for Claimed and Subsequent items.
     */
    interface Listener {
        fun onClaimButtonClicked()
        fun onOkayClicked()
        fun countdownReachedZero()
    }

    /**
     * Resolved lazily on first use and reused after that as the button's background tint.
     */
    private val disabledColor by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fabButtonDisabled))
    }

    private val enabledColor by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
    }

    /**
     * Created once and set as the button foreground on API 23+ whenever the button is enabled.
     */
    private val selectableItemBackgroundDrawable: Drawable? by lazy {
        DrawableUtil.createRippleDrawable(context)
    }

    /**
     * Becomes true only when a full confetti run ends. After that, or when playStartAnimation is
     * false, the confetti image is just faded in over 500 ms.
     */
    private var confettiAnimated: Boolean = false

    /**
     * Period in milliseconds of the ScheduledTimer that calls rewardCard.updateCountdown.
     */
    private val tickInterval = 1_000L // 1 second

    private lateinit var confettiBackgroundImageView: ImageView
    private lateinit var rewardCard: DailyRewardCardView
    private lateinit var titleTextView: DentTextView
    private lateinit var subtextTextView: DentTextView
    private lateinit var claimRewardButton: DentButton

    /**
     * Each text setter writes through to its view, so assigning one before bindViews would throw.
     */
    private var buttonText: String? = ""
        set(value) {
            field = value
            claimRewardButton.text = value
        }

    private var titleText: String? = ""
        set(value) {
            field = value
            titleTextView.text = value
        }

    private var subtext: String? = ""
        set(value) {
            field = value
            subtextTextView.text = value
        }

    private var countdownTimer: ScheduledTimer? = null

    /**
     * Assigning an item equal to the current one returns early, so the countdown is not restarted
     * and confetti is not replayed.
     */
    var dailyRewardDisplayItem: DailyRewardDisplayItem? = null
        set(value) {
            if (field == value) return
            field = value
            handleDailyRewardItemChanged()
        }
    var playStartAnimation = true

    /**
     * Claimed and Subsequent are skipped because updateClaimButtonState would call
     * disableClaimButton and remove the okay listener their update methods installed.
     */
    var hasInternetConnection = true
        set(value) {
            if (field == value) return
            field = value
            val status = dailyRewardDisplayItem?.status
            if (status != RewardItem.Status.Claimed && status != RewardItem.Status.Subsequent) {
                updateClaimButtonState()
            }
        }
    var viewListener: Listener? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }

    /**
     * Re-creates the ticker that onDetachedFromWindow stopped. Claimed items never need one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val status = dailyRewardDisplayItem?.status
        if (status == RewardItem.Status.Available || status == RewardItem.Status.Subsequent) {
            startCountdown()
        }
    }

    /**
     * Stops the ticker before detaching so it does not keep updating a card that is off screen.
     */
    override fun onDetachedFromWindow() {
        cancelCountdown()
        super.onDetachedFromWindow()
    }

    private fun animateConfetti() {
        if (playStartAnimation && !confettiAnimated) {
            ConfettiAnimationUtil.startAnimation(confettiBackgroundImageView, object : ConfettiAnimationUtil.AnimationEndListener {
                override fun onAnimationEnd() {
                    confettiAnimated = true
                }
            })
        } else {
            ViewHelper.changeVisibilityAnimated(confettiBackgroundImageView, show = true, duration = 500L)
        }
    }

    private fun bindViews() {
        confettiBackgroundImageView = findViewById(R.id.confetti_background)
        rewardCard = findViewById(R.id.reward_card)
        titleTextView = findViewById(R.id.claim_title)
        subtextTextView = findViewById(R.id.claim_subtext)
        claimRewardButton = findViewById(R.id.claim_button)
    }

    private fun cancelCountdown() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    /**
     * Removes the listener entirely, so taps do nothing. View.foreground exists only from API 23,
     * hence the version check.
     */
    private fun disableClaimButton() {
        claimRewardButton.backgroundTintList = disabledColor
        claimRewardButton.setOnClickListener(null)

        // Remove selectable foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            claimRewardButton.foreground = null
        }
    }

    private fun enableClaimButton() {
        claimRewardButton.backgroundTintList = enabledColor
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onClaimButtonClicked()
        }

        // Add selectable foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            claimRewardButton.foreground = selectableItemBackgroundDrawable
        }
    }

    /**
     * The countdown is cancelled first so a timer from the previous item cannot keep ticking. Only
     * the Available and Subsequent branches may start a new one. A null item leaves the button
     * disabled. Any other status hides the confetti and disables the button, because
     * updateClaimButtonState enables it only for Available.
     */
    private fun handleDailyRewardItemChanged() {
        dailyRewardDisplayItem?.let { rewardCard.setupWithDailyReward(it, true) }

        cancelCountdown()

        val dailyRewardItem = dailyRewardDisplayItem
        if (dailyRewardItem == null) {
            updateClaimButtonState()
        } else {
            when (dailyRewardItem.status) {
                RewardItem.Status.Claimed -> {
                    updateForStateClaimed()
                }
                RewardItem.Status.Available -> {
                    updateForStateAvailable(dailyRewardItem)
                }
                RewardItem.Status.Subsequent -> {
                    updateForStateSubsequent(dailyRewardItem)
                }
                else -> {
                    ViewHelper.changeVisibility(confettiBackgroundImageView, false)
                    updateClaimButtonState()
                }
            }
        }
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun setupControls() {
        // Card clicks are ignored here; only the card's countdown reaching zero is forwarded to
        // viewListener.
        rewardCard.viewListener = object : DailyRewardCardView.Listener {
            override fun onCardClick(dailyReward: DailyRewardDisplayItem) {
            }

            override fun countdownReachedZero(dailyReward: DailyRewardDisplayItem) {
                viewListener?.countdownReachedZero()
            }
        }
    }

    /**
     * Cancelling first means repeated calls, such as an attach after the item was set, never leave
     * two timers running. The method returns without a timer when there is no item or when
     * DailyRewardUtil says no countdown should be shown.
     */
    private fun startCountdown() {
        cancelCountdown()

        dailyRewardDisplayItem?.let {
            if (!DailyRewardUtil.shouldShowCountdown(it.rawItem)) {
                // Stop logic if countdown should not be shown
                return
            }
        } ?: return

        countdownTimer = ScheduledTimer(tickInterval).apply {
            start {
                rewardCard.updateCountdown()
            }
        }
    }

    /**
     * Both conditions are required. For example, an Available item while offline gets the disabled
     * tint and no click listener.
     */
    private fun updateClaimButtonState() {
        when {
            hasInternetConnection && dailyRewardDisplayItem?.status == RewardItem.Status.Available -> enableClaimButton()
            else -> disableClaimButton()
        }
    }

    /**
     * Texts are set first, then the ticker, then the button state, then the confetti.
     */
    private fun updateForStateAvailable(rewardItem: DailyRewardDisplayItem) {
        // Update buttonText, subtext and title
        updateTextForAvailable(rewardItem)

        // Show timer
        startCountdown()

        // Update button enabled state
        updateClaimButtonState()

        // Show confetti
        animateConfetti()
    }

    /**
     * Keeps the button clickable as an okay button by installing its own listener instead of
     * calling updateClaimButtonState.
     */
    private fun updateForStateClaimed() {
        // Update texts for claimed reward
        updateTextForClaimed()

        // Set onclick listener for okay button
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }

        // Hide confetti
        ViewHelper.changeVisibility(confettiBackgroundImageView, false)
    }

    /**
     * The countdown decision is made once and used both to pick the texts and to decide whether to
     * start the ticker.
     */
    private fun updateForStateSubsequent(rewardItem: DailyRewardDisplayItem) {
        val shouldShowCountdown = DailyRewardUtil.shouldShowCountdown(rewardItem.rawItem)
        // Update buttonText, subtext and title
        updateTextForSubsequent(shouldShowCountdown)

        // Set onclick listener for okay button
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }

        // Hide confetti
        ViewHelper.changeVisibility(confettiBackgroundImageView, false)

        if (shouldShowCountdown) {
            startCountdown()
        }
    }

    /**
     * Only a Video assignment gets the watch-video wording. A null or any other assignment gets
     * the plain claim wording.
     */
    private fun updateTextForAvailable(rewardItem: DailyRewardDisplayItem) {
        if (rewardItem.assignment?.type == RewardItem.Assignment.AssignmentType.Video) {
            buttonText = context.getString(R.string.claim_reward_assignment_watch_video)
            subtext = context.getString(R.string.claim_reward_unlocked_description_video)
        } else {
            buttonText = context.getString(R.string.claim_reward_assignment_none)
            subtext = context.getString(R.string.claim_reward_unlocked_description)
        }

        titleText = context.getString(R.string.claim_reward_congratulations)
    }

    private fun updateTextForClaimed() {
        buttonText = context.getString(R.string.button_okay)
        titleText = context.getString(R.string.earn_claim_reward_already_claimed_title)
        subtext = context.getString(R.string.earn_claim_reward_already_claimed_description)
    }

    /**
     * Both branches show an okay button. With a countdown the timer texts are shown, otherwise the
     * locked texts.
     */
    private fun updateTextForSubsequent(shouldShowCountdown: Boolean) {
        if (shouldShowCountdown) {
            buttonText = context.getString(R.string.button_okay)
            titleText = context.getString(R.string.claim_reward_timer_title)
            subtext = context.getString(R.string.claim_reward_timer_description)
        } else {
            buttonText = context.getString(R.string.button_okay)
            titleText = context.getString(R.string.earn_claim_reward_locked_title)
            subtext = context.getString(R.string.earn_claim_reward_locked_description)
        }
    }

}
