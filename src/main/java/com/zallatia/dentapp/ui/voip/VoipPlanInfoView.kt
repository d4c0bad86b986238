/*
 * Shows the VOIP plan panel for a number: the caller passes MsisdnDetails to one of the four show
 * methods, and a matching child view is swapped into the inflated content container and filled
 * from the VOIP balance. The state setter builds and binds a fresh child only when the state
 * changes. Each show method then rebinds whatever child is current, so a repeated call with the
 * same state refreshes the existing view. Nothing may be shown before inflation has finished,
 * because the container is looked up only then.
 */
package com.zallatia.dentapp.ui.voip

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import app.core.MockDataProvider
import app.duration.DurationFormatter
import app.duration.Plurals
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.voip.voipplaninfo.VoipPlanInfoActiveCallView
import com.zallatia.dentapp.ui.voip.voipplaninfo.VoipPlanInfoNoActivePlanAdviceCallView
import com.zallatia.dentapp.ui.voip.voipplaninfo.VoipPlanInfoTimeLeftExpiryDateView
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.MsisdnDetails
import java.util.Calendar
import java.util.Date
import java.util.Locale

class VoipPlanInfoView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {
    enum class State {
        ActiveCall,
        ActiveCallAddMoreButton,
        NoActivePlanAdvice,
        TimeLeftExpiryDate,
    }

    interface Listener {
        fun onAddMoreClicked()
    }

    var viewListener: Listener? = null

    /**
     * Last details passed to a show method; every bind method reads this field rather than taking
     * details as a parameter.
     */
    private var details: MsisdnDetails? = null
    private lateinit var contentContainer: FrameLayout
    private var currentView: View? = null

    /**
     * Setting the same value again returns early, so no new child view is created; the show
     * methods rely on their own rebind step for that case.
     */
    var state: State? = null
        private set(value) {
            if (field == value) return
            field = value

            value?.let {
                showStateView(value)
            }
        }

    private fun initialize() {
        initViews()
        onViewsReady()
    }

    /**
     * Compared by identity, so the same instance is never removed and re-added; a different
     * instance replaces the old one, leaving at most one child in the container.
     */
    private fun showContentView(view: View) {
        if (view == currentView) return

        currentView?.let {
            contentContainer.removeView(currentView)
        }

        contentContainer.addView(view)
        currentView = view
    }

    private fun showStateView(state: State) {
        val dataView = when (state) {
            State.ActiveCall -> VoipPlanInfoActiveCallView(context, null).apply {
                bindActiveCall(this)
            }
            State.ActiveCallAddMoreButton -> VoipPlanInfoActiveCallView(context, null).apply {
                bindActiveCallAddMore(this)
            }
            State.NoActivePlanAdvice -> VoipPlanInfoNoActivePlanAdviceCallView(context, null).apply {
                bindNoActivePlanAdvice(this)
            }
            State.TimeLeftExpiryDate -> VoipPlanInfoTimeLeftExpiryDateView(context, null).apply {
                bindTimeLeftExpiryDate(this)
            }
        }

        showContentView(dataView)
    }

    /**
     * Null when no details were given or there is no VOIP balance; callers then skip the duration
     * or time-left text.
     */
    private fun getVoipAmount(): Double? = details?.balance(DataPlan.ProductType.VOIP)?.amount

    private fun bindActiveCallAddMore(view: VoipPlanInfoActiveCallView) {
        val details = details
        view.country = details?.country
        view.showAddMoreButton = true
        view.viewListener = object : VoipPlanInfoActiveCallView.Listener {
            override fun onChevronClicked() {
                viewListener?.onAddMoreClicked()
            }
        }

        // In debug mode a duration is bound even without any VOIP balance; bindDuration then
        // ignores the amount and shows the mock seconds.
        if (MockDataProvider.debugEnabled) {
            bindDuration(0.0, view)
        }

        getVoipAmount()?.let { amount -> bindDuration(amount, view) }
    }

    private fun bindActiveCall(view: VoipPlanInfoActiveCallView) {
        val details = details
        view.country = details?.country
        view.showAddMoreButton = false
        getVoipAmount()?.let { amount -> bindDuration(amount, view) }
    }

    private fun bindNoActivePlanAdvice(view: VoipPlanInfoNoActivePlanAdviceCallView) {
        val details = details
        view.country = details?.country

        with(context) {
            val dataPlanType = getString(R.string.data_plan_type_voip)
            val titleTemplate = getString(R.string.package_selection_voip_header_error_no_minutes_title)
            val messageTemplate = getString(R.string.package_selection_voip_header_error_no_minutes_body)

            // Placeholders are replaced as literal, case-sensitive text; the carrier placeholder
            // is filled with a fixed name rather than anything from details.
            val title = titleTemplate
                .replace("#type-placeholder", dataPlanType, false)
            val message = messageTemplate
                .replace("#carrier-placeholder", "Northwind", false)
                .replace("#type-placeholder", dataPlanType, false)

            view.showErrorBox(title, message)
        }
    }

