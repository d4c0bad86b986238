/*
 * Base layout for order detail rows. After inflation it calls onBindViews and then
 * onSetupControls, so subclasses can find their children before wiring them.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

abstract class OrderDetailItemView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
   abstract var infoText: String
   abstract var infoDetailText: String?
   open var useTopMargin: Boolean? = null

   private fun initViews() {
      onBindViews()
      onSetupControls()
   }

   override fun onFinishInflate() {
      super.onFinishInflate()

      initViews()
   }

   /**
    * Empty hook. An override runs before onSetupControls, once the children have been inflated.
    */
   protected open fun onBindViews() {

   }

   protected open fun onSetupControls() {

   }
}
