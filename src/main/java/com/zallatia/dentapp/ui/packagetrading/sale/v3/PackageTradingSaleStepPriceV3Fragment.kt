/*
 * Drives the price step of a package sale: it reads the shared progressData from the base
 * fragment, seeds a total price, and renders the offer card, the fee breakdown and a price ruler.
 * onProgressDataChanged is the full refresh path. Ruler moves come back through the view listener
 * into applySelectedPrice, which stores the new total and redraws only the offer card and fees.
 * The main paths stop quietly when progressData, its package sale or the needed price is null.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.DataPlanUnits
import app.balance.PriceFormatter
import app.balance.PriceTextFormatter
import app.core.DentRepository
import app.core.MockDataProvider
import app.esim.selection.PackageItemDisplayModel
import app.ui.ruler.RulerItem
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepBaseFragment
import com.zallatia.dentcore.CoreProvider
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.price.Price

class PackageTradingSaleStepPriceV3Fragment : PackageTradingSaleStepBaseFragment() {

  /**
   * The root view is cast on each access, so this only works between onCreateView and view
   * destruction, and it throws if the layout root is not
   * PackageTradingSaleStepPriceV3FragmentView.
   */
  private val contentView: PackageTradingSaleStepPriceV3FragmentView
    get() = view as PackageTradingSaleStepPriceV3FragmentView

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_package_trading_sale_step_price_v3, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The listener is attached here because contentView reads the fragment's view, which is only
    // set once onCreateView has returned.
    bindViewListener()
  }

  override fun onProgressDataChanged() {
    val progressData = progressData ?: return
    val packageSale = progressData.getPackageSale() ?: return
    val priceRecommendation = packageSale.priceRecommendation ?: return
    val recommendedPrice = progressData.getRoundedRecommendedPrice()

    // The recommended price is seeded only when no total exists yet, so a price the user already
    // picked survives later progress updates.
    if (progressData.getDisplayTotalPrice() == null) {
      progressData.setTotalPrice(recommendedPrice)
    }

    // fixed sample prices while mock data is enabled
    if (MockDataProvider.instance.debugEnabled) {
      // These assignments run after the seeding above, so while the flag is on they replace any
      // seeded or user-picked total on every refresh.
      progressData.setTotalPrice(255.0)

      priceRecommendation.lastSellingPrice = 227.0
      priceRecommendation.lowestSellingPrice = 210.0
      priceRecommendation.highestSellingPrice = 270.0
      priceRecommendation.minimumPrice = 210.0
      priceRecommendation.maximumPrice = 270.0
    }

    // The total is read again rather than reusing recommendedPrice, because it may have been set
    // above or earlier; if it is still null, nothing is drawn.
    val totalPrice = progressData.getDisplayTotalPrice() ?: return

    updatePackageOfferItem(packageSale)
    updateFees(totalPrice, packageSale)
    // The ruler is rebuilt only on this full refresh, positioned at the index that matches the
    // current total.
    updateRuler()
  }

  private fun bindViewListener() {
    contentView.viewListener = object : PackageTradingSaleStepPriceV3FragmentView.Listener {
      override fun onIndexChanged(index: Int, amount: RulerItem) {
        applySelectedPrice(index)
      }
    }
  }

  private fun updateRuler() {
    val progressData = progressData ?: return

    contentView.setPriceItems(progressData.getPriceItems(), progressData.getPriceItemIndex(progressData.getDisplayTotalPrice()))

    updateRemainingText()
  }

  private fun updateRemainingText() {
    val progressData = progressData ?: return
    val recommendedText = progressData.getRecommendedPriceLabel()

    contentView.remainingText = recommendedText
  }

  private fun applySelectedPrice(index: Int) {
    val progressData = progressData ?: return
    val packageSale = progressData.getPackageSale() ?: return
    val amount = progressData.getPriceAtIndex(index) ?: return

    // Ruler callbacks for an unchanged price are ignored. The ruler itself is not rebuilt here,
    // since it already shows the chosen item.
    if (amount != progressData.getDisplayTotalPrice()) {
      progressData.setTotalPrice(amount)

      updatePackageOfferItem(packageSale)
      updateFees(amount, packageSale)
    }
  }

  private fun updatePackageOfferItem(packageSale: PackageSale) {
    val marketQuotes = DentRepository.getMarketQuotes()

    val totalPriceInUsd = PriceTextFormatter.formatUsdEquivalent(progressData?.getDisplayTotalPrice(), marketQuotes)

    // Falls back to the application context when the fragment is detached and context is null.
    val context = context ?: CoreProvider.AppContext()

    val totalDataAmount = progressData?.getAmountForSelectedLot()?.value
    val totalDataAmountUnit = progressData?.getAmountForSelectedLot()?.unit

    var totalData: String? = null

    // The data amount text is built only when both value and unit are known; otherwise the offer
    // card receives null for it.
    if (totalDataAmount != null && totalDataAmountUnit != null) {
      totalData = DataPlanUnits.formatter.formatAmountWithUnit(progressData?.getPackageSale()?.packageItem?.dataPlan, totalDataAmount, totalDataAmountUnit, context)
    }

    val userNamePlaceholder = getString(R.string.user_name_default_placeholder)

    val viewModel = PackageItemDisplayModel()
    viewModel.bindPackageSale(packageSale, userNamePlaceholder, progressData?.getDisplayTotalPrice(), totalPriceInUsd, totalData)

    contentView.setPackageOffer(viewModel)
  }

  private fun updateFees(totalPrice: Double, packageSale: PackageSale) {
    val marketplaceFeePercent = packageSale.tradingFeeInPercent ?: 0.0
    // The fee is a percentage of the total, rounded with the sale's rounding setting: a total of
    // 255.0 at 5.0 percent gives 255 / 100 * 5 = 12.75 before rounding. A missing percent counts
    // as 0.0, so the fee is 0 and the reward equals the total.
    val marketplaceFeeValue = PriceFormatter.round(totalPrice / 100 * marketplaceFeePercent, packageSale.totalPriceRounding)

    // toInt truncates, so a 2.5 percent fee is labelled 2 while the fee value above still uses
    // 2.5.
    showMarketplaceFee(marketplaceFeePercent.toInt())
    showMarketplaceFeeValue(marketplaceFeeValue, "DENT", 8)
    // The reward is the total minus the rounded fee, for example 255.0 - 12.75 = 242.25 when
    // rounding leaves 12.75.
    showUserFinalReward(totalPrice - marketplaceFeeValue, "DENT", 8)
  }

  private fun showMarketplaceFee(amount: Int) {
    val initialText = getString(R.string.package_trading_set_price_marketplace_fee)

    // The string resource carries #amount-placeholder, which is swapped for the whole-number
    // percent.
    contentView.marketPlaceFeeText = initialText.replace("#amount-placeholder", amount.toString())
  }

  private fun showMarketplaceFeeValue(value: Double, currency: String, currencyPrecision: Int) {
    val price = Price(value, currency, currencyPrecision)
    val priceText = PriceTextFormatter.formatPriceText(price, 0, 0)

    contentView.marketPlaceFeeValue = priceText
  }

  private fun showUserFinalReward(finalReward: Double, currency: String, currencyPrecision: Int) {
    val price = Price(finalReward, currency, currencyPrecision)
    val priceText = PriceTextFormatter.formatPriceText(price, 0, 0)

    contentView.userFinalRewardText = priceText
  }
}