    private fun bindTimeLeftExpiryDate(view: VoipPlanInfoTimeLeftExpiryDateView) {
        val details = details
        view.country = details?.country

        getVoipAmount()?.let { amount ->
            val timeLeft = DurationFormatter.instance.formatSecondsHours(amount.toLong()).toUpperCase(Locale.ENGLISH)
            view.timeLeft = timeLeft
        }

        // Without details or a VOIP balance this is 0, so the expiry equals now and the "expires
        // today" text is chosen.
        val expireInMinutes = details?.balance(DataPlan.ProductType.VOIP)?.expireInMinutes ?: 0
        val timeLeft = DurationFormatter.instance.formatMinutes(expireInMinutes, context)

        val currentDate = Date()
        // The 60L and 1000L factors force Long arithmetic; for example, 90 minutes adds 5,400,000
        // ms to the current time.
        val expiryDate = Date(currentDate.time + expireInMinutes * 60L * 1000L)
        val calendar = Calendar.getInstance()
        calendar.time = currentDate
        // Day of year is at most 366, so year × 1000 + day gives one distinct key per calendar
        // day. Equal keys mean the expiry falls on today's date.
        val currentDay = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]
        calendar.time = expiryDate
        val expireDay = calendar[Calendar.YEAR] * 1000 + calendar[Calendar.DAY_OF_YEAR]

        // Only the calendar-date fields are compared, so an expiry just past midnight already uses
        // the days text.
        val expiryText: String = if (currentDay != expireDay) {
            // Any unit other than Days falls back to 1, so an expiry on a later date always shows
            // at least one day.
            val amount = if (timeLeft.unit == DurationFormatter.DurationUnit.Days) timeLeft.amount else 1

            val templateSingular = context.getString(R.string.package_selection_voip_header_expires_in_days_singular)
            val templatePlural = context.getString(R.string.package_selection_voip_header_expires_in_days)

            // The singular or plural template is chosen from the same count that replaces the
            // placeholder.
            Plurals.selectString(amount, templateSingular, templatePlural)
                .replace("#time-left-placeholder", amount.toString(), false)
        } else {
            context.getString(R.string.package_selection_voip_header_expires_today)
        }

        view.expiryDate = expiryText
    }

    /**
     * When the state changes, the setter has already built and bound a new view, so it is bound
     * twice; when the state is unchanged, only this call refreshes it.
     */
    fun showActiveCallAddMoreButton(details: MsisdnDetails) {
        this.details = details
        state = State.ActiveCallAddMoreButton

        getActiveCallView()?.let { v -> bindActiveCallAddMore(v) }
    }

    fun showActiveCall(details: MsisdnDetails) {
        this.details = details
        state = State.ActiveCall

        getActiveCallView()?.let { v -> bindActiveCall(v) }
    }

    fun showNoActivePlanAdvice(details: MsisdnDetails) {
        this.details = details
        state = State.NoActivePlanAdvice

        (currentView as? VoipPlanInfoNoActivePlanAdviceCallView)?.let { v -> bindNoActivePlanAdvice(v) }
    }

    fun showTimeLeftExpiry(details: MsisdnDetails) {
        this.details = details
        state = State.TimeLeftExpiryDate

        (currentView as? VoipPlanInfoTimeLeftExpiryDateView)?.let { v -> bindTimeLeftExpiryDate(v) }
    }

    /**
     * The amount is truncated to whole seconds, so 59.9 shows as 59. A null view makes this a
     * no-op, and debug mode replaces the amount with the mock seconds.
     */
    fun bindDuration(amount: Double, view: VoipPlanInfoActiveCallView?) {
        val duration = DurationFormatter.instance.formatSecondsHours(amount.toLong(), true)
        val durationText = if (MockDataProvider.debugEnabled) DurationFormatter.instance.formatSecondsHours(
            MockDataProvider.secondsDuration, true) else duration
        view?.durationText = durationText
    }

    /**
     * contentContainer is lateinit and is assigned here. Setting state before inflation completes
     * would throw when the child view is added.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun initViews() {
        contentContainer = findViewById(R.id.stateViewContentContainer)
    }

    private fun onViewsReady() {

    }

    private fun getActiveCallView(): VoipPlanInfoActiveCallView? = currentView as? VoipPlanInfoActiveCallView

    /**
     * Updates the text only while an active-call view is showing; in any other state the cast
     * yields null and nothing changes.
     */
    fun updateActiveCallDuration(amount: Double) {
        bindDuration(amount, getActiveCallView())
    }
}
