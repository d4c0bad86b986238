/*
 * A custom CoordinatorLayout for code entry that binds its child views after inflation and
 * forwards user actions to a single ViewListener. onFinishInflate looks up the input, buttons and
 * progress bar, then attaches click and input listeners that call the notify methods. Each notify
 * method does nothing while viewListener is null, and validationCode reads and writes the input
 * text directly.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentcore.ui.ProgressController
import com.zallatia.dentuicore.R
import com.zallatia.dentuicore.ui.views.DentInputEditText
import app.support.setOnSingleClickListener as onClick
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountValidationView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

    var validationCodeInputEditText: DentInputEditText? = null

    var continueButton: FloatingActionButton? = null

    var sendNewCodeButton: Button? = null

    var progressBar: ProgressBar? = null

    var viewListener: ViewListener? = null

    /**
     * Reads "" when the input or its text is missing; setting does nothing if the input was not
     * found.
     */
    var validationCode: String
        get() = validationCodeInputEditText?.text?.toString() ?: ""
        set(value) { validationCodeInputEditText?.setText(value) }

    interface ViewListener {

        fun onContinueClicked()

        fun onEditorDone()

        fun onCodeChanged(code: String)
    }

    private fun bindViews() {
        validationCodeInputEditText = findViewById(R.id.validationCodeInputEditText)
        continueButton = findViewById(R.id.continueButton)
        sendNewCodeButton = findViewById(R.id.sendNewCodeButton)
        progressBar = findViewById(R.id.progressBar)
    }

    private fun bindClickListeners() {
        continueButton?.let {
            it.onClick {
                notifyContinue()
            }
        }

        sendNewCodeButton?.let {
            it.onClick {
                notifySendNewCode()
            }
        }
    }

    private fun initListeners() {
        bindInputListener()
        bindClickListeners()
    }

    private fun bindInputListener() {
        validationCodeInputEditText?.setViewListener(object : DentInputEditText.InputListener {
            // Both the IME done action and Enter count as continue.
            override fun onActionDone() {
                notifyContinue()
            }

            override fun onEnterPressed() {
                notifyContinue()
            }

            override fun onTextChanged(text: String?) {
                // A null text is reported as "".
                notifyCodeChanged(text ?: "")
            }
        })
    }

    private fun notifyContinue() {
        viewListener?.onContinueClicked()
    }

    private fun notifySendNewCode() {
        // The send new code button reports through onEditorDone.
        viewListener?.onEditorDone()
    }

    private fun notifyCodeChanged(code: String) {
        viewListener?.onCodeChanged(code)
    }

    private fun initialize() {
        bindViews()
        initListeners()
    }

    /**
     * Children exist only once inflation finishes, so binding waits for this callback.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    fun setLoading(isLoading: Boolean) {
        // Uses !!, so calling this before both views are bound throws; the input is disabled while
        // loading and enabled again afterwards.
        ProgressController.toggleProgress(
            continueButton!!,
            progressBar!!,
            isLoading
        )
        validationCodeInputEditText?.isEnabled = !isLoading
    }
}
