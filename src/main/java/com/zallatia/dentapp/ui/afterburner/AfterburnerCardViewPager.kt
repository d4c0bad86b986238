/*
 * A pager of AfterburnerCard pages with paging disabled that pushes an amount and a minimum height
 * down to its AfterburnerPagedCardAdapter.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.util.AttributeSet
import app.pager.PagerView
import com.zallatia.dentcore.model.afterburner.AfterburnerCard

class AfterburnerCardViewPager(context: Context, attrs: AttributeSet?) : PagerView<AfterburnerCard, AfterburnerPagedCardAdapter.AfterburnerCardViewHolder>(context, attrs) {

  override var pagingEnabled: Boolean = false

  /**
   * Each assignment forwards the value to the adapter. If there is no adapter, or it is of another
   * type, the safe cast makes the update a no-op.
   */
  var amount: Double = 0.0
    set(value) {
      field = value
      propagateAmount()
    }

  private fun propagateAmount() {
    (adapter as? AfterburnerPagedCardAdapter)?.updateAmount(amount)
  }

  fun propagateMinHeight(minHeight: Int) {
    (adapter as? AfterburnerPagedCardAdapter)?.updateMinHeight(minHeight)
  }
}
