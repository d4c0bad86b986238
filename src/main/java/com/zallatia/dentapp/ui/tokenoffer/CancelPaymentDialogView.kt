/*
 * Lays out a two-action dialog body whose continue and cancel controls forward taps to an optional
 * Listener. The child views are looked up and wired once, in onFinishInflate, after the layout's
 * children exist.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

internal class CancelPaymentDialogView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

   interface Listener {
      fun onContinueClick()
      fun onCancelClick()
   }

   private lateinit var continueBtn: DentTextView
   private lateinit var cancelBtn: DentTextView

   /**
    * Stays null until the host assigns it, and taps that arrive while it is null are dropped by
    * the safe calls.
    */
   var viewListener: Listener? = null

   private fun findViews() {
      continueBtn = findViewById(R.id.transaction_dialog_cancel_action_continue)
      cancelBtn   = findViewById(R.id.transaction_dialog_cancel_action_cancel)
   }

   private fun initViews() {
      findViews()
      setupControls()
   }

   private fun setupControls() {
      continueBtn.setOnSingleClickListener {
         viewListener?.onContinueClick()
      }

      cancelBtn.setOnSingleClickListener {
         viewListener?.onCancelClick()
      }
   }

   /**
    * Children can only be found after inflation finishes. findViews must run before setupControls
    * because the lateinit buttons are read there.
    */
   override fun onFinishInflate() {
      super.onFinishInflate()

      initViews()
   }
}
