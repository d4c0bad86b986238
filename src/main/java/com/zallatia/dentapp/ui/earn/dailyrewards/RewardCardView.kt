/*
 * A card that shows one daily or kickback reward. `bind` turns the model's status and type into a
 * `ViewState`, which picks the background and icon drawables, whether the card is clickable and
 * whether the processing indicator shows. It then fills the value, unit, caption and status text.
 * In the Available and Subsequent states the status line is a countdown that changes only when
 * `bind` or `refreshStatus` runs, so the caller must keep calling `refreshStatus`. Once the
 * countdown passes zero, the Listener's `onExpired` fires once per bind. `claimAndNotify` rebinds
 * a claimed card, waits a second, fades it out and then runs the caller's callback.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.RewardCardBinding
import app.deeplink.getRewardAmount
import app.core.MockDataProvider
import app.duration.DateUtils
import app.duration.DurationFormatter
import app.duration.LoadingOverlayHelper
import app.duration.setTextOrHide
import app.support.RobotoFonts
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.earn.dailyrewards.RewardCardViewModel.RewardType
import com.zallatia.dentcore.model.rewards.RewardItem
import com.zallatia.dentcore.model.rewards.RewardItem.Status
import java.util.Date

class RewardCardView(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

    /**
     * Holds the last model given to `bind` or `showPreview`; `refreshStatus` and `claimAndNotify`
     * work from it.
     */
    private var viewModel: RewardCardViewModel? = null
    /**
     * Stays Unavailable until the first `bind` or `showPreview`, and every view setup step reads
     * it.
     */
    private var viewState: ViewState = ViewState.Unavailable
    /**
     * Makes `onExpired` fire at most once per bind; `bind` resets it to false.
     */
    private var expiryNotified = false
    /**
     * Assigned in `onFinishInflate`, so any view accessor used before inflation finishes throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var binding: RewardCardBinding

    interface Listener {
        fun onClick(rewardViewModel: RewardCardViewModel)
        fun onExpired(rewardViewModel: RewardCardViewModel)
    }
    /**
     * Each constant wraps one `Status`. `clickable` drives `setupClickState`, and `loadingShown`
     * drives the processing indicator in `bind`.
     */
    private enum class ViewState(private val status: Status, val clickable: Boolean, val loadingShown: Boolean) {
        Available(Status.Available, true,false),
        Unavailable(Status.Unavailable, false,false),
        Processing(Status.Processing, false,true),
        Claimed(Status.Claimed, true,false),
        Subsequent(Status.Subsequent, true,false);

        /**
         * `forStatus` sets this before returning a constant, and `iconRes` and `backgroundRes` use
         * it to choose between the kickback and daily drawable sets.
         */
        var type: RewardType = RewardType.DAILYREWARD

        private fun cardBackgroundRes() = when (this) {
            Available -> R.drawable.daily_card_bg
            Unavailable -> R.drawable.daily_card_bg_disabled
            Processing -> R.drawable.daily_card_bg_processing
            Claimed -> R.drawable.daily_card_bg_processing
            Subsequent -> R.drawable.daily_card_bg_processing
        }

        private fun calendarIconRes() = when (this) {
            Available -> R.drawable.ic_investment_history_grey24
            Unavailable -> R.drawable.ic_calendar_grey24
            Processing -> R.drawable.ic_hourglass_grey24
            Claimed -> R.drawable.ic_check_circle_grey24
            Subsequent -> R.drawable.ic_calendar_grey24
        }

        private fun kickbackBackgroundRes() = when (this) {
            Available -> R.drawable.kickback_card_bg
            Unavailable -> R.drawable.kickback_card_bg_inactive
            Processing -> R.drawable.kickback_card_bg_inactive
            Claimed -> R.drawable.kickback_card_bg
            Subsequent -> R.drawable.kickback_card_bg_inactive
        }

        private fun dailyIconRes() = when (this) {
            Available -> R.drawable.ic_investment_history_grey24
            Unavailable -> R.drawable.ic_mobile_data2_dent_70
            Processing -> R.drawable.ic_hourglass_grey24
            Claimed -> R.drawable.ic_check_circle_grey24
            Subsequent -> R.drawable.ic_mobile_data2_dent_70
        }

        /**
         * For example, Unavailable shows the calendar icon on a kickback card but the mobile data
         * icon on a daily card.
         */
        fun iconRes() = when (type) {
            RewardType.KICKBACKREWARD -> this.calendarIconRes()
            RewardType.DAILYREWARD -> this.dailyIconRes()
        }

        fun backgroundRes() = when (type) {
            RewardType.KICKBACKREWARD -> this.kickbackBackgroundRes()
            RewardType.DAILYREWARD -> this.cardBackgroundRes()
        }

        companion object {
            /**
             * Returns the first constant whose status equals the given one. A null or unmatched
             * status falls back to Unavailable, which also gets the requested type.
             */
            fun forStatus(status: Status?, type: RewardType): ViewState {
                return values().firstOrNull { it.status == status }
                       ?.also { it.type = type }
                    ?: ViewState.Unavailable.also { it.type = type }
            }
        }
    }

    var viewListener: Listener? = null

    private val backgroundView get() = binding.background
    private val dimmerView get() = binding.dimmerBackground
    private val valueTextView get() = binding.value
    private val descriptionTextView get() = binding.description
    private val unitTextView get() = binding.unit
    private val statusIconView get() = binding.statusIcon
    private val statusTextView get() = binding.statusText
    private val processingIndicator get() = binding.processingIndicator

    private val timeFormatter by lazy { DateUtils.createFormatter("HH:mm:ss") }

    /**
     * The binding has to be created here, after the children are inflated, because every view
     * accessor goes through it.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupClipping()
    }

    /**
     * Must run after `viewState` is assigned, since the drawable depends on both the state and its
     * reward type.
     */
    private fun applyBackground() {
        backgroundView.setBackgroundResource(viewState.backgroundRes())
        backgroundView.clipToOutline = true
    }

    /**
     * `disableClick` wins over the state and turns off clicks, focus and enabled status even for
     * clickable states. Otherwise all three follow `viewState.clickable`.
     */
    private fun setupClickState(model: RewardCardViewModel, disableClick: Boolean) {
        if (disableClick) {
            setOnClickListener(null)
            isEnabled = false
            isClickable = false
            isFocusable = false
            return
        }
        if (viewState.clickable) {
            // The listener gets the model passed to this bind, not whatever `viewModel` holds
            // later.
            setOnSingleClickListener { viewListener?.onClick(model) }
        } else {
            setOnClickListener(null)
        }
        isEnabled = viewState.clickable
        isClickable = viewState.clickable
        isFocusable = viewState.clickable
    }


    private fun setupClipping() {
        backgroundView.clipToOutline = true
        clipToOutline = true
    }

    /**
     * Chooses a template and a target time from the state. Available counts down to expiry. A
     * Subsequent daily card counts down to availability. A Subsequent kickback card has no target
     * time, so it takes the day text branch below. Any other state leaves the text unchanged.
     */
    private fun updateCountdownStatus(rewardCard: RewardCardViewModel) {
        val template: String
        val timestamp: Date?
        when(viewState){
            ViewState.Available -> {
                template = context.getString(R.string.earn_unlock_expires_in)
                timestamp = rewardCard.expiryTimestamp
            }
            ViewState.Subsequent -> {
                when(rewardCard.type){
                    RewardType.DAILYREWARD -> {
                        template = context.getString(R.string.earn_daily_reward_available_in)
                        timestamp = rewardCard.availabilityTimestamp
                    }
                    RewardType.KICKBACKREWARD -> {
                        template = rewardCard.dayOverride.toString()
                        timestamp = null
                    }
                }
            }
            else -> return

        }
        // In debug mode the mock reward amount is used as the duration in milliseconds, and the
        // timestamp and expiry handling are skipped.
        if (MockDataProvider.debugEnabled) {
            val value = formatDuration(rewardCard, MockDataProvider.getRewardAmount(rewardCard.type).toLong())
            statusTextView.text = template
                .replace("#countdown-placeholder", value)
                .replace("#time-left-placeholder", value)
            return
        }

        // With no target time, the card shows the plain day label instead of a countdown.
        if(timestamp == null){
            statusTextView.text = buildStatusText(rewardCard)
            return
        }

        val timeUntil = DateUtils.millisUntil(timestamp)
        // A negative value means the target time has passed.
        if (timeUntil < 0) {
            // After the first expiry, later refreshes return here and leave the text as it is.
            if (expiryNotified) return
            viewListener?.onExpired(rewardCard)
            // Fills in the day label only when nothing is shown yet. This happens when expiry is
            // already past at bind time, because `bind` clears the text first.
            if (statusTextView.text.isNullOrEmpty()) {
                statusTextView.text = buildStatusText(rewardCard)
            }
            expiryNotified = true
            return
        }
        // Both placeholders are replaced, so a template using either one gets the formatted
        // duration.
        val value = formatDuration(rewardCard, timeUntil)
        statusTextView.text = template
            .replace("#countdown-placeholder", value)
            .replace("#time-left-placeholder", value)
    }

    private fun updateSubsequentStatus(rewardCard: RewardCardViewModel) {
        // Only the next daily reward gets a live countdown; later ones show their static day
        // label.
        if (DailyRewardUtil.isNextDailyReward(rewardCard.rawItem)) {
            updateCountdownStatus(rewardCard)
        } else {
            statusTextView.text = buildStatusText(rewardCard)
        }
    }

    /**
     * A daily card shows its day number in the day template, for example day 3. A kickback card
     * shows `dayOverride`, or an empty string when it is null.
     */
    private fun buildStatusText(rewardCard: RewardCardViewModel): String {
        return when (rewardCard.type) {
            RewardType.DAILYREWARD -> context.getString(R.string.earn_daily_reward_day)
                .replace("#day-placeholder", rewardCard.day.toString())

            RewardType.KICKBACKREWARD -> rewardCard.dayOverride ?: ""
        }
    }

    private fun setupRewardTexts(rewardCard: RewardCardViewModel) {
        // A locked kickback card shows a title at 20sp medium with the unit emptied. Every other
        // card shows the reward size at 34sp black with its unit.
        if (rewardCard.type == RewardType.KICKBACKREWARD && viewState == ViewState.Subsequent) {
            val message = context.getString(R.string.kickback_rewards_card_title_locked)
            valueTextView.setTextOrHide(message, true)
            valueTextView.textSize = 20f
            valueTextView.typeface = RobotoFonts.loadTypeface(RobotoFonts.RobotoVariant.MEDIUM, context)
            unitTextView.setTextOrHide("", false)
        } else {
            valueTextView.setTextOrHide(rewardCard.reward?.displaySize, true)
            valueTextView.textSize = 34f
            valueTextView.typeface = RobotoFonts.loadTypeface(RobotoFonts.RobotoVariant.BLACK, context)
            unitTextView.setTextOrHide(rewardCard.reward?.displayUnit, true)
        }

        descriptionTextView.setTextOrHide(rewardCard.reward?.caption)
    }

    /**
     * Daily rewards always use hours. Kickback rewards use hours below 86,400,000 ms (24 hours).
     * Otherwise the millis become minutes for a day count; for example, 90,000,000 ms gives 1500
     * minutes.
     */
    private fun formatDuration(rewardCard: RewardCardViewModel, durationInMillis: Long): String {

        return when {
            rewardCard.type == RewardType.DAILYREWARD ||
                (rewardCard.type == RewardType.KICKBACKREWARD && durationInMillis < 86400000)-> {
                DurationFormatter.instance.formatHours(durationInMillis, false)
            }
            else -> {
                val daysUntil = DurationFormatter.instance.calendarDaysFromMinutes(((durationInMillis / 60) / 1000).toInt())
                // The singular unit is used only when the count is exactly 1.
                val unit = if (daysUntil == 1) {
                    context.getString(R.string.duration_unit_day_long)
                } else {
                    context.getString(R.string.duration_unit_days_long)
                }
                "$daysUntil $unit"
            }
        }
    }

    /**
     * The icon always follows the state. A non-blank `dayOverride` replaces every state's text.
     * Available and Subsequent return early because their helpers write the text themselves.
     */
    private fun setupStatus(rewardCard: RewardCardViewModel) {
        statusIconView.setImageResource(viewState.iconRes())
        val overrideText = rewardCard.dayOverride
        if (overrideText.isNullOrBlank()) {
            val statusText = when (viewState) {
                ViewState.Available -> { updateCountdownStatus(rewardCard); return }
                ViewState.Unavailable -> buildStatusText(rewardCard)
                ViewState.Processing -> context.getString(R.string.earn_daily_reward_processing)
                ViewState.Claimed -> context.getString(R.string.earn_daily_reward_claimed)
                ViewState.Subsequent -> {updateSubsequentStatus(rewardCard);return}
            }
            statusTextView.text = statusText
        } else {
            statusTextView.text = overrideText
        }
    }

    /**
     * Builds a fresh Available kickback model just for display and sets only the background, a
     * blank status, rotation, elevation and dimmer color. `Color.parseColor` throws
     * `IllegalArgumentException` on an unparsable color.
     */
    fun showPreview(rotation: Float, elevation: Float, color: String) {
        val data = RewardItem().also {
            it.status = Status.Available
        }
        viewModel = RewardCardViewModel.createKickbackRewardCard(data)
        viewState = ViewState.forStatus(data.status, RewardType.KICKBACKREWARD)

        applyBackground()
        statusTextView.text = ""
        this@RewardCardView.rotation = rotation
        this@RewardCardView.elevation = elevation
        dimmerView.setBackgroundColor(Color.parseColor(color))
    }

    /**
     * The flag reset and text clearing come first so the expiry logic sees a fresh card.
     * `viewState` must be set before the click, background, text and status steps, which all read
     * it.
     */
    fun bind(rewardCardViewModel: RewardCardViewModel, disableClick: Boolean = false) {
        expiryNotified = false
        statusTextView.text = ""
        viewModel = rewardCardViewModel
        viewState = ViewState.forStatus(rewardCardViewModel.status, rewardCardViewModel.type)
        setupClickState(rewardCardViewModel, disableClick)
        applyBackground()
        setupRewardTexts(rewardCardViewModel)
        setupStatus(rewardCardViewModel)
        LoadingOverlayHelper.animateVisibility(processingIndicator, viewState.loadingShown)
    }

    private fun bindViews(){
        binding = RewardCardBinding.bind(this@RewardCardView)
    }


    /**
     * Acts only on a Claimed model not already being removed. `startedRemoving` stops repeat calls
     * from starting a second removal. After a 1000 ms delay the card fades out over 500 ms and
     * then runs the callback. For any other model the callback never runs.
     */
    fun claimAndNotify(callback: () -> Unit) {
        val model = viewModel ?: return
        if (!model.startedRemoving && model.status == Status.Claimed) {
            model.startedRemoving = true
            bind(model)
            postDelayed({
                animateThen(this) {
                    callback()
                }
            }, 1000)
        }
    }

    private fun animateThen(view: RewardCardView, callback: () -> Unit) {
        LoadingOverlayHelper.animateVisibility(view, false, animateDuration = 500, onEnd = callback)
    }

    /**
     * Skips cards with a non-blank override, matching `setupStatus`. Only Available and Subsequent
     * cards have a time-dependent status to recompute.
     */
    fun refreshStatus() {
        val model = viewModel
        if (model?.dayOverride?.isNotBlank() == true) return
        if (viewState == ViewState.Available) {
            model?.let { updateCountdownStatus(it) }
        } else if(viewState == ViewState.Subsequent) {
            model?.let {updateSubsequentStatus(it)}
        }
    }

}
