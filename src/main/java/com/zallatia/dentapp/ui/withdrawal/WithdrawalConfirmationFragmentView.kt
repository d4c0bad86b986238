/*
 * Collects a six-digit confirmation code through six one-digit text fields and sends it to a
 * Listener, while a Status value decides which buttons, spinners and messages are shown. Each
 * field has two text watchers. The first keeps only digits, moves focus forward and spreads a
 * pasted code over the fields. The second puts the caret back at the start, drops an error or
 * resent status back to Active and re-checks the confirm button. Setting status re-runs every UI
 * update, and a click switches status to a loading value before the listener is called. Nothing
 * here leaves a loading status, so the host must set status again. Views are bound and wired in
 * onFinishInflate; after layout, the dividers between fields are shrunk so the sixth field fits.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import app.binding.WithdrawalConfirmationFragmentBinding
import app.support.setOnSingleClickListener
import app.duration.DimensionUtils as VisibilityUtil
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.utils.KeyboardUtil
import com.zallatia.dentapp.ui.utils.PositionUtil
import com.zallatia.dentapp.ui.views.SingleDigitInputFieldView
import com.zallatia.dentuicore.ui.views.DentEditText
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.PrimaryButtonLarge
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonCompact
import kotlin.math.ceil
import kotlin.math.floor

class WithdrawalConfirmationFragmentView : ConstraintLayout {

    enum class Status {
        Active,
        LoadingConfirmation,
        ErrorWrongCodeEntered,
        LoadingResendEmail,
        EmailSuccessfullyResent;

        /**
         * Confirm is blocked while either request runs and after a wrong code, until an edit to a
         * field moves status back to Active.
         */
        fun confirmActionEnabled(): Boolean =
            when (this) {
                Active,
                EmailSuccessfullyResent -> true

                LoadingConfirmation,
                LoadingResendEmail,
                ErrorWrongCodeEntered -> false
            }

        /**
         * Resend stays open after a wrong code, so a new email can be asked for; it is blocked
         * only while a request is running.
         */
        fun resendEmailActionEnabled(): Boolean =
            when (this) {
                Active,
                EmailSuccessfullyResent,
                ErrorWrongCodeEntered -> true
                LoadingConfirmation,
                LoadingResendEmail -> false
            }
    }

    interface Listener {

        fun onConfirmClicked(code: String)

        fun onResendEmailClicked()
    }

    private lateinit var binding: WithdrawalConfirmationFragmentBinding

    /**
     * Empty fields add nothing, so fields "1", "" and "3" give "13"; codeFormIsValid relies on
     * this shorter length.
     */
    private val fullCode: String
        get() = ("" +
            firstField.text +
            secondField.text +
            thirdField.text +
            fourthField.text +
            fifthField.text +
            sixthField.text).filter { it.isDigit() }

    private val codeErrorView: WithdrawalErrorView
        get() = binding.codeErrorView

    private val codeConfirmationProgressBar: ProgressBar
        get() = binding.codeConfirmationProgressBar

    private val confirmButton: PrimaryButtonLarge
        get() = binding.confirmButton

    private val inputFieldsContainer: LinearLayout
        get() = binding.inputFieldsContainer

    private val firstField: DentEditText
        get() = binding.firstSingleDigitInputField.editText

    private val secondField: DentEditText
        get() = binding.secondSingleDigitInputField.editText

    private val thirdField: DentEditText
        get() = binding.thirdSingleDigitInputField.editText

    private val fourthField: DentEditText
        get() = binding.fourthSingleDigitInputField.editText

    private val fifthField: DentEditText
        get() = binding.fifthSingleDigitInputField.editText

    private val sixthField: DentEditText
        get() = binding.sixthSingleDigitInputField.editText

    /**
     * The order, first to sixth, sets which field gets which character in fillFields.
     */
    private val editTextFields: List<DentEditText>
        get() = listOf(
            firstField, secondField, thirdField, fourthField, fifthField, sixthField
        )

    private val resendEmailProgressBar: ProgressBar
        get() = binding.resendEmailProgressBar

    private val resendEmailMessageTextView: CaptionTextView
        get() = binding.resendEmailMessageTextView

    private val resendEmailButton: SecondaryButtonCompact
        get() = binding.resendEmailButton

    /**
     * Five filled fields give a length of 5, which keeps confirm disabled.
     */
    private val codeFormIsValid: Boolean
        get() = fullCode.length == 6

    private val nextFieldToBeFocused: DentEditText?
        get() = findNextField()

    /**
     * The equality check stops a loop: requestFocus fires the focus listener, which assigns the
     * same field back and returns here.
     */
    private var focusedField: DentEditText? = null
        set(value) {
            if (field == value) return

            field = value
            value?.requestFocus()
        }

    /**
     * Focus starts at the first field when none is tracked, and the sixth field maps to itself, so
     * typing on the sixth field keeps focus there.
     */
    private fun findNextField(): DentEditText? {
        return when (focusedField) {
            null -> firstField
            firstField -> secondField
            secondField -> thirdField
            thirdField -> fourthField
            fourthField -> fifthField
            fifthField -> sixthField
            sixthField -> sixthField
            else -> null
        }
    }

    var status: Status = Status.Active
        set(value) {
            if (field == value) return

            field = value
            refreshUi()
        }

    var listener: Listener? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Only updateConfirmButton also depends on the typed code; the other updates read status
     * alone.
     */
    private fun refreshUi() {
        updateConfirmButton()
        updateConfirmProgress()
        updateErrorVisibility()
        updateResendButton()
        updateResendProgress()
        updateResendMessage()
        hideKeyboardIfNeeded()
    }

    /**
     * Active and ErrorWrongCodeEntered keep the keyboard up so the code can be typed again.
     */
    private fun hideKeyboardIfNeeded() {
        when (status) {
            Status.LoadingResendEmail,
            Status.EmailSuccessfullyResent,
            Status.LoadingConfirmation -> KeyboardUtil.hideKeyboard(this)
            else -> {
                // do nothing
            }
        }
    }
    /**
     * The two nested posts wait for the container's layout pass and then the sixth field's, so
     * positions and widths are measured before alignFieldsToContainer reads them.
     */
    private fun alignAfterLayoutPost() {
        inputFieldsContainer.post { alignAfterLayout() }
    }

    private fun alignAfterLayout() {
        sixthField.post { alignFieldsToContainer() }
    }

    // Shrinks the dividers, and if needed the fields, so the last field fits inside the container
    private fun alignFieldsToContainer() {
        val fieldPos = PositionUtil.positionOf(sixthField)
        val containerPos = PositionUtil.positionOf(inputFieldsContainer)

        // If the sixth field ends at x 1010 and the container ends at 1000, the overflow is 10.
        val overflowInPx = (fieldPos.x + sixthField.width) - (
                containerPos.x + inputFieldsContainer.width)
        if (overflowInPx > 0) {
            val domainPositionsLastIndex = editTextFields.size - 1
            // Six fields have five gaps, so an overflow of 10 takes 2 px from each divider; an 8
            // px divider becomes 6.
            val averageOverflowedDividerSize: Double = overflowInPx.toDouble() / domainPositionsLastIndex.toDouble()
            var dividerSize = inputFieldsContainer.dividerDrawable.intrinsicWidth - averageOverflowedDividerSize
            var remainder: Double = 0.0
            // An intrinsic width of 1 minus an average of 3 gives -2, so the divider is set to 0
            // and the 2 px left over shrinks the fields.
            if (dividerSize < 0) {
                remainder = -dividerSize
                dividerSize = 0.0
            }

            // A transparent drawable of the new, floored width replaces the divider, so the gap
            // gives spacing only.
            val divider = ShapeDrawable().also {
                it.intrinsicWidth = floor(dividerSize).toInt()
                it.alpha = 0
            }
            inputFieldsContainer.dividerDrawable = divider

            if (remainder > 0) {
                // Each SingleDigitInputFieldView child gets the leftover rounded up and negated,
                // so 2.4 becomes -3.
                inputFieldsContainer.children.filterIsInstance<SingleDigitInputFieldView>().forEach { view ->
                    view.resizeContainer(-ceil(remainder).toInt())
                }
            }
        }
    }

    private fun focusNextField() {
        focusedField = nextFieldToBeFocused
    }

    /**
     * Focus is reset to the first field because each one-digit setText runs the watcher's
     * focusNextField. For "123456" the focus then walks to the sixth field. Characters past six
     * are ignored, and a shorter code leaves the later fields untouched.
     */
    private fun fillFields(code: CharSequence) {
        if (code.isNotEmpty()) {
            focusedField = firstField
        }
        editTextFields.forEachIndexed { i, editText ->
            if (code.length > i) {
                editText.setText(code.subSequence(i, i + 1))
            }
        }
    }

    private fun initViews() {
        bindViews()
        setupContent()
    }

    private fun bindViews() {
        binding = WithdrawalConfirmationFragmentBinding.bind(this)
    }

    /**
     * Setting status first disables both actions through refreshUi before the host gets the
     * callback.
     */
    private fun setupButtons() {
        resendEmailButton.setOnSingleClickListener {
            status = Status.LoadingResendEmail
            listener?.onResendEmailClicked()
        }
        confirmButton.setOnSingleClickListener {
            status = Status.LoadingConfirmation
            listener?.onConfirmClicked(fullCode)
        }
    }

    private fun setupTextWatchers() {

        // Keeping the caret at 0 matters when a digit is typed into a filled field. Typing 5
        // before 2 gives "52" with start 0 and count 1, and the single-character branch below
        // swaps the field to "5".
        editTextFields.forEach { textField ->
            textField.onFocusChangeListener =
                OnFocusChangeListener { _, _ ->
                    if (textField.isFocused) {
                        focusedField = textField
                        textField.setSelection(0)
                    }
                }

            textField.addTextChangedListener(
                object : TextWatcher {
                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {
                        when {
                            sequence.isNullOrEmpty() -> {
                                // do nothing
                            }
                            // This branch runs only when every character is a digit.
                            sequence.toString().filter { with(it) { isDigit() } } contentEquals sequence -> {
                                if (sequence.length == 1) {
                                    focusNextField()
                                } else {
                                    // inputDiff holds just the inserted characters, not the
                                    // field's earlier text.
                                    val inputDiff = sequence.subSequence(start, start + count)

                                    if (inputDiff.length == 1) {
                                        textField.setText(inputDiff)
                                    } else {
                                        // For a multi-digit paste, one digit stays here. Start 1
                                        // keeps the old first digit; start 0 with older text after
                                        // it keeps the last character. Pasting "123456" before an
                                        // existing "7" keeps "7", then fillFields writes "1" to
                                        // "6" from the first field on.
                                        val baseValue = when  {
                                            start == 1 -> sequence.subSequence(0, 1)
                                            start == 0 && sequence.length > count -> {
                                                sequence.subSequence(sequence.length - 1, sequence.length)
                                            }
                                            else -> ""
                                        }

                                        // keep one digit here and spread the pasted code over all fields
                                        textField.setText(baseValue)
                                        fillFields(inputDiff)
                                    }
                                }
                            }
                            else -> {
                                // Non-digits are stripped, so "4a" becomes "4" and "a" becomes
                                // empty, and the new text runs both watchers again.
                                textField.setText(sequence.toString().filter { with(it) { isDigit() } })
                            }
                        }
                    }
                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun afterTextChanged(s: Editable?) {}
                }
            )

            textField.addTextChangedListener(
                object : TextWatcher {
                    // This check is needed because refreshUi runs only when status changes, while
                    // the code's completeness changes on every edit.
                    override fun afterTextChanged(sequence: Editable?) {
                        textField.setSelection(0)

                        if (status == Status.ErrorWrongCodeEntered || status == Status.EmailSuccessfullyResent) {
                            status = Status.Active
                        }
                        updateConfirmButton()
                    }
                    override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) {}
                    override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) {}
                }
            )
        }

        // The alignment is queued once, after every field has its listeners.
        alignAfterLayoutPost()
    }

    private fun updateResendProgress() {
        val show = status == Status.LoadingResendEmail
        VisibilityUtil.setVisible(resendEmailProgressBar, show, View.GONE)
    }

    private fun updateResendButton() {
        status.resendEmailActionEnabled().let { enabled ->
            if (resendEmailButton.isEnabled != enabled) {
                resendEmailButton.isEnabled = enabled
            }
        }
    }

    private fun updateErrorVisibility() {
        val show = status == Status.ErrorWrongCodeEntered
        VisibilityUtil.setVisible(codeErrorView, show, View.GONE)
    }

    private fun updateConfirmProgress() {
        val show = status == Status.LoadingConfirmation
        VisibilityUtil.setVisible(codeConfirmationProgressBar, show, View.GONE)
    }

    private fun updateConfirmButton() {
        // Six digits with status ErrorWrongCodeEntered still give false until an edit resets
        // status to Active.
        val enable = codeFormIsValid && status.confirmActionEnabled()
        if (confirmButton.isEnabled != enable) {
            confirmButton.isEnabled = enable
        }
    }

    private fun setupContent() {
        setupTextWatchers()
        setupButtons()

        codeErrorView.apply {
            errorText = resources.getString(R.string.withdrawal_checkout_invalid_code_error_message)
        }

        // The first field takes focus at start, and that goes through the focus listener, which
        // sets focusedField.
        firstField.requestFocus()
    }

    private fun updateResendMessage() {
        VisibilityUtil.setVisible(resendEmailMessageTextView, status == Status.EmailSuccessfullyResent, View.GONE)
    }

    /**
     * The layout's children exist only after inflation, so binding has to wait for this callback;
     * running it earlier would fail on the missing views.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
}
