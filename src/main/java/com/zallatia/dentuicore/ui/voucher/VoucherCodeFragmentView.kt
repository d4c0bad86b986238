/*
 * A voucher-code entry view that uppercases what is typed or pasted, passes code changes and
 * redeem taps to a ViewListener, and shows error text, optionally with a countdown that updates
 * once a second. After inflation, onFinishInflate binds the child views by id and then wires the
 * click and text listeners, so the lateinit view fields can be used only after that point. The
 * paste button sends clipboard text through setCurrentCode, which reports the code the same way
 * typing does. showError and onDetachedFromWindow share countdownJob, so showing a new error or
 * detaching the view cancels a running countdown.
 */
package com.zallatia.dentuicore.ui.voucher

import android.content.Context
import android.os.Build
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.constraintlayout.widget.ConstraintLayout
import app.balance.ClipboardHelper
import com.zallatia.dentuicore.ui.views.DentButton
import com.zallatia.dentuicore.ui.views.DentFlatInputEditText
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentapp.R
import app.duration.setTextOrHide
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

class VoucherCodeFragmentView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface ViewListener {
        fun onRedeemClicked()
        fun onCodeChanged(currentCode: String?)
    }

    var viewListener: ViewListener? = null
    /**
     * Holds the last text given to showError, which is shown again once a countdown reaches zero.
     */
    private var errorMessage: String? = null
    /**
     * The running countdown coroutine, or null when no countdown is active.
     */
    private var countdownJob: Job? = null

    override fun onDetachedFromWindow() {
        countdownJob?.cancel()
        countdownJob = null
        super.onDetachedFromWindow()
    }

    /**
     * Reads and writes the redeem button's enabled state directly, with no state of its own.
     */
    var redeemEnabled: Boolean
        get() = redeemButton.isEnabled
        set(value) {
            redeemButton.isEnabled = value
        }

    val currentCode: String
        get() = codeTextField.text.toString()

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {
        codeTextField = findViewById(R.id.redeem_code_input_edit_text)
        redeemButton = findViewById(R.id.redeem_code_main_button)
        pasteButton = findViewById(R.id.redeem_code_paste_button)
        errorTextView = findViewById(R.id.redeem_code_error_text_view)
    }

    /**
     * Text that is not already uppercase is rewritten in uppercase, with the cursor moved to the
     * end, and is not reported in that call; for example "ab1" becomes "AB1" and the listener is
     * not called. Text that is already uppercase is passed to onCodeChanged.
     */
    private fun onTextChanged(sender: DentFlatInputEditText, newText: String) {
        val upperText = newText.uppercase(Locale.ROOT)
        if (newText != upperText) {
            sender.text = upperText
            sender.editTextView?.setSelection(upperText.length)
        } else {
            viewListener?.onCodeChanged(newText)
        }
    }

    private fun initViews() {
        bindViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // Any shown error is cleared before the listener handles the redeem tap.
        redeemButton.setOnClickListener {
            errorTextView.setTextOrHide(null)
            viewListener?.onRedeemClicked()
        }

        pasteButton.setOnClickListener {
            val clipboardText = ClipboardHelper.readClipboardText()
            setCurrentCode(clipboardText)
        }
        setupInputField()
    }

    private fun setupInputField() {
        codeTextField.hint = context.getString(R.string.voucher_add_code_input_hint)
        setupTextListener()
        configureInputLayout()

        // From API 30 on, focus and keyboard are requested after a short delay
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            codeTextField.editTextView?.requestFocus()
        } else {
            codeTextField.editTextView?.postDelayed({
                codeTextField.editTextView?.requestFocus()
                val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(codeTextField.editTextView, InputMethodManager.SHOW_IMPLICIT)
            }, 200)
        }
    }

    private fun setupTextListener() {
        val flatInputListener = object : DentFlatInputEditText.FlatInputListener {
            override fun onTextChanged(sender: DentFlatInputEditText, newText: String) {
                this@VoucherCodeFragmentView.onTextChanged(sender, newText)
            }

            override fun onSubmit(sender: DentFlatInputEditText) {
                viewListener?.onCodeChanged(currentCode)
            }
        }
        codeTextField.viewListener = flatInputListener
    }

    private fun configureInputLayout() {
        // Measure the size of the paste text to configure appropriate padding to place the hint correctly
        pasteButton.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val pasteTextWidth = pasteButton.measuredWidth
        // The right padding is the paste button's measured width plus the regular_l padding, so
        // typed text and the hint stay clear of the button; for example a 120 px button and 16 px
        // of padding give 136 px.
        val rightPadding: Int =
            pasteTextWidth + context.resources.getDimension(R.dimen.dent_padding_regular_l).toInt()
        val bottomPadding: Int = context.resources.getDimension(R.dimen.dent_padding_thin).toInt()
        val leftPadding: Int = context.resources.getDimension(R.dimen.dent_padding_regular_s).toInt()
        val topPadding = 0
        codeTextField.setEditTextPadding(leftPadding, topPadding, rightPadding, bottomPadding)
        codeTextField.editTextView?.inputType =
            InputType.TYPE_CLASS_TEXT or // Plain text.
                    InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS or  // Uppercase.
                    InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
    }

    /**
     * Builds the error text, a space and the countdown postfix with "#duration-placeholder"
     * replaced by the seconds, such as "5s"; a null errorText leaves only the postfix.
     */
    private fun showErrorWithCountdown(errorText: String?, countdownValue: Int) {
        val strCountdown = "${countdownValue}s"
        val rateLimitExceeded = " ${context.getString(R.string.redeem_countdown_postfix)}"
        val modifiedError = (errorText ?: "") + rateLimitExceeded.replace("#duration-placeholder", strCountdown)
        errorTextView.setTextOrHide(modifiedError)
    }

    /**
     * blockedDuration is in milliseconds, and 0 shows the text at once. Any other value is rounded
     * to whole seconds, so 2500 gives 3 ticks of "3s", "2s" and "1s", and then the plain message.
     * 400 rounds to 0, and negative values give 0 or less; in both cases the loop is skipped and
     * the plain message is shown.
     */
    fun showError(newErrorText: String? = null, blockedDuration: Long = 0L) {
        errorMessage = newErrorText
        countdownJob?.cancel()
        countdownJob = null
        if (blockedDuration == 0L) {
            errorTextView.setTextOrHide(errorMessage)
        } else {
            var countdownValue = (blockedDuration / 1000.0).roundToInt()

            // The loop waits off the main thread, and each text update is posted with
            // Dispatchers.Main because views may be changed only on the main thread.
            countdownJob = GlobalScope.launch {
                while (countdownValue > 0) {
                    GlobalScope.launch(Dispatchers.Main) {
                        showErrorWithCountdown(newErrorText, countdownValue)
                    }
                    delay(1000L)
                    countdownValue -= 1
                }
                GlobalScope.launch(Dispatchers.Main) {
                    errorTextView.setTextOrHide(errorMessage)
                }
            }
        }
    }

    fun setCurrentCode(currentCode: String?) {
        // Like typed input, pasted or set codes are uppercased with Locale.ROOT. The
        // listener is notified here directly with that value, which may be null.
        val code = currentCode?.uppercase(Locale.ROOT)
        codeTextField.text = code
        viewListener?.onCodeChanged(code)
    }

    /**
     * These fields are assigned in bindViews; reading them before onFinishInflate throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var codeTextField: DentFlatInputEditText
    private lateinit var redeemButton: DentButton
    private lateinit var pasteButton: DentTextView
    private lateinit var errorTextView: DentTextView
}
