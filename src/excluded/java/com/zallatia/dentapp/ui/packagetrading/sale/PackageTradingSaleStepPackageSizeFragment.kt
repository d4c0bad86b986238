/*
 * Runs the sale step where the user picks one entry from availablePackages, shows its size and
 * explanatory text, and records it in the view model. onViewCreated wires the custom view's
 * listener, and onContentShown fills in the range labels and the number of positions. A pick from
 * the view goes through selectPackageIndex to applySale. applySale fills the view according to the
 * sale mode (Plan or Package) and then calls viewModel.selectSale. onSaleRestored replays the view
 * model's selectedSale through the same path, so a restored selection looks the same as a fresh
 * one.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentcore.logging.Logger
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.formatters.TrafficFormatter
import com.zallatia.dentuicore.utils.LotSizeFormatter

class PackageTradingSaleStepPackageSizeFragment : PackageTradingSaleStepBaseFragment() {

    companion object {
        /**
         * The arguments Bundle is empty; no parameters are passed in.
         */
        fun newInstance(): PackageTradingSaleStepPackageSizeFragment {
            val fragment = PackageTradingSaleStepPackageSizeFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * A null remaining lot size is formatted as 0.
     */
    private fun formatLotSize(sale: PackageSale): String {
        val lotSize = sale.lotSizeRemaining ?: 0
        return LotSizeFormatter.formatAmount(lotSize)
    }

    private fun formatPlanSize(sale: PackageSale): String {
        // When the fragment is detached and context is null, the application context is used for
        // formatting instead.
        val context: Context = context ?: DentApplication.AppContext()
        // A null unit makes the result an empty string, while a null size with a known unit is
        // formatted as 0.0.
        return sale.displaySizeUnit?.let {
            TrafficFormatter.formatSize(sale.displaySize ?: 0.0, it, context)
        }.orEmpty()
    }

    /**
     * An empty package list hands null here, which leaves both range labels blank.
     */
    private fun formatSizeText(sale: PackageSale?): String {
        if (sale == null) { return "" }

        return when (sale.saleMode) {
            PackageSale.SaleMode.Plan -> formatPlanSize(sale)
            PackageSale.SaleMode.Package -> formatLotSize(sale)
        }
    }

    /**
     * The cast throws if it is called while the fragment has no view, for example before
     * onCreateView.
     */
    private fun getSizeView(): PackageTradingSaleStepPackageSizeFragmentView {
        return view as PackageTradingSaleStepPackageSizeFragmentView
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_package_trading_sale_step_package_size, container, false)
    }

    /**
     * An index outside the list is only logged; for example, index 5 with 3 packages leaves the
     * selection and the view model unchanged.
     */
    private fun selectPackageIndex(i: Int) {
        val sale = availablePackages.getOrNull(i)
        if (sale != null) {
            applySale(sale)
        } else {
            Logger.log("invalid package index selected $i")
        }
    }

    private fun bindViewListener() {
        getSizeView().setViewListener(object : PackageTradingSaleStepPackageSizeFragmentView.Listener {
            override fun onInfoClicked() {
                openInfoPopup()
            }

            // A change is dropped only when it is unlocked and the balance is positive. A locked
            // change, a false or missing balance, or a null viewModel lets the selection through.
            override fun onPackageSizeChanged(packageIndex: Int, isLocked: Boolean) {
                if (!isLocked && viewModel?.isPositiveBalance == true) {
                    return
                }

                selectPackageIndex(packageIndex)
            }
        })
    }

    /**
     * The first and last list entries label the two ends of the range, and the list size sets how
     * many positions the view offers.
     */
    private fun bindSizeRange() {
        val min = availablePackages.firstOrNull()
        val max = availablePackages.lastOrNull()

        getSizeView().setLowestPackageSizeText(formatSizeText(min))
        getSizeView().setHighestPackageSizeText(formatSizeText(max))

        getSizeView().setPackageSize(availablePackages.size)
    }

    /**
     * The view is updated before the view model, so with a null viewModel only the screen changes.
     */
    private fun applySale(sale: PackageSale) {
        when (sale.saleMode) {
            PackageSale.SaleMode.Plan -> showPlanSale(sale)
            PackageSale.SaleMode.Package -> showPackageSale(sale)
        }

        viewModel?.selectSale(sale)
    }

    private fun showPackageSale(sale: PackageSale) {
        getSizeView().setTitleText(getString(R.string.title_amount))
        getSizeView().setDescriptionText(getString(R.string.sell_package_trading_body))
        val lotSize = sale.lotSizeRemaining ?: 0
        val sizeValue = lotSize.toString()
        val sizeUnit = LotSizeFormatter.getUnitText(lotSize)

        getSizeView().setSizeValueAndUnit(sizeValue, sizeUnit)

        // If soldLots is null, the text is empty. If it is 3, the placeholder becomes "3". If it
        // is 0, the single-order string is used only when lotSizeRemaining is 1; any other value,
        // or a null, puts "0" in the placeholder.
        val soldLots = viewModel?.message?.soldLots
        val packageDurationText = when {
            soldLots == null -> ""
            soldLots != 0 -> getString(R.string.sell_package_trading_sell_orders).replace("#amount-placeholder", soldLots.toString())
            else -> viewModel?.message?.lotSizeRemaining?.let { lotSizeRemaining ->
                if (lotSizeRemaining == 1) {
                    getString(R.string.sell_package_trading_sell_orders_single)
                } else {
                    getString(R.string.sell_package_trading_sell_orders).replace("#amount-placeholder", soldLots.toString())
                }

            } ?: getString(R.string.sell_package_trading_sell_orders).replace("#amount-placeholder", soldLots.toString())
        }

        getSizeView().setPackageDurationText(packageDurationText)
        getSizeView().setInfoButtonShown(true)
    }

    private fun showPlanSale(sale: PackageSale) {
        // A null displaySize is shown as 0.0; a null unit or context is passed on to
        // TrafficFormatter as it is.
        val sizeValue = TrafficFormatter.getNumberText(sale.displaySize ?: 0.0)
        val sizeUnit = TrafficFormatter.getUnitText(sale.displaySizeUnit, context)
        getSizeView().setSizeValueAndUnit(sizeValue, sizeUnit)

        getSizeView().setTitleText(getString(R.string.package_trading_sale_step_package))
        getSizeView().setDescriptionText(getString(R.string.sell_package_body))
        val duration = TrafficFormatter.getDuration(sale.packageItem?.dataPlan, context)
        // When the plan has no duration, the duration line is set to an empty string instead of
        // keeping old text.
        val packageDurationText = if (duration != null) {
            getString(R.string.sell_package_duration)
                .replace("#package-duration-value-placeholder", duration.value.toString())
                .replace("#package-duration-unit-placeholder", duration.unit)
        } else {
            ""
        }

        getSizeView().setPackageDurationText(packageDurationText)
        getSizeView().setInfoButtonShown(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViewListener()
    }

    /**
     * The range is rebound each time the content is shown, so it reflects the current
     * availablePackages.
     */
    override fun onContentShown() {
        super.onContentShown()
        bindSizeRange()
    }

    /**
     * Without a saved selection nothing happens. A sale missing from the list gives index -1,
     * which is passed to the view as it is, and applySale still runs.
     */
    override fun onSaleRestored() {
        val selectedSale = viewModel?.selectedSale ?: return
        val index = availablePackages.indexOf(selectedSale)
        getSizeView().setSelectedPackage(index)
        applySale(selectedSale)
    }
}
