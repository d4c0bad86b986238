/*
 * Holds the price step's child widgets: an offer card, fee and reward labels, and a ruler bottom
 * sheet. Child lookups happen in onFinishInflate, so every lateinit field and every accessor here
 * is usable only after the layout XML has finished inflating. Ruler index changes are relayed
 * upward through viewListener.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.esim.selection.PackageItemDisplayModel
import app.ui.ruler.RulerItem
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingPriceItem
import com.zallatia.dentuicore.ui.marketplace.PackageOfferItemView
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.ruler.RulerBottomSheetView

class PackageTradingSaleStepPriceV3FragmentView @JvmOverloads constructor(
  context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs) {

  /**
   * Implemented by the owning fragment; it receives the ruler's index together with the non-null
   * item the ruler reports.
   */
  interface Listener {
    fun onIndexChanged(index: Int, amount: RulerItem)
  }

  private lateinit var marketplaceFeeTextView: DentTextView
  private lateinit var marketplaceFeeValueTextView: DentTextView
  private lateinit var packageOfferItemView: PackageOfferItemView
  private lateinit var rulerBottomSheetView: RulerBottomSheetView
  private lateinit var userFinalRewardValueTextView: DentTextView

  /**
   * Stays null until the fragment binds it; ruler events that arrive earlier are dropped.
   */
  var viewListener: Listener? = null

  private fun findViews() {
    marketplaceFeeTextView = findViewById(R.id.marketplaceFeeTextView)
    marketplaceFeeValueTextView = findViewById(R.id.marketplaceFeeValueTextView)
    userFinalRewardValueTextView = findViewById(R.id.userFinalRewardValueTextView)
    packageOfferItemView = findViewById(R.id.packageOfferItemView)
    rulerBottomSheetView = findViewById(R.id.rulerBottomSheet)
  }

  private fun initViews() {
    findViews()
    setupControls()
  }

  override fun onFinishInflate() {
    super.onFinishInflate()

    initViews()
  }

  /**
   * The ruler reports a nullable item. Callbacks with a null item are not forwarded, so the
   * listener always gets a RulerItem.
   */
  private fun setupControls() {
    rulerBottomSheetView.onIndexChanged = { index, amount ->
      amount?.let { viewListener?.onIndexChanged(index, it) }
    }
  }

  fun setPackageOffer(model: PackageItemDisplayModel) {
    packageOfferItemView.setupWithViewModel(model)
  }

  /**
   * selectedIndex may be null and is passed straight to the ruler along with the items.
   */
  fun setPriceItems(items: List<PackageTradingPriceItem>, selectedIndex: Int?) {
    rulerBottomSheetView.setItems(items, selectedIndex)
  }

  var marketPlaceFeeText: String
    get() = marketplaceFeeTextView.text.toString()
    set(value) {
      marketplaceFeeTextView.text = value
    }

  var marketPlaceFeeValue: String
    get() = marketplaceFeeValueTextView.text.toString()
    set(value) {
      marketplaceFeeValueTextView.text = value
    }

  /**
   * Delegates to the ruler sheet rather than a local TextView, so this text is stored and shown by
   * the bottom sheet.
   */
  var remainingText: String
    get() = rulerBottomSheetView.remainingText
    set(value) {
      rulerBottomSheetView.remainingText = value
    }

  var userFinalRewardText: String
    get() = userFinalRewardValueTextView.text.toString()
    set(value) {
      userFinalRewardValueTextView.text = value
    }
}
