/*
 * Shows a reward claim screen for daily and kickback rewards, built on a RelativeLayout whose
 * child views are looked up after inflation. Assigning rewardCardViewModels merges the list into
 * one displayed card and picks a screen state from the first model's status. The states are
 * available, already claimed, subsequent, or a fallback. Assigning claimSuccessDetail switches the
 * screen to a success state. The claim button's tint, text and click target come from the current
 * status and hasInternetConnection. A one-second countdown refreshes the card while the view is
 * attached, and button taps and card expiry are reported through Listener.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import animation.ScaleInAnimationHelper
import app.offerwall.SelectableBackgroundProvider
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.ScheduledTimer
import com.zallatia.dentcore.model.rewards.ClaimRewardsDetail
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * Every view field is bound in onFinishInflate, so the property setters below only work after
 * inflation. Before that, the text setters throw UninitializedPropertyAccessException.
 */
class ClaimRewardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) : RelativeLayout(context, attrs) {

    companion object {
        /**
         * Tick period of the countdown timer; each tick refreshes the main card's status, so the
         * timer text advances once per second.
         */
        private const val COUNTDOWN_INTERVAL_MILLIS = 1000L
    }

    /**
     * Assigned in bindViews; reading this or the other lateinit views before onFinishInflate
     * throws.
     */
    private lateinit var confettiBackgroundImageView: ImageView
    private lateinit var rewardCard: RewardCardView
    private lateinit var titleTextView: DentTextView
    private lateinit var subtextTextView: DentTextView
    private lateinit var claimRewardButton: DentButton

    private lateinit var firstBackgroundRewardCard: RewardCardView
    private lateinit var secondBackgroundRewardCard: RewardCardView

    /**
     * Backing text for the button; the setter writes through to the view, so assigning it is how
     * the button label changes.
     */
    private var buttonText: String = ""
        set(value) {
            field = value
            claimRewardButton.setText(value)
        }
    private var titleText: String = ""
        set(value) {
            field = value
            titleTextView.setText(value)
        }
    private var subtext: String = ""
        set(value) {
            field = value
            subtextTextView.setText(value)
        }

