/*
 * A showcase screen that fills design-system cell components with fixed sample data and callbacks
 * that only show toasts. onCreateView inflates the binding held in mainViewBinding, onViewCreated
 * runs setupUIElements, which calls each setup helper once, and onDestroyView clears the binding.
 * Layout views are reached through that nullable binding with safe calls, so the delayed loading
 * toggles do nothing once the view is gone. Each packageSale() call builds a fresh sample: the two
 * listing views share one view model, and the three item selection views share one PackageSale.
 */
package com.zallatia.dentuicore.ui.gardatia

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.zallatia.dentcore.model.Badge
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.DentStateSet
import com.zallatia.dentcore.model.PackageSale
import com.zallatia.dentcore.model.Style
import com.zallatia.dentcore.model.ValueItemType
import com.zallatia.dentcore.model.filter.FilterOption
import com.zallatia.dentcore.model.filter.FilterOptionCategory
import com.zallatia.dentcore.model.packageitem.PackageItem
import com.zallatia.dentcore.util.ThreadUtil
import com.zallatia.dentuicore.databinding.FragmentDesignSystemCellItemsBinding
import com.zallatia.dentuicore.model.style.Appearance
import com.zallatia.dentuicore.model.viewmodel.ItemSelectionViewModel
import com.zallatia.dentuicore.model.viewmodel.PackageSaleListingItemViewModel
import com.zallatia.dentuicore.model.viewmodel.PackageTradingFilterViewModel
import com.zallatia.dentuicore.ui.ItemSelectionView
import com.zallatia.dentuicore.ui.marketplace.PackageSaleHeaderListingItemView
import com.zallatia.dentuicore.ui.marketplace.PackageSaleListingItemView
import com.zallatia.dentuicore.ui.marketplace.PackageTradingFilterView

import java.util.Date

class DesignSystemCellItemsFragment : Fragment() {

    /**
     * Non-null only between onCreateView and onDestroyView, so the fragment keeps no view
     * references past its view's lifetime.
     */
    private var mainViewBinding : FragmentDesignSystemCellItemsBinding? = null

    /**
     * The params are read only after addView, because attaching a view that has none makes the
     * container generate its own default params. The cast relies on the container producing
     * LinearLayout params. Assigning the changed params back makes the new MATCH_PARENT width take
     * effect.
     */
    private fun addItemSelectionView(itemSelectionView : ItemSelectionView) {
        mainViewBinding?.itemSelectionViewContainer?.addView(itemSelectionView)
        (itemSelectionView.layoutParams as LinearLayout.LayoutParams).apply {
            width = LinearLayout.LayoutParams.MATCH_PARENT
        }.also {
            itemSelectionView.layoutParams = it
        }
    }

    /**
     * requireContext throws if the fragment is not attached; here it is reached only from
     * onViewCreated.
     */
    private fun createItemSelectionView(viewModel: ItemSelectionViewModel) : ItemSelectionView {
        val itemSelectionView = ItemSelectionView(requireContext())
        itemSelectionView.setupWithViewModel(viewModel)
        return itemSelectionView
    }

    /**
     * Returns the root of an included layout binding, or null after onDestroyView.
     */
    private fun getPackageSaleHeaderListingItemView() : PackageSaleHeaderListingItemView? {
        return mainViewBinding?.cellItemsPackageSaleHeaderListingItemView?.root
    }

    private fun getPackageSaleListingItemView() : PackageSaleListingItemView? {
        return mainViewBinding?.cellItemsPackageSaleListingItemView?.root
    }

    /**
     * expiresAt is set 86,400,000 ms (24 × 60 × 60 × 1000, one day) before the current time, so
     * the sample shows an already expired sale. The return inside also exits the function with the
     * configured instance.
     */
    private fun packageSale() : PackageSale {
        val packageSale = PackageSale()
        packageSale.apply {
            this.expiresAt = Date().apply { this.time = this.time - 86400000 }
            this.displaySize = 5.1
            this.lotSize = 3.0
            this.lotPrice = 4.0
            this.packageItem = PackageItem().apply {
                this.dataPlan = DataPlan().apply {
                    this.unit = DataPlan.TrafficUnit.GIGABYTES
                }
            }
            this.rawDisplaySizeUnit = "GB"
        }.also {
            return it
        }
    }

