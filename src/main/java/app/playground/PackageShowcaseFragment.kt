/*
 * Builds a static screen of package-trading widgets from sample data once the view exists. The
 * widgets are loading placeholders switched by blocks handed to MainThreadRunner, an offer item
 * with badges, two sale listings, a filter bar and three item-selection rows appended to a content
 * layout. Each setup step reads its views through a nullable binding that lives from onCreateView
 * to onDestroyView, so a step that runs after the binding is gone does nothing. Sample sales come
 * from one factory method, and every click handler only shows a toast.
 */
package app.playground

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.balance.MainThreadRunner
import app.esim.selection.FilterSelection
import app.esim.selection.ItemSelectionViewModel
import app.esim.selection.PackageSaleSummary
import app.style.ThemeStyles.ColorPalette
import app.viewbinding.PackageTradingScreenBinding
import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.ValueItemType
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.filter.FilterOptionCategory
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingItemView
import com.zallatia.dentuicore.ui.marketplace.PackageSaleListingItemView
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView
import java.util.Date

class PackageShowcaseFragment: Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; every setup step reads it with safe
     * calls.
     */
    private var binding: PackageTradingScreenBinding? = null

    private fun addItemSelectionView(itemSelectionView: ItemSelectionView) {
        // The view is added first so that the parent gives it layout params, which the next lines
        // read back as LinearLayout params and widen to full width.
        binding?.contentLayout?.addView(itemSelectionView)

        val layoutParams = itemSelectionView.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT
        itemSelectionView.layoutParams = layoutParams
    }

    /**
     * Uses requireContext, so it must only be called while the fragment is attached.
     */
    private fun createItemSelectionView(
        viewModel: ItemSelectionViewModel
    ) = ItemSelectionView(requireContext()).also { view ->
        view.setupWithViewModel(viewModel)
    }

    private fun createSampleSale() = PackageSale().also { sale ->
        sale.expiresAt = Date().also {
            // Moves the expiry one day into the past: 24 * 60 * 60 * 1000 = 86,400,000 ms is
            // subtracted from the current time.
            it.time = it.time - (24 * 60 * 60 * 1_000)
        }
        sale.displaySize = 5.1
        sale.lotSize = 3.toDouble()
        sale.lotPrice = 4.toDouble()
        sale.packageItem = PackageItem().apply {
            dataPlan = DataPlan().apply {
                unit = DataPlan.TrafficUnit.GIGABYTES
            }
        }
        sale.rawDisplaySizeUnit = "GB"
    }

    private fun startFilterLoading() {
        binding?.loadingFilter?.startAnimation(0, 2_000)
    }

    private fun setupTradingFilter() {
        // If binding is null, no filter options are built and nothing is wired.
        binding?.filterView?.also { view ->
            val filterOption = FilterOption().apply {
                name = "Recommended"
                category = FilterOptionCategory.Sort
            }
            val currencyOption = FilterOption().apply {
                name = "DENT"
                category = FilterOptionCategory.Currency
            }
            // Marks the two options just built as the selected sort and currency choices for the
            // filter view.
            val viewModel = FilterSelection(
                selectedSortOption = filterOption,
                selectedCurrencyOption = currencyOption
            )

            // The left button reports the sort filter and the right button the currency filter;
            // each toast reads the fragment's nullable context at click time.
            val listener = object: PackageTradingFilterView.Listener {
                override fun onRightButtonClick() {
                    Toast.makeText(context, "Selected Currency Filter", Toast.LENGTH_SHORT).show()
                }

                override fun onLeftButtonClick() {
                    Toast.makeText(context, "Selected Sort Filter", Toast.LENGTH_SHORT).show()
                }
            }

            view.setupWithViewModel(viewModel)
            view.listener = listener
        }
    }

    private fun setupItemSelectionViews() {
        // All three rows share this one sale and the same two click lambdas; they differ only in
        // balance state, selection state and whether the action indicator is shown.
        val sale = createSampleSale()

        val actionIndicatorClick = { Toast.makeText(context, "Action Indicator Icon Clicked", Toast.LENGTH_SHORT).show() }
        val viewClick = { Toast.makeText(context, "View Clicked", Toast.LENGTH_SHORT).show() }

        val defaultViewModel = ItemSelectionViewModel(
            packageSale = sale,
            balanceItemState = ContractBalanceItem.State.active,
            selectionState = ItemSelectionViewModel.SelectionState.Default,
            showActionIndicator = true
        ).also {
            it.onViewClicked = viewClick
            it.onActionIndicatorClicked = actionIndicatorClick
        }

        val selectedViewModel = ItemSelectionViewModel(
            packageSale = sale,
            balanceItemState = ContractBalanceItem.State.active,
            selectionState = ItemSelectionViewModel.SelectionState.SelectableSelected,
            showActionIndicator = false
        ).also {
            it.onViewClicked = viewClick
            it.onActionIndicatorClicked = actionIndicatorClick
        }

        val notSelectedViewModel = ItemSelectionViewModel(
            packageSale = sale,
            balanceItemState = ContractBalanceItem.State.activeNext,
            selectionState = ItemSelectionViewModel.SelectionState.SelectableNotSelected,
            showActionIndicator = false
        ).also {
            it.onViewClicked = viewClick
            it.onActionIndicatorClicked = actionIndicatorClick
        }

        // Rows are appended in this order: default, selected, not selected.
        addItemSelectionView(
            createItemSelectionView(defaultViewModel)
        )

        addItemSelectionView(
            createItemSelectionView(selectedViewModel)
        )

        addItemSelectionView(
            createItemSelectionView(notSelectedViewModel)
        )
    }

    private fun setupLoadingTextViews() {
        // Each block reads binding again when it runs, so it changes nothing if the view has been
        // destroyed by then. The first block clears the footer, price and title loading flags and
        // sets the subtitle's loading size to null. The second block sets those three flags again
        // and clears the subtitle's flag.
        MainThreadRunner.runOnMain(2_000) {
            binding?.also { binding ->
                binding.footerLoading.loading = false
                binding.loadingPrice.loading = false
                binding.loadingTitle.loading = false
                binding.loadingSubtitle.loadingViewSize = null
            }
        }

        MainThreadRunner.runOnMain(4_000) {
            binding?.also { binding ->
                binding.footerLoading.loading = true
                binding.loadingPrice.loading = true
                binding.loadingTitle.loading = true
                binding.loadingSubtitle.loading = false
            }
        }
    }

    /**
     * Fills the offer item with fixed text and six badge entries; returns the offer view, or null
     * when there is no binding.
     */
    private fun setupBadges() = binding?.offerItemView?.also { offerView ->
        offerView.amountText = "4.12 GB"
        offerView.priceText = "22,874 DENT"
        offerView.secondaryPriceText = "5,173 DENT per GB"
        offerView.sellerText = "Resale Data"

        val defaultBadge = Badge(250001).apply {
            imageURL = "/api/static/icons/calendar.png"
            type = ValueItemType.Duration
        }

        val styledBadge = Badge(2000).apply {
            imageURL = "/api/static/icons/calendar.png"
            type = ValueItemType.Duration
            style = Style(
                backgroundColor = DentStateSet(ColorPalette.paletteColor11),
                borderColor = ColorPalette.paletteColor16,
                foregroundColor = DentStateSet(ColorPalette.paletteColor14)
            )
        }

        // The list holds only two distinct objects: positions 0, 2, 4 and 5 are the same
        // defaultBadge, and positions 1 and 3 are the same styledBadge.
        val badges = mutableListOf(
            defaultBadge,
            styledBadge,
            defaultBadge,
            styledBadge,
            defaultBadge,
            defaultBadge
        )

        badges.getOrNull(1)?.style = styledBadge.style
        badges.getOrNull(3)?.style = styledBadge.style

        offerView.badgeAdapter.setBadges(
            badges
        )
    }

    /**
     * Returns the loading offer view after starting its animation, or null without a binding.
     */
    private fun setupOfferLoading() = binding?.loadingOfferItem?.also { view ->
        view.startAnimation(0, 2_000)
    }

    private fun getHeaderListingView() = binding?.secondSection?.getRoot()

    private fun getSaleListingView() = binding?.thirdSection?.getRoot()

    private fun setupSaleListings() {
        val sale = createSampleSale()
        // Both listing views receive this same summary, built from a fresh sample sale.
        val viewModel = PackageSaleSummary(sale)
        getSaleListingView()?.setupWithViewModel(viewModel)
        getHeaderListingView()?.setupWithViewModel(viewModel)
    }

    /**
     * Runs once each time the view is created from onViewCreated; setupItemSelectionViews appends
     * its new rows to contentLayout on each such run.
     */
    private fun setupAllDemos() {
        setupLoadingTextViews()
        setupBadges()
        setupOfferLoading()
        setupSaleListings()
        setupTradingFilter()
        startFilterLoading()
        setupItemSelectionViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return PackageTradingScreenBinding.inflate(inflater).also { binding ->
            this.binding = binding
        }.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupAllDemos()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
