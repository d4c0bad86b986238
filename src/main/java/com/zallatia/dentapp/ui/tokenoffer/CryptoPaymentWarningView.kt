/*
 * Adds a continue button to the warning layout from WarningBaseView and forwards its taps to the
 * inherited viewListener, which may be null. The button is found and wired in onFinishInflate,
 * after super.onFinishInflate has run.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.views.WarningBaseView
import com.zallatia.dentuicore.ui.views.DentButton
import app.support.setOnSingleClickListener

internal class CryptoPaymentWarningView(context: Context, attrs: AttributeSet?) : WarningBaseView(context, attrs) {

   private lateinit var continueButton: DentButton

   private fun findViews() {
      continueButton = findViewById(R.id.crypto_payment_warning_button_continue)
   }

   private fun initViews() {
      findViews()
      setupControls()
   }

   private fun setupControls() {
      continueButton.setOnSingleClickListener {
         viewListener?.onContinueClick()
      }
   }

   override fun onFinishInflate() {
      super.onFinishInflate()

      initViews()
   }
}