    private fun setupFilterLoadingView() {
        mainViewBinding?.cellItemsPackageFilterLoadingView?.startAnimation(0, 2000)
    }

    private fun setupFilterView() {

        val filterView = mainViewBinding?.cellItemsPackageFilterView
        val filter = FilterOption().apply {
            this.name = "Recommended"
            this.category = FilterOptionCategory.Sort
        }
        val currency = FilterOption().apply {
            this.name = "DENT"
            this.category = FilterOptionCategory.Currency
        }
        val viewModel = PackageTradingFilterViewModel(
            filter,
            currency
        )

        // Both callbacks only confirm the tap with a toast naming the sort or currency filter.
        val listener = object : PackageTradingFilterView.Listener {
            override fun didSelectCurrency() {
                Toast.makeText(context,"Selected Currency Filter", Toast.LENGTH_SHORT).show()
            }

            override fun didSelectFilter() {
                Toast.makeText(context,"Selected Sort Filter", Toast.LENGTH_SHORT).show()
            }

        }

        filterView?.setupWithViewModel(viewModel)
        filterView?.setListener(listener)
    }

    /**
     * The suppression allows the underscore names that spell out each selection state.
     */
    @Suppress("LocalVariableName")
    private fun setupItemSelectionForSellFlowViews() {

        val packageSale = packageSale()
        val onActionIndicatorIconClicked : () -> Unit = {
            Toast.makeText(
                context,
                "Action Indicator Icon Clicked",
                Toast.LENGTH_SHORT
            ).show()
        }
        val onViewClicked : () -> Unit = {
            Toast.makeText(context, "View Clicked", Toast.LENGTH_SHORT).show()
        }
        // The three models share one PackageSale and the same two click lambdas, differing only in
        // the positional Booleans and the state. Default passes true, false, true;
        // Selectable_Selected passes true, false, false; Selectable_Not_Selected passes false,
        // true, false.
        val viewModel_State_Default = ItemSelectionViewModel(
            packageSale,
            true,
            false,
            ItemSelectionViewModel.SelectionState.Default,
            true)
        viewModel_State_Default.setOnActionIndicatorIconClicked(onActionIndicatorIconClicked)
        viewModel_State_Default.setOnViewClicked(onViewClicked)
        val viewModel_State_Selectable_Selected = ItemSelectionViewModel(
            packageSale,
            true,
            false,
            ItemSelectionViewModel.SelectionState.Selectable_Selected,
            false)
        viewModel_State_Selectable_Selected.setOnActionIndicatorIconClicked(onActionIndicatorIconClicked)
        viewModel_State_Selectable_Selected.setOnViewClicked(onViewClicked)
        val viewModel_State_Selectable_NotSelected = ItemSelectionViewModel(
            packageSale,
            false,
            true,
            ItemSelectionViewModel.SelectionState.Selectable_Not_Selected,
            false)
        viewModel_State_Selectable_NotSelected.setOnActionIndicatorIconClicked(onActionIndicatorIconClicked)
        viewModel_State_Selectable_NotSelected.setOnViewClicked(onViewClicked)

        // The views are appended to the container in this order: Default, then Selected, then
        // NotSelected.
        addItemSelectionView(createItemSelectionView(viewModel_State_Default))
        addItemSelectionView(createItemSelectionView(viewModel_State_Selectable_Selected))
        addItemSelectionView(createItemSelectionView(viewModel_State_Selectable_NotSelected))
    }

