/*
 * Lets the user type a withdrawal amount, keeps it in step with a WithdrawalAmountViewModel and
 * draws that model's state back onto the screen. Text typed into the field goes through
 * onTextChanged, which keeps only its digits and passes the number to the view model. The view
 * model calls back through the Listener methods this class overrides, and each of those redraws on
 * the main dispatcher. The binding is set in onFinishInflate, and every view accessor reads it, so
 * bindViewModels has to come after inflation. Taps on the limits area and the continue button, and
 * view-model errors, go to the outer Listener.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.widget.ProgressBar

import androidx.constraintlayout.widget.ConstraintLayout

import app.balance.MainThreadRunner

import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalAmountViewModel
import com.zallatia.dentapp.model.viewmodel.withdrawal.WithdrawalLimitsViewModel
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentcore.model.DentColor
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.network.base.ResponseErrorInfo
import com.zallatia.dentuicore.ui.views.BaseButton
import com.zallatia.dentuicore.ui.views.DentEditText
import com.zallatia.dentuicore.ui.views.DentTextView

import app.binding.WithdrawalAmountBinding

import app.duration.DimensionUtils

import app.style.ThemeStyles

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import app.support.setOnSingleClickListener

class WithdrawalAmountFragmentView constructor(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs), TextWatcher, WithdrawalAmountViewModel.Listener {

    /**
     * Assigned in onFinishInflate; reading any view accessor before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: WithdrawalAmountBinding
    var listener: Listener? = null

    private var amountViewModel: WithdrawalAmountViewModel? = null
    private var limitsViewModel: WithdrawalLimitsViewModel? = null

    // region Views
    private val amountEditText: DentEditText get() = binding.edittext
    private val availableAmountTextView: DentTextView get() = binding.availableDentsTextView
    private val continueButton: BaseButton get() = binding.continueButton
    private val currencyTextView: DentTextView get() = binding.currencyTextView
    private val errorView: WithdrawalErrorView get() = binding.errorView
    private val loadingSpinner: ProgressBar get() = binding.loadingSpinner
    private val maxAmountButton: DentTextView get() = binding.maxButton
    private val minAmountButton: DentTextView get() = binding.minButton
    private val withdrawalFeesView: DentTextView get() = binding.feesValueTextView
    private val withdrawalLimitsLayout: ConstraintLayout get() = binding.limitsLayout
    private val withdrawalWalletReceivesTextView: DentTextView get() = binding.walletReceivesValueTextView
    // endregion

    private var editTextEmpty: Boolean? = null
    private var currencyName: String? = null
    /**
     * Last text that onTextChanged handled, so a repeated callback with the same content does not
     * call updateAmount again.
     */
    private var lastText: String = ""

    override fun onFinishInflate() {
        super.onFinishInflate()
        this.initViews()
    }

    /**
     * Reuses title1Style and swaps in only the text colour, so the typed amount looks like a hint
     * while the field counts as empty.
     */
    private fun updateAmountTextColor(shouldUseHintColor: Boolean) {
        val color = pickTextColor(shouldUseHintColor)

        val style: Style = ThemeStyles.title1Style.combine(null, null, DentStateSet(color))

        amountEditText.setStyle(style)
    }

    private fun updateCurrencyTextColor(shouldUseHintColor: Boolean) {
        val color = pickTextColor(shouldUseHintColor)

        val style: Style = ThemeStyles.number2Style.combine(null, null, DentStateSet(color))

        currencyTextView.setStyle(style)
    }

    /**
     * True gives paletteColor7, the hint look, and false gives paletteColor3.
     */
    private fun pickTextColor(shouldUseHintColor: Boolean): DentColor {
        val palette = ThemeStyles.ColorPalette

        return if (shouldUseHintColor) {
            palette.paletteColor7
        } else {
            palette.paletteColor3
        }
    }

    private fun initViews() {
        initBinding()
        setupControls()
    }

    private fun setupControls() {
        withdrawalLimitsLayout.setOnSingleClickListener {
            KeyboardUtil.hideKeyboard(this)

            // Hide the keyboard, then notify the listener after a short delay
            MainThreadRunner.runOnMain(100L) {
                listener?.onLimitsClicked()
            }
        }

        continueButton.setOnSingleClickListener {
            listener?.onContinueClicked()
        }

        // This view is its own watcher, so the setText in refreshAmount also reaches
        // onTextChanged.
        amountEditText.addTextChangedListener(this)
        amountEditText.requestFocus()
    }

    private fun refreshAmount() {
        amountViewModel?.let {
            setCurrencyName(it.currencyName)

            // A zero amount shows as an empty field, so the hint colouring applies; for example,
            // 0.0 shows "" and 1250.0 shows formattedAmount.
            val amountText = if (it.amount != 0.0) {
                it.formattedAmount
            } else {
                ""
            }

            // Writing only when the text differs keeps the setText from starting a second
            // onTextChanged and updateAmount round for the same value; the cursor then goes to the
            // end.
            if (amountText != amountEditText.text.toString()) {
                amountEditText.setText(amountText)
                amountEditText.setSelection(amountText.length)
            }

            syncEditTextEmpty()
            updateLoadingSpinnerVisibility()
            updateFeeSummary()
            changeContinueButtonDisabled()
        }
    }

    private fun updateWithLimitsViewModel() {
        limitsViewModel?.let {
            availableAmountTextView.text = it.getAvailableDescription()

            // The lambda captures the limits model that was bound when it was set; a later
            // bindViewModels replaces both tap handlers.
            maxAmountButton.setOnSingleClickListener { _ ->
                amountViewModel?.updateAmount(it.maximumAmount)
                refreshAmount()
                updateFeeSummary()
            }

            minAmountButton.setOnSingleClickListener { _ ->
                amountViewModel?.updateAmount(it.minimumAmount)
                refreshAmount()
                updateFeeSummary()
            }
        }
    }

    private fun updateFeeSummary() {
        withdrawalFeesView.text = amountViewModel?.getFeesDescription() ?: ""
        withdrawalWalletReceivesTextView.text = amountViewModel?.getWalletReceiveAmountDescription() ?: ""
    }

    private fun setCurrencyName(value: String?) {
        currencyName = value
        currencyTextView.text = currencyName
    }

    /**
     * Returns early when the state is unchanged, so the styles are not set again on every
     * keystroke. Null counts as empty: both null and true give the hint colour, and only false
     * gives the normal colour.
     */
    private fun setEditTextEmpty(value: Boolean?) {
        if (editTextEmpty == value) {
            return
        }

        editTextEmpty = value

        updateAmountTextColor(value != false)
        updateCurrencyTextColor(value != false)
    }

    /**
     * The error view is shown only while the view model offers a hint text, and that text becomes
     * its message.
     */
    private fun setupErrorViewIfNeeded(viewModel: WithdrawalAmountViewModel) {
        val invalidAmountHint = viewModel.invalidAmountHintDescription

        // If no error available, hide
        if (invalidAmountHint == null) {
            DimensionUtils.setVisible(errorView, false)
            return
        }

        errorView.errorText = invalidAmountHint
        DimensionUtils.setVisible(errorView, true)
    }

    /**
     * Registers this view as the amount model's listener before the first redraw, so callbacks
     * from then on land here. With a null amount model, refreshAmount does nothing.
     */
    fun bindViewModels(amountViewModel: WithdrawalAmountViewModel?,
                       limitsViewModel: WithdrawalLimitsViewModel?,
                       listener: Listener) {
        amountViewModel?.listener = this
        this.amountViewModel = amountViewModel
        this.limitsViewModel = limitsViewModel
        this.listener = listener
        refreshAmount()
        updateWithLimitsViewModel()
    }

    override fun afterTextChanged(s: Editable?) {
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This runs before the duplicate check, so the colours follow the field even when the text
        // has not changed.
        syncEditTextEmpty()

        val newText = s.toString()

        // Don't run if it hasn't changed.
        if (lastText == newText) return

        lastText = s.toString()

        val value = try {
            lastText.filter { char -> char.isDigit() }.toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }

        amountViewModel?.updateAmount(value)
        changeContinueButtonDisabled()
    }

    override fun handleError(e: ResponseErrorInfo?) {
        listener?.handleWithdrawalError(e)
    }

    override fun changeContinueButtonDisabled() {
        val viewModel = amountViewModel ?: return

        // The button state and the error view change on the main dispatcher, whichever thread the
        // view model calls from.
        MainScope().launch {
            continueButton.isEnabled = !viewModel.isContinueButtonDisabled()
            setupErrorViewIfNeeded(viewModel)
        }
    }

    override fun updateAmountUI() {
        MainScope().launch {
            refreshAmount()
        }
    }

    override fun updateLoadingSpinnerVisibility() {
        val viewModel = amountViewModel ?: return

        MainScope().launch {
            DimensionUtils.setVisible(loadingSpinner, viewModel.isLoadingValidation)
        }
    }

    private fun initBinding() {
        // Binds to this already inflated layout instead of inflating a new one, so the views come
        // from the XML children.
        binding = WithdrawalAmountBinding.bind(this)
    }

    private fun syncEditTextEmpty() {
        // A field holding only "0" counts as empty, just like blank text, so it keeps the hint
        // colour.
        setEditTextEmpty(amountEditText.text.isNullOrEmpty() || amountEditText.text.toString() == "0")
    }

    /**
     * Implemented by the host, which receives the navigation taps and any error the view model
     * reports.
     */
    interface Listener {
        fun onContinueClicked()
        fun handleWithdrawalError(e: ResponseErrorInfo?)
        fun onLimitsClicked()
    }

}
