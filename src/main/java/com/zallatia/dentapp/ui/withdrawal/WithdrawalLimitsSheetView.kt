/*
 * Shows the balance and time-limit figures of a withdrawal limits sheet, driven by a view model
 * this view creates itself. Construction inflates the layout and then installs a new view model,
 * whose setter registers this view as its listener. The view model then calls updateUI, which maps
 * its state onto the two child containers. They either show loading placeholders or receive the
 * view model's texts.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.binding.WithdrawalLimitsSheetBinding
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalLimitsSheetViewModel
import com.zallatia.dentcore.model.ErrorResult

class WithdrawalLimitsSheetView(
        context: Context,
        attrs: AttributeSet?
) : FrameLayout(context, attrs), WithdrawalLimitsSheetViewModel.Listener {

    private lateinit var binding: WithdrawalLimitsSheetBinding
    private val balanceDetailsView
        get() = binding.balanceContainer

    private val timeLimitsView
        get() = binding.timeContainer

    /**
     * Assigning a different instance makes this view its listener, so only the current view
     * model's updateUI calls reach it.
     */
    var viewModel: WithdrawalLimitsSheetViewModel? = null
        set(value) {
            if (value == field) {
                return
            }

            field = value
            field?.listener = this
        }

    init {
        initBinding()
    }

    private fun initBinding() {
        binding = WithdrawalLimitsSheetBinding.inflate(
                LayoutInflater.from(context),
                this
        )
        // This must run after inflation, because installing the view model may lead to updateUI,
        // which reads the binding.
        createViewModel()
    }

    /**
     * Loading ends in both containers without writing new figures; on the time container,
     * setLoading(false) puts empty texts in both limits.
     */
    private fun showError(error: ErrorResult) {
        balanceDetailsView.setLoading(false)
        timeLimitsView.setLoading(false)
    }

    private fun bindContent() {
        balanceDetailsView.totalText = viewModel?.totalBalanceText
        balanceDetailsView.availableText = viewModel?.availableBalanceText
        balanceDetailsView.bonusText = viewModel?.bonusBalanceText

        timeLimitsView.dailyLimitsText = viewModel?.dailyLimitText
        timeLimitsView.monthlyLimitsText = viewModel?.monthlyLimitText
    }

    private fun showLoading() {
        balanceDetailsView.setLoading(true)
        timeLimitsView.setLoading(true)
    }

    /**
     * Refreshing and Displaying both write the view model's texts, so figures stay visible during
     * a refresh. A missing view model is shown as loading.
     */
    override fun updateUI() {
        when (val state = viewModel?.state) {
            null -> showLoading()
            is WithdrawalLimitsSheetViewModel.State.Refreshing -> bindContent()
            is WithdrawalLimitsSheetViewModel.State.Loading -> showLoading()
            is WithdrawalLimitsSheetViewModel.State.Error -> showError(state.errorResult)
            is WithdrawalLimitsSheetViewModel.State.Displaying -> bindContent()
        }
    }

    private fun createViewModel() {
        viewModel = WithdrawalLimitsSheetViewModel()
    }
}