    /**
     * Both blocks are scheduled in this one call, 2000 and 4000 ms out, and each runs once. At 2 s
     * the title, headline and body1 stop loading, and body2's loading size is cleared. At 4 s the
     * first three return to loading and body2 stops.
     */
    private fun setupLoadingViews() {
        ThreadUtil.runOnMainThread(delayMillis = 2000) {
            mainViewBinding?.cellItemsTitleLoadingTextView?.setLoading(isLoading = false)
            mainViewBinding?.cellItemsHeadline1LoadingTextView?.setLoading(isLoading = false)
            mainViewBinding?.cellItemsBody1LoadingTextView?.setLoading(isLoading = false)
            mainViewBinding?.cellItemsBody2LoadingTextView?.setLoadingViewSize(size = null)
        }
        ThreadUtil.runOnMainThread(delayMillis = 4000) {
            mainViewBinding?.cellItemsTitleLoadingTextView?.setLoading(isLoading = true)
            mainViewBinding?.cellItemsHeadline1LoadingTextView?.setLoading(isLoading = true)
            mainViewBinding?.cellItemsBody1LoadingTextView?.setLoading(isLoading = true)
            mainViewBinding?.cellItemsBody2LoadingTextView?.setLoading(isLoading = false)
        }
    }

    /**
     * The amount, price and seller texts are fixed sample strings.
     */
    private fun setupPackageOfferItemView() {
        val packageOfferItemView = mainViewBinding?.cellItemsPackageOfferItemView
        packageOfferItemView?.setAmountText("4.12 GB")
        packageOfferItemView?.setPriceText("22,874 DENT")
        packageOfferItemView?.setSecondaryPriceText("5,173 DENT per GB")
        packageOfferItemView?.setSellerText("Resale Data")
        val badge1 = Badge(iid = 250_001L).apply {
            imageURL = "/api/static/icons/calendar.png"
            this.type = ValueItemType.Duration
        }
        val style = Style(
            backgroundColor = DentStateSet(
                default = Appearance.Color.primaryDefault
            ),
            borderColor = Appearance.Color.transparent,
            foregroundColor = DentStateSet(
                default = Appearance.Color.primaryLightest
            )
        )
        val badge2 = Badge(iid = 2_000L).apply {
            imageURL = "/api/static/icons/calendar.png"
            this.type = ValueItemType.Duration
            this.style = style
        }
        // The list holds six entries but only two Badge objects: badge1 sits at indices 0, 2, 4
        // and 5, and badge2 at indices 1 and 3.
        val badges = mutableListOf(
            badge1,
            badge2,
            badge1,
            badge2,
            badge1,
            badge1
        )
        // Indices 1 and 3 both refer to badge2, so these lines set style on that same object
        // again. The badge1 entries are left unchanged.
        badges.getOrNull(1)?.style = style
        badges.getOrNull(3)?.style = style
        packageOfferItemView?.badgeAdapter?.setBadges(badges = badges)
    }

    private fun setupPackageOfferLoadingItemView() {
        mainViewBinding?.cellItemsPackageOfferLoadingItemView?.startAnimation(0, 2000)
    }

    /**
     * One view model built from a fresh sample drives both the listing row and its header.
     */
    private fun setupPackageSaleListingItemViews() {
        val packageSale = packageSale()
        val viewModel = PackageSaleListingItemViewModel(packageSale)
        getPackageSaleListingItemView()?.setupWithViewModel(viewModel)
        getPackageSaleHeaderListingItemView()?.setupWithViewModel(viewModel)
    }

    /**
     * Each helper runs once per view creation, after the binding exists.
     */
    private fun setupUIElements() {
        setupLoadingViews()
        setupPackageOfferItemView()
        setupPackageOfferLoadingItemView()
        setupPackageSaleListingItemViews()
        setupFilterView()
        setupFilterLoadingView()
        setupItemSelectionForSellFlowViews()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding must be assigned here, before onViewCreated runs setupUIElements, which
        // reads it.
        mainViewBinding = FragmentDesignSystemCellItemsBinding.inflate(inflater)
        return mainViewBinding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupUIElements()
    }

    /**
     * Clearing the binding turns later binding accesses, including the pending loading-view
     * blocks, into no-ops.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        mainViewBinding = null
    }
}
