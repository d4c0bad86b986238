/*
 * Shows a daily and a monthly withdrawal limit in two loading-aware text views. Each text property
 * pushes its value to its view only when the value changes. setLoading sets both properties at
 * once, so callers control the loading state through the texts alone.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WithdrawalTimeLimitsBinding
import com.zallatia.dentuicore.ui.views.LoadingTextView

class WithdrawalTimeLimitsView(
        context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    private lateinit var binding: WithdrawalTimeLimitsBinding
    private val dailyLimitsTextView: LoadingTextView
        get() = binding.dailyLimitsValue

    private val monthlyLimitsTextView: LoadingTextView
        get() = binding.monthlyLimitValue

    /**
     * Because of the equality check, setting the same text twice never touches the view. For
     * example, repeated setLoading(true) calls leave it alone.
     */
    var dailyLimitsText: String? = null
        set(value) {
            if (value == field) {
                return
            }
            field = value
            updateDailyLimitsView()
        }

    var monthlyLimitsText: String? = null
        set(value) {
            if (value == field) {
                return
            }
            field = value
            updateMonthlyLimitsView()
        }

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = WithdrawalTimeLimitsBinding.inflate(LayoutInflater.from(context), this)
        setupListeners()
        // This runs once at construction so both views start from the initial null texts. The
        // setters alone would never push null first, since it equals the starting value.
        refresh()
    }

    private fun setupListeners() {}

    fun setLoading(loading: Boolean) {
        // A null text lets the text views show their loading state, an empty one clears them
        val text = if (loading) null else ""
        dailyLimitsText = text
        monthlyLimitsText = text
    }

    private fun updateDailyLimitsView() {
        dailyLimitsTextView.setTextAndToggleLoading(dailyLimitsText)
    }

    private fun updateMonthlyLimitsView() {
        monthlyLimitsTextView.setTextAndToggleLoading(monthlyLimitsText)
    }

    private fun refresh() {
        updateDailyLimitsView()
        updateMonthlyLimitsView()
    }
}
