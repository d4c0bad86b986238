/*
 * Fills a read-only sale summary screen from the progress data supplied by the base fragment.
 * populateSummary first resets the fields to placeholders and then fills them only when a context,
 * progress data and a package sale are all present. It writes volume, validity, price, the package
 * tile and the fee text, then shows or hides rows and sets the headline by sale mode. The view is
 * reached by casting the fragment's root, so these methods only work once onCreateView has
 * inflated the layout.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.zallatia.dentapp.R
import com.zallatia.dentcore.formatters.DataPlanFormatter
import com.zallatia.dentcore.formatters.TermsLinkifier
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentuicore.helpers.PackageTradingUiUtilities
import com.zallatia.dentuicore.utils.VolumeFormatter

class PackageTradingSaleStepSummaryFragment : PackageTradingSaleStepBaseFragment() {

	/**
	 * Plan mode gives null, which clears the fee text. Other modes give a no-fee message when
	 * tradingFeeInPercent is null. Otherwise the regular message is used, with its placeholder
	 * replaced case-sensitively by the fee formatted through TermsLinkifier.formatPercent.
	 */
	private fun buildFeeText(data: PackageTradingSaleProgressData): String? {
		val mode = data.saleMode()
		return if (mode == PackageSale.SaleMode.Plan) {
			null
		} else {
			val fee = data.packageSale()?.tradingFeeInPercent
			if (fee == null) {
				getString(R.string.package_trading_fee_information_no_fee)
			} else {
				getString(R.string.package_trading_fee_information_regular)
					.replace("#fee-placeholder", TermsLinkifier.formatPercent(fee, 2, false), false)
			}
		}
	}

	private val summaryView: PackageTradingSaleStepSummaryFragmentView
		get() {
			// The cast throws if the root view is null or of another type, so this must not be
			// read before onCreateView or after the view is destroyed.
			return (view as PackageTradingSaleStepSummaryFragmentView)
		}

	/**
	 * Resetting first means that a call with no sale leaves placeholders instead of stale values
	 * from an earlier call.
	 */
	private fun clearValues() {
		summaryView.let {
			it.setInfoButtonVisible(false)
			it.setPackageItemTileVisible(false)
			it.setPriceValueText(emptyValueText())
			it.setVolumeValueText(emptyValueText())
			it.setValidityLabelText(emptyValueText())
		}
	}

	/**
	 * Nothing is shown when the progress data or its sale mode is null.
	 */
	private fun showSaleModeInfo() {
		progressData()?.saleMode()?.let {mode ->
			PackageTradingUiUtilities.showSaleModeInformation(activity, mode)
		}
	}

	/**
	 * The listener is attached in onViewCreated because summaryView needs the inflated root.
	 */
	private fun bindViewListener() {
		summaryView.viewListener = object: PackageTradingSaleStepSummaryFragmentView.Listener {
			override fun onInfoButtonClicked() {
				showSaleModeInfo()
			}
		}
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragment_package_trading_sale_step_summary, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		bindViewListener()
	}

	/**
	 * If the context, progress data or package sale is null, the nested lets stop here and only
	 * the cleared state remains.
	 */
	override fun populateSummary() {
		clearValues()
		context?.let { context ->
			progressData()?.let { data ->
				data.packageSale()?.let { sale ->
					summaryView.setInfoButtonVisible(true)
					summaryView.setPackageItemTileVisible(true)

					val volume = VolumeFormatter.formatSaleVolume(sale, context)
					summaryView.setVolumeValueText(volume)

					val validity = DataPlanFormatter.formatValidity(sale.packageItem?.dataPlan, context)
					summaryView.setValidityLabelText(validity ?: emptyValueText())

					val price = data.formattedPrice()
					summaryView.setPriceValueText(price)

					val priceEach = data.formattedPriceEach()
					summaryView.bindPackageItem(data.packageSale(), priceEach)

					summaryView.setFeeText(buildFeeText(data))

					// Any other mode keeps the row visibility and headline left by earlier calls.
					when (data.saleMode()) {
						PackageSale.SaleMode.Plan -> showPlanSummary(data)
						PackageSale.SaleMode.Package -> showPackageSummary(data)
						else -> {}
					}
				}
			}
		}
	}

	private fun showPlanSummary(data: PackageTradingSaleProgressData) {
		summaryView.setPriceEachContainerVisible(false)
		summaryView.setAmountContainerVisible(false)
		summaryView.infoButtonShown = true
		summaryView.setHeadlineText(context?.getString(R.string.sell_summary_body))
	}

	private fun showPackageSummary(data: PackageTradingSaleProgressData) {
		summaryView.let { view ->
			view.setPriceEachContainerVisible(true)
			view.setAmountContainerVisible(true)
			// A null lotSizeRemaining shows an empty amount instead of a formatted value.
			val amount = data.packageSale()?.lotSizeRemaining?.let {volume ->
				VolumeFormatter.formatLotSize(volume)
			} ?: ""
			view.setAmountValueText(amount)

			val priceEach = data.formattedPriceEach()
			view.setPriceEachValueText(priceEach)

			view.infoButtonShown = true
			view.setHeadlineText(context?.getString(R.string.sell_summary_body_package_trading))
		}
	}

	companion object {
		/**
		 * Creates a new instance of [PackageTradingSaleStepSummaryFragment].
		 */
		fun create(): PackageTradingSaleStepSummaryFragment {
			// The bundle stays empty, so the fragment reads no arguments.
			val args = Bundle()

			return PackageTradingSaleStepSummaryFragment().apply {
				arguments = args
			}
		}
	}

}
