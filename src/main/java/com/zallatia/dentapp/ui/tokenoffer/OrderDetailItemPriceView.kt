/*
 * Base for order detail rows that show a price, passing the price to a DentPriceView that
 * subclasses supply.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import com.zallatia.dentapp.controls.DentPriceView
import com.zallatia.dentcore.model.price.PriceFormatResult

abstract class OrderDetailItemPriceView(context: Context, attrs: AttributeSet?) : OrderDetailItemView(context, attrs) {

   protected open var priceView: DentPriceView? = null

   /**
    * A null or empty priceValue selects AutoHideUsingGone, while any other value, for example
    * "12.50", keeps NoAutoHide. With no priceView set the call does nothing.
    */
   open fun setPrice(priceValue: String?, currency: String?, currencySymbolPosition: PriceFormatResult.CurrencySymbolPosition) {
      var autoHideStrategy = DentPriceView.AutoHideStrategy.NoAutoHide

      if (priceValue == null || priceValue.isEmpty()) {
         autoHideStrategy = DentPriceView.AutoHideStrategy.AutoHideUsingGone
      }

      priceView?.bindPriceText(priceValue, currency, currencySymbolPosition, autoHideStrategy)
   }
}
