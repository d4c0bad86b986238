/*
 * Validation-code entry layout: it binds its child views after inflation and forwards all input to
 * one ValidationListener. The continue button, activating the input and pressing Enter all report
 * onContinue, the resend button reports onResend, and each text edit reports onCodeChanged. The
 * notify methods do nothing while no listener is set. setLoading shows the progress state and
 * locks the input during a request.
 */
package com.zallatia.dentuicore.ui.account

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.zallatia.dentuicore.ui.views.DentInputEditText
import com.google.android.material.floatingactionbutton.FloatingActionButton
import app.duration.LoadingOverlayHelper
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener

class MsisdnValidationView(context: Context, attrs: AttributeSet?) : CoordinatorLayout(context, attrs) {

  var validationCodeInputEditText: DentInputEditText? = null
  var continueButton: FloatingActionButton? = null
  var progressBar: ProgressBar? = null
  var sendNewCodeButton: Button? = null
  var viewListener: ValidationListener? = null

  /**
   * Reads "" when the input is unbound or empty; setting does nothing before onFinishInflate has
   * bound the field.
   */
  var validationCode: String
    get() = validationCodeInputEditText?.text?.toString() ?: ""
    set(value) {
      validationCodeInputEditText?.text = value
    }

  interface ValidationListener {
    fun onContinue()

    fun onResend()

    fun onCodeChanged(code: String)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  /**
   * Ids not found leave their fields null, and the null-safe calls in setupListeners skip them.
   */
  private fun initViews() {
    validationCodeInputEditText = findViewById(R.id.validation_code_input)
    continueButton = findViewById(R.id.continueButton)
    sendNewCodeButton = findViewById(R.id.sendNewCodeButton)
    progressBar = findViewById(R.id.progressBar)

    setupListeners()
  }

  private fun setupListeners() {
    val textListener = object : DentInputEditText.ViewListener {
      // Activating the input or pressing Enter in it (reported as onFocused) counts as continue,
      // the same as the button.
      override fun onActivated() {
        notifyContinue()
      }

      override fun onFocused() {
        notifyContinue()
      }

      override fun onTextChanged(newText: String?) {
        // A null text is reported as "" so the listener always gets a non-null code.
        val code = newText ?: ""
        notifyCodeChanged(code)
      }
    }

    validationCodeInputEditText?.viewListener = textListener

    continueButton?.setOnSingleClickListener {
      notifyContinue()
    }

    sendNewCodeButton?.setOnSingleClickListener {
      notifyResend()
    }
  }

  /**
   * continueButton and progressBar must be bound first; calling this before inflation, or if
   * either id is missing, throws a NullPointerException.
   */
  fun setLoading(isInProgress: Boolean) {
    LoadingOverlayHelper.setLoadingState(continueButton!!, progressBar!!, isInProgress)
    validationCodeInputEditText?.isEnabled = !isInProgress
  }

  private fun notifyContinue() {
    viewListener?.onContinue()
  }

  private fun notifyResend() {
    viewListener?.onResend()
  }

  private fun notifyCodeChanged(code: String) {
    viewListener?.onCodeChanged(code)
  }
}
