/*
 * Base for order detail rows that show a text value held in value.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentuicore.ui.views.DentTextView

abstract class OrderDetailItemValueView(context: Context, attrs: AttributeSet?) : OrderDetailItemView(context, attrs) {

   protected open var valueTextView: DentTextView? = null

   open var value: String? = null
      set(newValue) {
         field = newValue
         // The text is copied only when valueTextView exists, so a value set earlier is kept in
         // the field but not shown.
         valueTextView?.text = newValue
      }
}