    /**
     * Tints are resolved from resources on first use, which needs a valid context, and are then
     * reused.
     */
    private val disabledColor by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.fabButtonDisabled))
    }

    private val enabledColor by lazy {
        ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorAccent))
    }

    /**
     * Ripple foreground given to the button whenever it is clickable and cleared when it is
     * disabled; it may be null.
     */
    private val selectableItemBackgroundDrawable: Drawable? by lazy {
        SelectableBackgroundProvider.getSelectableBackground(context)
    }

    /**
     * Non-null only while a countdown runs; onDetachedFromWindow reads this to decide whether to
     * resume on reattach.
     */
    private var countdownTimer: ScheduledTimer? = null

    private var countdownPausedOnDetach: Boolean = false

    /**
     * Becomes true once the scale-in finishes, so later calls fade the confetti in instead of
     * replaying the scale animation.
     */
    private var animationFinished: Boolean = false

    var playStartAnimation: Boolean = true

    /**
     * The setter only recomputes the button when the value actually changes, so losing
     * connectivity greys out an available claim without touching the texts.
     */
    var hasInternetConnection: Boolean = true
        set(value) {
            if (field != value) {
                field = value
                updateClaimButtonState()
            }
        }

    /**
     * The scale-in plays only while playStartAnimation is true and no scale-in has finished yet;
     * every other call just fades the confetti visible over 500 ms.
     */
    private fun playConfettiAnimation() {
        if (playStartAnimation && !animationFinished) {
            ScaleInAnimationHelper.animateIn(confettiBackgroundImageView, object : ScaleInAnimationHelper.AnimationEndCallback {
                override fun onAnimationFinished() {
                    animationFinished = true
                }
            })
        } else {
            DimensionUtils.fadeVisibility(confettiBackgroundImageView, visible = true, duration = 500L)
        }
    }

    /**
     * An equal list is ignored, so reassigning the same models does not replay animations. An
     * empty list is stored, but refreshRewardCards returns early and the previous screen stays as
     * it is.
     */
    var rewardCardViewModels: List<RewardCardViewModel> = listOf()
        set(value) {
            if (field == value) return

            field = value
            refreshRewardCards()
        }

    /**
     * Only a non-null detail changes the screen. Setting null clears the field silently, and
     * repeating an equal detail does not replay the success state.
     */
    var claimSuccessDetail: ClaimRewardsDetail? = null
        set(value) {
            if (field == value) return
            field = value

            value?.let {
                showClaimSuccess(it)
            }
        }

    var viewListener: Listener? = null

    private fun bindViews() {
        confettiBackgroundImageView = findViewById(R.id.confetti_background)
        rewardCard = findViewById(R.id.reward_card)
        titleTextView = findViewById(R.id.claim_title)
        subtextTextView = findViewById(R.id.claim_subtext)
        claimRewardButton = findViewById(R.id.claim_button)

        firstBackgroundRewardCard = findViewById(R.id.reward_card_first_background)
        secondBackgroundRewardCard = findViewById(R.id.reward_card_second_background)
    }

    private fun cancelCountdown() {
        countdownTimer?.stop()
        countdownTimer = null
    }

    /**
     * Greys the button, removes its click listener and ripple, so taps do nothing.
     */
    private fun disableClaimButton() {
        claimRewardButton.backgroundTintList = disabledColor
        claimRewardButton.setOnClickListener(null)
        claimRewardButton.foreground = null
    }

    private fun enableClaimButton() {
        claimRewardButton.backgroundTintList = enabledColor
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onClaimClicked()
        }
        claimRewardButton.foreground = selectableItemBackgroundDrawable
    }

    /**
     * Yields null both for an empty list and when the first model's status is null; either case
     * lands in the fallback branches below.
     */
    private fun getRewardStatus(): RewardItem.Status? {
        return if (rewardCardViewModels.isEmpty()) {
            null
        } else {
            rewardCardViewModels.firstOrNull()?.status
        }
    }

    private fun getRewardType(): RewardCardViewModel.RewardType? {
        return if (rewardCardViewModels.isEmpty()) {
            null
        } else {
            rewardCardViewModels.first().type
        }
    }

    /**
     * The order is bind the merged card, then set the button, then apply the state-specific text
     * and effects. The state helpers can override the button setup, so they must run after
     * updateClaimButtonState. If merging yields null, nothing past the bind runs.
     */
    private fun refreshRewardCards() {
        if (rewardCardViewModels.isEmpty()) return

        val mergedRewardCard = RewardCardViewModel.mergeRewardCards(rewardCardViewModels, context)

        mergedRewardCard?.let { rewardCard.bind(it, true) } ?: return

        updateClaimButtonState()

        // The choice follows only the first model. For example, a list whose first status is
        // Claimed shows the claimed state even if later models are Available.
        when (getRewardStatus()) {
            RewardItem.Status.Available -> {
                showAvailableRewards(rewardCardViewModels)
            }
            RewardItem.Status.Claimed -> {
                showClaimedState()
            }
            RewardItem.Status.Subsequent -> {
                showSubsequentRewardState(mergedRewardCard)
            }
            else -> {
                DimensionUtils.animateVisibility(confettiBackgroundImageView, isVisible = false)
                updateClaimButtonState()
            }
        }
    }

    private fun initViews() {
        bindViews()
        setupRewardCardListener()
    }

    /**
     * Cancelling first keeps at most one timer alive. The countdown starts only when
     * DailyRewardUtil reports the first model's raw item as the next daily reward.
     */
    private fun startCountdown() {
        cancelCountdown()
        if (rewardCardViewModels.isEmpty()) return

        val reward = rewardCardViewModels.first()
        val showCountdown = DailyRewardUtil.isNextDailyReward(reward.rawItem)
        if (!showCountdown) return

        countdownTimer = ScheduledTimer(COUNTDOWN_INTERVAL_MILLIS)
        countdownTimer?.start {
            rewardCard.refreshStatus()
        }
    }

    /**
     * The button is made tappable and routed to onOkayClicked regardless of connection, with the
     * label taken from the given string resource.
     */
    private fun configureOkayButton(buttonMessage: Int) {
        buttonText = context.getString(buttonMessage)
        claimRewardButton.backgroundTintList = enabledColor
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }
        claimRewardButton.foreground = selectableItemBackgroundDrawable
    }

    /**
     * Okay wins over claim. For example, Claimed or Subsequent always gives an okay button.
     * Available with hasInternetConnection true gives the claim button. Available while offline,
     * or a null status, gives the disabled button.
     */
    private fun updateClaimButtonState() {
        val shouldShowOkay = getRewardStatus() == RewardItem.Status.Claimed || getRewardStatus() == RewardItem.Status.Subsequent
        val shouldEnableClaimButton = hasInternetConnection && getRewardStatus() == RewardItem.Status.Available

        when {
            shouldShowOkay -> configureOkayButton(R.string.button_okay)
            shouldEnableClaimButton -> enableClaimButton()
            else -> disableClaimButton()
        }
    }

    /**
     * The models are merged again and the merged card's status is set to Claimed before binding,
     * so the card shows as claimed without waiting for a new model list.
     */
    private fun showClaimSuccess(detail: ClaimRewardsDetail) {
        playConfettiAnimation()
        configureOkayButton(R.string.base_button_done)

        val mergedRewardCard = RewardCardViewModel.mergeRewardCards(rewardCardViewModels, context)
        mergedRewardCard?.status = RewardItem.Status.Claimed
        mergedRewardCard?.let { rewardCard.bind(it, true) }
        showClaimSuccessText(detail)
    }

    /**
     * The countdown starts here too, so an available reward that is also the next daily reward
     * keeps its card ticking.
     */
    private fun showAvailableRewards(rewardCardViewModels: List<RewardCardViewModel>) {
        showAvailableRewardText(rewardCardViewModels)
        startCountdown()
        playConfettiAnimation()
        updateStackedCards()
    }

    /**
     * The button was already configured as okay by updateClaimButtonState; this sets the listener
     * again, swaps in the already-claimed texts and hides the confetti.
     */
    private fun showClaimedState() {
        claimRewardButton.setOnSingleClickListener {
            viewListener?.onOkayClicked()
        }
        showAlreadyClaimedText()
        DimensionUtils.animateVisibility(confettiBackgroundImageView, isVisible = false)
    }

    /**
     * The eligibility check here uses the merged card's raw item, while startCountdown checks the
     * first list model again before creating a timer.
     */
    private fun showSubsequentRewardState(rewardItem: RewardCardViewModel?) {
        val reward = rewardItem ?: return

        val showCountdown = DailyRewardUtil.isNextDailyReward(reward.rawItem)
        showCountdownOrLockedText(showCountdown)

        claimRewardButton.backgroundTintList = enabledColor

        if (showCountdown) {
            startCountdown()
        }
    }

    /**
     * Two models reveal the first background card and three or more reveal both. For kickback
     * rewards, each background card also gets a preview with its own offset values and color
     * string. Nothing here hides them again.
     */
    private fun updateStackedCards() {
        if (rewardCardViewModels.size > 1) {
            rewardCard.elevation = 30f
            firstBackgroundRewardCard.visibility = View.VISIBLE
            if (getRewardType() == RewardCardViewModel.RewardType.KICKBACKREWARD) {
                firstBackgroundRewardCard.showPreview(-8f, 20f, "#30FFFFFF")
            }
        }
        if (rewardCardViewModels.size > 2) {
            secondBackgroundRewardCard.visibility = View.VISIBLE
            if (getRewardType() == RewardCardViewModel.RewardType.KICKBACKREWARD) {
                secondBackgroundRewardCard.showPreview(-16f, 10f, "#60FFFFFF")
            }
        }
    }

    /**
     * A video assignment switches the button to the watch-video label and picks the subtext by
     * reward type. Kickback wording depends on whether more than one model is present. Any other
     * assignment, including none, uses the generic texts.
     */
    private fun showAvailableRewardText(rewardCardViewModels: List<RewardCardViewModel>) {
        val availableRewardItem = rewardCardViewModels.first()
        val assignment = availableRewardItem.assignment

        if (assignment?.type == RewardItem.Assignment.AssignmentType.Video) {
            buttonText = context.getString(R.string.claim_reward_assignment_watch_video)

            when (availableRewardItem.type) {
                RewardCardViewModel.RewardType.DAILYREWARD -> {
                    subtext = context.getString(R.string.claim_reward_unlocked_description_video)
                }
                RewardCardViewModel.RewardType.KICKBACKREWARD -> {
                    if (rewardCardViewModels.size > 1) {
                        subtext = context.getString(R.string.kickback_rewards_claim_screen_multiple_claims_description)
                    } else {
                        subtext = context.getString(R.string.kickback_rewards_claim_screen_unlocked_description)
                    }
                }
            }
        } else {
            buttonText = context.getString(R.string.claim_reward_assignment_none)
            subtext = context.getString(R.string.claim_reward_unlocked_description)
        }

        when (availableRewardItem.type) {
            RewardCardViewModel.RewardType.DAILYREWARD -> {
                showCongratulationsTitle()
            }
            RewardCardViewModel.RewardType.KICKBACKREWARD -> {
                showKickbackTitle(rewardCardViewModels)
            }
        }
    }

    private fun showAlreadyClaimedText() {
        buttonText = context.getString(R.string.button_okay)
        titleText = context.getString(R.string.earn_claim_reward_already_claimed_title)
        subtext = context.getString(R.string.earn_claim_reward_already_claimed_description)
    }

    /**
     * If count, amount or unit is null, the method returns before changing any text, so the
     * previous title stays. Amount is truncated, so 2.75 becomes "2". A count other than 1 also
     * reveals the stacked background cards.
     */
    private fun showClaimSuccessText(detail: ClaimRewardsDetail) {
        val count = detail.count ?: return
        val amount = detail.amount ?: return
        val unit = detail.unit ?: return
        titleText = if (count == 1) {
            context.getString(R.string.kickback_rewards_claim_screen_success_title_single_claim)
        } else {
            updateStackedCards()
            context.getString(R.string.kickback_rewards_claim_screen_success_title_multiple_claims)
        }
            .replace("#amount-placeholder", amount.toInt().toString())
            .replace("#currency-placeholder", unit)

        subtext = context.getString(R.string.kickback_rewards_claim_screen_success_description)
    }

    /**
     * With a null reward type in the locked case, title and subtext are left unchanged, but the
     * button label still becomes the okay text.
     */
    private fun showCountdownOrLockedText(shouldShowCountdown: Boolean) {
        if (shouldShowCountdown) {
            titleText = context.getString(R.string.claim_reward_timer_title)
            subtext = context.getString(R.string.claim_reward_timer_description)
        } else {
            when (getRewardType()) {
                RewardCardViewModel.RewardType.DAILYREWARD -> {
                    titleText = context.getString(R.string.earn_claim_reward_locked_title)
                    subtext = context.getString(R.string.earn_claim_reward_locked_description)
                }
                RewardCardViewModel.RewardType.KICKBACKREWARD -> {
                    titleText = context.getString(R.string.kickback_rewards_claim_screen_locked_title)
                    subtext = context.getString(R.string.kickback_rewards_claim_screen_locked_description)
                }
                null -> Unit
            }
        }
        buttonText = context.getString(R.string.button_okay)
    }

    private fun showCongratulationsTitle() {
        titleText = context.getString(R.string.claim_reward_congratulations)
    }

    /**
     * Each display size is truncated before summing and models without one are skipped. For
     * example, sizes 1.5, 2.0 and missing give total 3 with a reward count of 3. The currency
     * comes from the first model only.
     */
    private fun showKickbackTitle(rewardCardViewModels: List<RewardCardViewModel>) {
        val rewardCount: Int = rewardCardViewModels.size
        val claimableTotalRewardsAmount: Int = rewardCardViewModels
            .mapNotNull { it.reward?.displaySize?.toInt() }
            .fold(0) { acc, i -> acc + i }
        val currencyUnit: String = rewardCardViewModels.first().reward?.displayUnit.toString()

        titleText = if (rewardCount == 1) {
            context.getString(R.string.kickback_rewards_claim_screen_unlocked_title)
        } else {
            context.getString(R.string.kickback_rewards_claim_screen_multiple_claims_title)
        }
            .replace("#amount-placeholder", claimableTotalRewardsAmount.toString())
            .replace("#currency-placeholder", currencyUnit)
            .replace("#kickbacks-placeholder", rewardCount.toString())
    }

    /**
     * View lookups must wait until inflation has added the children; they cannot run in the
     * constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Resumes only a countdown that was running at detach; startCountdown checks eligibility again
     * against the current models.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (countdownPausedOnDetach) {
            countdownPausedOnDetach = false
            startCountdown()
        }
    }

    override fun onDetachedFromWindow() {
        // The flag is recorded before cancelCountdown, because cancelling nulls the timer and the
        // check would then always be false.
        countdownPausedOnDetach = countdownTimer != null
        cancelCountdown()
        super.onDetachedFromWindow()
    }

    /**
     * Card expiry is forwarded as onRewardCardClicked, while taps on the card itself are ignored.
     */
    private fun setupRewardCardListener() {
        rewardCard.viewListener = object : RewardCardView.Listener {
            override fun onExpired(reward: RewardCardViewModel) {
                viewListener?.onRewardCardClicked()
            }

            override fun onClick(reward: RewardCardViewModel) {
                // do nothing
            }
        }
    }

    /**
     * Callbacks for the host: okay or done taps, claim taps, and card expiry.
     */
    interface Listener {
        fun onOkayClicked()
        fun onClaimClicked()
        fun onRewardCardClicked()
    }
}
