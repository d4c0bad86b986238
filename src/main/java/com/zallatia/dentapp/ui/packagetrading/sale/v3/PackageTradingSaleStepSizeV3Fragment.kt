/*
 * Drives the size step of a package sale: it picks how much of the selected package goes on sale
 * through a ruler of lot amounts, and shows the package card above it. onProgressDataChanged
 * defaults the lot to 1.0, re-pushes the package sale into progressData, rebuilds the package
 * card, then rebuilds the ruler at the lot's index. Ruler moves return through the view listener
 * into onAmountIndexChanged, which stores the new lot and refreshes only the remaining-amount
 * text.
 */
package com.zallatia.dentapp.ui.packagetrading.sale.v3

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.core.DentRepository
import app.esim.selection.ItemSelectionViewModel
import app.log.Logger
import app.ui.ruler.RulerItem
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.packagetrading.sale.PackageTradingSaleStepBaseFragment
import com.zallatia.dentcore.model.PackageSale

class PackageTradingSaleStepSizeV3Fragment : PackageTradingSaleStepBaseFragment() {

  companion object {

    /**
     * Returns a fragment with an empty argument bundle; no arguments are read in this class.
     */
    fun newInstance(): PackageTradingSaleStepSizeV3Fragment {
      val fragment = PackageTradingSaleStepSizeV3Fragment()

      val args = Bundle()
      fragment.arguments = args

      return fragment
    }
  }

  private val contentView: PackageTradingSaleStepSizeV3FragmentView
    get() = view as PackageTradingSaleStepSizeV3FragmentView

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    return inflater.inflate(R.layout.fragment_package_trading_sale_step_size_v3, container, false)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    bindViewListener()
  }

  override fun loadData() {
    super.loadData()
  }

  override fun onProgressDataChanged() {
    // A missing lot defaults to 1.0, so the ruler and the remaining text have a selection to show.
    if (progressData != null && progressData?.getSelectedLot() == null) {
      progressData?.setSelectedLot(1.0)
    }

    // Re-applying the sale through showSelectedPackage also refreshes the remaining-amount text
    // before the ruler is rebuilt.
    progressData?.getPackageSale()?.let {
      showSelectedPackage(it)
    }

    updatePackageSelectionView()
    updateAmountItems()
  }

  private fun bindViewListener() {
    contentView.viewListener = object : PackageTradingSaleStepSizeV3FragmentView.Listener {
      override fun onIndexChanged(index: Int, amount: RulerItem) {
        onAmountIndexChanged(index)
      }
    }
  }

  private fun updateAmountItems() {
    val progressData = progressData ?: return

    // The ruler is positioned at the index that getLotIndex reports for the stored lot.
    contentView.setRulerItems(progressData.getAmountItems(), progressData.getLotIndex(progressData.getSelectedLot()))

    updateRemainingFromAmount()
  }

  private fun onAmountIndexChanged(index: Int) {
    val progressData = progressData ?: return
    val packageSale = progressData.getPackageSale() ?: return
    
    // Stores the lot behind the index. The ruler is not rebuilt; only the remaining text is
    // refreshed, through showSelectedPackage.
    progressData.setSelectedLot(progressData.getLotAtIndex(index))

    showSelectedPackage(packageSale)
  }

  private fun updateRemainingText(amount: Double?) {
    val progressData = progressData ?: return
    // When no remaining text is available, the label is cleared to an empty string instead of
    // showing the raw placeholder.
    val amountText = progressData.getRemainingAmountText(amount)?.let { amountText ->
      getString(R.string.package_trading_remaining_amount_label).replace("#amount-placeholder", amountText)
    } ?: ""

    contentView.remainingText = amountText
  }

  private fun updateRemainingFromAmount() {
    val progressData = progressData ?: return
    val packageSaleAmount = progressData.getAmountForSelectedLot()?.value
    
    updateRemainingText(packageSaleAmount)
  }

  private fun onPackageSelectionRequested() {
    // With one or no contract balance there is nothing to switch to, so the request is ignored.
    if (!hasMultiplePackages()) return

    listener?.onSelectionRequested(true)
  }

  private fun showSelectedPackage(packageToShow: PackageSale) {
    progressData?.updatePackageSale(packageToShow)

    updateRemainingFromAmount()
  }

  private fun updatePackageSelectionView() {
    val selectedPackage = progressData?.getPackageSale()

    // no previously selected package
    if (selectedPackage == null) {
      contentView.setSelectedPackageSaleVisible(false)

      Logger.logWarning("unable to update selected package sale view, no selected package")

      return
    }

    contentView.setSelectedPackageSaleVisible(true)

    val contractBalanceState = DentRepository.getContractBalanceState(selectedPackage)
    // The last argument tells the model whether more than one package exists, and the action
    // indicator callback below checks the same count again before asking the listener.
    val itemSelectionViewModel = ItemSelectionViewModel(selectedPackage, contractBalanceState,
        ItemSelectionViewModel.SelectionState.Default, hasMultiplePackages())

    itemSelectionViewModel.onActionIndicatorClicked = {
      onPackageSelectionRequested()
    }

    contentView.setItemSelectionViewModel(itemSelectionViewModel)
  }

  private fun hasMultiplePackages(): Boolean {
    // Counts the available contract balances on each call, so the answer follows the repository's
    // current data.
    return DentRepository.getAvailableContractBalances().size > 1
  }
}
