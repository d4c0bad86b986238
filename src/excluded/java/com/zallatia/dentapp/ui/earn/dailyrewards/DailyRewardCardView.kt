/*
 * Renders one daily reward as a card: value, unit and caption texts, plus a status icon,
 * background and status line that follow the reward's state. onFinishInflate binds the child
 * views, so setupWithDailyReward only works after inflation. Each setup maps the item's status to
 * a ViewState, and that state decides clickability, background, icon, progress indicator and which
 * status text is shown. The owner calls updateCountdown repeatedly to refresh the countdown, and
 * the listener's countdownReachedZero fires at most once per setup. In screenshot mode a fixed
 * item and a fixed duration replace the real data.
 */
package com.zallatia.dentapp.ui.earn.dailyrewards

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.manager.dailyRewardDisplayItem
import com.zallatia.dentapp.manager.getDailyRewardCountdownDuration
import com.zallatia.dentcore.helper.DateHelper
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentcore.helper.setTextOrHide
import com.zallatia.dentcore.manager.ScreenshotModeManager
import com.zallatia.dentcore.model.RewardItem
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.util.setOnSingleClickListener
import java.text.SimpleDateFormat
import java.util.Date

class DailyRewardCardView(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    private lateinit var statusTextView: DentTextView
    private lateinit var statusIconView: ImageView
    private lateinit var valueTextView: DentTextView
    private lateinit var unitTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView
    private lateinit var backgroundView: View
    private lateinit var processingIndicator: ProgressBar

    /**
     * Kept so updateCountdown can redraw without a new item; it stays null until the first setup,
     * and until then updateCountdown does nothing.
     */
    private var dailyReward: DailyRewardDisplayItem? = null
    /**
     * Default before any setup; ViewState.viewStateFor also falls back to this value.
     */
    private var viewState: ViewState = ViewState.Unavailable
    private var countDownReachedZero = false //set once the countdown passed zero, so the listener is notified only once
    /**
     * Built on the first countdown render with the HH:mm:ss pattern, then reused for every later
     * tick.
     */
    private val timeFormatter : SimpleDateFormat by lazy {
        DateHelper.simpleDateFormatterForCountdown("HH:mm:ss")
    }

    //region Views

    private fun bindViews() {
        // Each id must exist in the inflated child layout, because these fields are non-null
        // lateinit views.
        statusTextView = findViewById(R.id.daily_reward_card_status_text)
        statusIconView = findViewById(R.id.daily_reward_card_status_icon)
        valueTextView = findViewById(R.id.daily_reward_card_value)
        unitTextView = findViewById(R.id.daily_reward_card_unit)
        descriptionTextView = findViewById(R.id.daily_reward_card_description)
        backgroundView = findViewById(R.id.daily_reward_card_background)
        processingIndicator = findViewById(R.id.daily_reward_card_processing_indicator)
    }

    /**
     * Called after layout was inflated
     */
    private fun postLayoutInitialize() {
        // Binding must come first, since setupControls reads backgroundView.
        bindViews()
        setupControls()
    }
    //endregion

    //region View Helpers
    private fun setupBackground() {
        backgroundView.setBackgroundResource(viewState.backgroundRes)
        backgroundView.clipToOutline = true
    }

    /**
     * disableClick overrides the state's clickable flag, so even Available cards can be made
     * inert.
     */
    private fun setupClickState(dailyReward: DailyRewardDisplayItem, disableClick: Boolean) {
        if (disableClick) {
            setOnClickListener(null)
            isEnabled = false
            isClickable = false
            isFocusable = false
            return
        }

        // Only Available, Claimed and Subsequent are clickable; the click reports the item given
        // to this setup.
        if (viewState.clickable) {
            setOnSingleClickListener {
                viewListener?.onCardClick(dailyReward)
            }
        } else {
            setOnClickListener(null)
        }
        // All three flags follow the same value, so non-clickable cards also drop out of focus
        // navigation.
        isEnabled = viewState.clickable
        isClickable = viewState.clickable
        isFocusable = viewState.clickable
    }

    private fun setupControls() {
        // Clips both the card and its background to their outlines; setupBackground repeats the
        // background clip after changing the drawable.
        backgroundView.clipToOutline = true
        clipToOutline = true
    }

    private fun setupRewardTexts(dailyReward: DailyRewardDisplayItem) {
        // With a null reward, all three calls receive null; only value and unit pass the extra
        // true argument.
        valueTextView.setTextOrHide(dailyReward.reward?.displaySize, true)
        unitTextView.setTextOrHide(dailyReward.reward?.displayUnit, true)
        descriptionTextView.setTextOrHide(dailyReward.reward?.caption)
    }

    private fun setupStatus(dailyReward: DailyRewardDisplayItem) {
        // The icon is set before the override check, so overridden cards still show the state
        // icon.
        statusIconView.setImageResource(viewState.iconRes)

        // if the day is overridden, just show it
        if(dailyReward.dayOverride?.isNotBlank() == true){
            statusTextView.text = dailyReward.dayOverride
            return
        }

        // The Available and Subsequent branches write the text themselves and return, so the
        // assignment only takes the other three results.
        statusTextView.text = when (viewState) {
            ViewState.Available -> {
                showCountdown(dailyReward)
                return
            }

            ViewState.Subsequent -> {
                showCountdownForSubsequent(dailyReward)
                return
            }

            ViewState.Unavailable -> {
                statusTextDay(dailyReward)
            }

            ViewState.Processing -> {
                this@DailyRewardCardView.context.getString(R.string.earn_daily_reward_processing)
            }

            ViewState.Claimed -> {
                this@DailyRewardCardView.context.getString(R.string.earn_daily_reward_claimed)
            }
        }
    }

    /**
     * Shows text of the countdown
     * @param dailyReward
     */
    private fun showCountdown(dailyReward: DailyRewardDisplayItem) {
        // Available counts down to expiryTimestamp and Subsequent to availabilityTimestamp; any
        // other state returns leaving the text unchanged.
        val expirationTextResource = when (viewState) {
            ViewState.Available -> {
                R.string.earn_unlock_expires_in
            }
            ViewState.Subsequent -> {
                R.string.earn_daily_reward_available_in
            }
            else -> {
                return
            }
        }
        val expirationTextTemplate = this@DailyRewardCardView.context.getString(expirationTextResource)
        val expirationDate: Date? = if (viewState == ViewState.Subsequent) dailyReward.availabilityTimestamp else dailyReward.expiryTimestamp

        // Screenshot mode ignores both timestamps and never reaches the zero check, so the
        // listener is not called.
        if (ScreenshotModeManager.isScreenshotModeEnabled()) {
            val duration = ScreenshotModeManager.getDailyRewardCountdownDuration()
            val formattedText = timeFormatter.format(duration)
            // Both placeholder tokens get the same text, so either template wording works;
            // "Expires in #countdown-placeholder" with "00:01:30" becomes "Expires in 00:01:30".
            statusTextView.text = expirationTextTemplate
                .replace("#countdown-placeholder", formattedText)
                .replace("#time-left-placeholder", formattedText)
            return
        }


        // With no target date there is nothing to count, so the day label is shown.
        if (expirationDate == null) {
            statusTextView.text = statusTextDay(dailyReward)
            return
        }

        //check if the time is negative and if it's reached zero already
        val timeDifference = DateHelper.timeDifferenceToNowInMillis(expirationDate)
        // A negative difference means the target has passed. The listener is told once, and the
        // last countdown text stays, unless the text is still empty (the first tick after setup),
        // in which case the day label fills it.
        if (timeDifference < 0) {
            if (!countDownReachedZero) {
                viewListener?.countdownReachedZero(dailyReward)
                if (statusTextView.text.isNullOrEmpty())
                    statusTextView.text = statusTextDay(dailyReward)
                countDownReachedZero = true
            }
            return
        }

        val formatted = timeFormatter.format(timeDifference)
        val formattedText = expirationTextTemplate
            .replace("#countdown-placeholder", formatted)
            .replace("#time-left-placeholder", formatted)
        statusTextView.text = formattedText
    }

    private fun showCountdownForSubsequent(dailyReward: DailyRewardDisplayItem) {
        // A Subsequent card shows a countdown only when DailyRewardUtil allows it for the raw
        // item; otherwise it shows the static day label.
        if (DailyRewardUtil.shouldShowCountdown(dailyReward.rawItem)) {
            showCountdown(dailyReward)
        } else {
            statusTextView.text = statusTextDay(dailyReward)
        }
    }

    /**
     * Fills the day number into the template; if the template were "Day #day-placeholder" and day
     * were 3, the result is "Day 3".
     */
    private fun statusTextDay(dailyReward: DailyRewardDisplayItem): String {
        val statusText = this@DailyRewardCardView.context.getString(R.string.earn_daily_reward_day)
        return statusText.replace("#day-placeholder", dailyReward.day.toString())
    }
    //endregion

    //region public fields and functions
    /**
     * Listener for the DailyRewardCardView
     * the container should implement this and set itself as viewListener
     */
    interface Listener {
        fun onCardClick(dailyReward: DailyRewardDisplayItem)
        fun countdownReachedZero(dailyReward: DailyRewardDisplayItem)
    }

    /**
     * When null, clicks and zero notifications are dropped silently.
     */
    var viewListener: Listener? = null

    /**
     * Views are bound only here, so the card must be inflated from layout before setup is called.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        postLayoutInitialize()
    }

    /**
     * Use this function to setup the cardview
     * @param dailyRewardDisplayItem the dailyReward
     * @param disableClick
     */
    fun setupWithDailyReward(dailyRewardDisplayItem: DailyRewardDisplayItem, disableClick: Boolean = false) {
        var displayItem = dailyRewardDisplayItem
        // Reset on every setup so a reused card can notify again and never shows an earlier item's
        // text.
        countDownReachedZero = false
        statusTextView.text = ""
        // Screenshot mode swaps out the whole item, not just its dates.
        if (ScreenshotModeManager.isScreenshotModeEnabled() ) {
            displayItem = ScreenshotModeManager.dailyRewardDisplayItem(context)
        }

        this.dailyReward = displayItem
        // viewState must be set before the steps below, since each of them reads it.
        this.viewState = ViewState.viewStateFor(displayItem.status)

        setupClickState(displayItem, disableClick)
        setupBackground()
        setupRewardTexts(displayItem)
        setupStatus(displayItem)

        //set the progressbar
        ViewHelper.changeVisibilityAnimated(processingIndicator, viewState.loadingShown)
    }

    /**
     * Updates the countdown time
     */
    fun updateCountdown() {
        // Overridden items keep their fixed label, so no countdown refresh is done.
        if (dailyReward?.dayOverride?.isNotBlank() == true) // if the day is overridden
            return

        // Only Available and Subsequent have changing text; the other states stay as setup left
        // them.
        if (viewState == ViewState.Available) {
            dailyReward?.let {
                showCountdown(it)
            }
        } else if (viewState == ViewState.Subsequent) {
            dailyReward?.let {
                showCountdownForSubsequent(it)
            }
        }
    }
    //endregion

    private enum class ViewState(
            val status: RewardItem.Status,
            val clickable: Boolean,
            val loadingShown: Boolean,
            @DrawableRes val backgroundRes: Int,
            @DrawableRes val iconRes: Int
    ) {
        /**
         * Claimed and Subsequent reuse the processing background but stay clickable, while
         * Processing alone shows the loading indicator.
         */
        Available(RewardItem.Status.Available, clickable = true, loadingShown = false, R.drawable.daily_card_bg, R.drawable.ic_investment_history_grey24),
        Unavailable(RewardItem.Status.Unavailable, clickable = false, loadingShown = false, R.drawable.daily_card_bg_disabled, R.drawable.ic_calendar_grey24),
        Processing(RewardItem.Status.Processing, clickable = false, loadingShown = true, R.drawable.daily_card_bg_processing, R.drawable.ic_hourglass_grey24),
        Claimed(RewardItem.Status.Claimed, clickable = true, loadingShown = false, R.drawable.daily_card_bg_processing, R.drawable.ic_check_circle_grey24),
        Subsequent(RewardItem.Status.Subsequent, clickable = true, loadingShown = false, R.drawable.daily_card_bg_processing, R.drawable.ic_calendar_grey24);

        companion object {
            /**
             * Linear match on status; a null or unmatched status falls back to Unavailable.
             */
            fun viewStateFor(status: RewardItem.Status?): ViewState {
                values().forEach {
                    if (it.status == status) {
                        return it
                    }
                }
                return Unavailable
            }
        }
    }
}
