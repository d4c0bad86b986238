/*
 * A custom CoordinatorLayout for entering a verification code. After inflation it looks up its
 * children by id and routes their events to one Listener set by the owner. The continue button,
 * the keyboard's done action and an Enter key release all call onContinue, and every text change
 * calls onCodeChanged. setLoading swaps the continue button for the progress ring through
 * ViewHelper and disables the input while loading.
 */
package com.zallatia.dentapp.ui.account

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentapp.R
import com.zallatia.dentcore.helper.ViewHelper
import com.zallatia.dentapp.controls.DentInputEditText
import com.google.android.material.floatingactionbutton.FloatingActionButton

class AccountValidationView : CoordinatorLayout {

    /**
     * onContinue has three sources (button, editor done, Enter release); onResend comes only from
     * the resend button.
     */
    interface Listener {
        fun onCodeChanged(newCode: String)
        fun onContinue()
        fun onResend()
    }

    /**
     * While this is null, every event is dropped.
     */
    var viewListener: Listener? = null

    /**
     * Only the XML constructor exists, so the view is meant to be inflated from a layout.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    var validationCodeInputEditText: DentInputEditText? = null

    fun getValidationCode(): String {
        // Gives an empty string when the field is missing or its text is null.
        return validationCodeInputEditText?.text?.toString() ?: ""
    }

    fun setValidationCode(value: String) {
        validationCodeInputEditText?.setText(value)
    }

    var continueButton: FloatingActionButton? = null
    var progressBar: ProgressBar? = null
    var sendNewCodeButton: Button? = null

    fun setLoading(loading: Boolean) {
        // Throws if the continue button or progress bar was not found in the layout.
        ViewHelper.toggleProceedButtonAndProgressRing(continueButton!!, progressBar!!, loading)
        validationCodeInputEditText?.setEnabled(!loading)
    }

    /**
     * The children exist only once inflation has finished, so lookup and listener setup happen
     * here.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun initViews() {
        bindViews()
        setupListeners()
    }

    private fun bindViews() {
        validationCodeInputEditText = findViewById(R.id.validationCodeInputEditText)
        continueButton = findViewById(R.id.continueButton)
        sendNewCodeButton = findViewById(R.id.sendNewCodeButton)
        progressBar = findViewById(R.id.progressBar)
        assert(progressBar != null)
    }

    private fun setupListeners() {
        setupInputListeners()
        setupButtonListeners()
    }

    private fun setupButtonListeners() {
        continueButton?.setOnClickListener { notifyContinue() }
        sendNewCodeButton?.setOnClickListener { notifyResend() }
    }

    private fun setupInputListeners() {
        validationCodeInputEditText?.setViewListener(object : DentInputEditText.ViewListener {
            override fun onEditorDone(sender: DentInputEditText) {
                notifyContinue()
            }

            override fun onTextChanged(sender: DentInputEditText, newText: String) {
                notifyCodeChanged(newText)
            }
        })

        // Releasing the enter key submits the code.
        validationCodeInputEditText?.editTextView?.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                // Acting only on ACTION_UP sends one continue per press instead of one for down
                // and one for up; returning true consumes the key, while every other key returns
                // false and the field handles it.
                if (event.action == KeyEvent.ACTION_UP) {
                    notifyContinue()
                    return@OnKeyListener true
                }
            }
            false
        })
    }

    private fun notifyCodeChanged(newCode: String) {
        viewListener?.onCodeChanged(newCode)
    }

    private fun notifyContinue() {
        viewListener?.onContinue()
    }

    private fun notifyResend() {
        viewListener?.onResend()
    }
}
