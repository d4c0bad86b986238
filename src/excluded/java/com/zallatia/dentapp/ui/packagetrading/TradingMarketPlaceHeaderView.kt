/*
 * Shows the market place trading header: buy and sell buttons for either package or plan sale
 * mode, plus a remaining-volume readout with a progress bar, a loading overlay and an error
 * overlay. After inflation the child views are bound, given fixed texts, icons and placeholder
 * zero values, and then shown or hidden according to `mode`. Callers then push `StateData` through
 * `applyState`, which switches the mode, enables the plan buttons and either clears the overlays
 * (package mode) or binds a balance (plan mode). Button clicks go out through `viewListener`,
 * carrying whatever `mode` is current at click time.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View

import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentapp.controls.PackageSizeProgressView
import com.zallatia.dentcore.manager.MockDataManager
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.model.PackageSale.SaleMode
import com.zallatia.dentcore.network.error.RequestError
import com.zallatia.dentcore.util.DataFormatter
import com.zallatia.dentuicore.ui.views.RoundedButton

/**
 * A Package Trading header view controller for the Market Place.
 */
class TradingMarketPlaceHeaderView(
    context: Context, attrs: AttributeSet?
) : TradingHeaderView(context, attrs) {

    /**
     * Formatted "zero megabytes" text, built once on first use with the application context and
     * reused for the min label and as a placeholder.
     */
    private val zeroMBValueLazy = lazy { DataFormatter.toDisplaySizeString(
        0.0,
        DataPlan.TrafficUnit.MEGABYTES,
        DentApplication.appContext()) }
    private val zeroMBValue get() = zeroMBValueLazy.value

    /**
     * All view references below are set only in `bindViews`, so touching them (including through
     * the pass-through properties or the `mode` setter) before `onFinishInflate` has run throws.
     */
    private lateinit var buyPlanDataButton: RoundedButton
    private lateinit var sellPlanDataButton: RoundedButton
    private lateinit var buyPackageDataButton: RoundedButton
    private lateinit var sellPackageDataButton: RoundedButton
    private lateinit var remainingVolumeTextView: DentTwoValuesTextView
    private lateinit var remainingDataVolumeProgressView: PackageSizeProgressView
    private lateinit var loadingIndicatorContainer: View
    private lateinit var errorContainer: View
    private lateinit var tradingControlsContainer: View
    private lateinit var packageTradingControls: View
    private lateinit var planTradingControls: View
    private lateinit var packageTradingButtonContainer: View
    private lateinit var planTradingButtonContainer: View

    /**
     * Optional receiver of button clicks; with null, clicks are silently dropped.
     */
    var viewListener: Listener? = null

    /**
     * This and the following volume properties keep no state of their own: each reads and writes
     * straight through to a child view.
     */
    var remainingDataVolume: String
        get() = remainingVolumeTextView.leftText
        set(value) {
            remainingVolumeTextView.leftText = value
        }

    var remainingDataVolumeMaxText: String
        get() = remainingDataVolumeProgressView.maxValueText
        set(value) {
            remainingDataVolumeProgressView.maxValueText = value
        }

    var remainingDataVolumeMinText: String
        get() = remainingDataVolumeProgressView.minValueText
        set(value) {
            remainingDataVolumeProgressView.minValueText = value
        }

    var remainingDataVolumeProgress: Double
        get() = remainingDataVolumeProgressView.progress
        set(value) {
            remainingDataVolumeProgressView.progress = value
        }

    var remainingDataVolumeUnit: String
        get() = remainingVolumeTextView.rightText
        set(value) {
            remainingVolumeTextView.rightText = value
        }

    /**
     * Every assignment, even of the same value, reruns the visibility update, so it needs the
     * bound views.
     */
    var mode: SaleMode = SaleMode.Package
        set(value) {
            field = value
            updateTradingControlsVisibility()
        }

    /**
     * Snapshot handed to `applyState`. `balance` is only read in plan mode, and null there means
     * still loading.
     */
    class StateData (
        var mode: SaleMode = SaleMode.Package,
        var isSellEnabled: Boolean = false,
        val isBuyEnabled: Boolean = true,
        var balance: ContractBalanceItem? = null)

    override fun onFinishInflate() {
        super.onFinishInflate()

        /**
         * The layout editor preview skips binding, so no child lookups or resource setup run
         * there.
         */
        if (!isInEditMode) {
            initialize()
            // Must follow `initialize` because it touches views that `bindViews` assigns; with the
            // default mode this shows the package controls.
            updateTradingControlsVisibility()
        }
    }

    /**
     * Initializes general view properties.
     */
    private fun initialize() {
        bindViews()
        setupControls()
    }

    /**
     * Sets up texts, icons and click handlers of the controls.
     */
    private fun setupControls() {
        buyPlanDataButton.text = context.resources.getString(R.string.package_trading_buy_data)
        buyPlanDataButton.setIconWithResId(R.drawable.ic_shopping_cart_dent_red)
        // The lambda reads `mode` when clicked, so one handler serves both modes after later mode
        // changes.
        buyPlanDataButton.setOnClick { viewListener?.onBuyClicked(mode) }

        sellPlanDataButton.text = context.resources.getString(R.string.package_trading_sell_data)
        sellPlanDataButton.setIconWithResId(R.drawable.ic_earn_coin_grey24)
        sellPlanDataButton.setOnClick { viewListener?.onSellClicked(mode) }

        buyPackageDataButton.text = context.resources.getString(R.string.package_trading_buy_data)
        buyPackageDataButton.setIcon(null)
        buyPackageDataButton.setButtonBackgroundColorWithResId(R.color.background_green_light)
        buyPackageDataButton.setTextColorWithResId(R.color.text_green)
        buyPackageDataButton.setOnClick { viewListener?.onBuyClicked(mode) }

        sellPackageDataButton.text = context.resources.getString(R.string.package_trading_sell_data)
        sellPackageDataButton.setIcon(null)
        sellPackageDataButton.setButtonBackgroundColorWithResId(R.color.background_hero_light)
        sellPackageDataButton.setTextColorWithResId(R.color.hero_color)
        sellPackageDataButton.setOnClick { viewListener?.onSellClicked(mode) }

        remainingDataVolumeProgressView
            .setProgressText(context.resources.getString(R.string.package_trading_selling).toUpperCase())
        remainingDataVolumeProgressView.direction = PackageSizeProgressView.Direction.RIGHT_TO_LEFT

        // Placeholder readout until a balance is bound: "0" MB, zero at both ends of the bar,
        // empty progress.
        remainingDataVolume = "0"
        remainingDataVolumeUnit = DataPlan.TrafficUnit.MEGABYTES.getUnit()
        remainingDataVolumeMinText = zeroMBValue
        remainingDataVolumeMaxText = zeroMBValue
        remainingDataVolumeProgress = 0.0

        // Sell button for data plan stays disabled until a state is applied.
        sellPlanDataButton.isUserInteractionEnabled = false
    }

    /**
     * Sets the error state visibility.
     */
    private fun setErrorVisible(isErrorVisible: Boolean, animated: Boolean) {
        val alpha = if (isErrorVisible) 1.0f else 0.0f
        if (!animated) {
            // Cancelling first keeps an earlier fade still in flight from overwriting the alpha
            // set directly here.
            errorContainer.animate().cancel()
            errorContainer.alpha = alpha
        } else {
            errorContainer.animate().alpha(alpha).start()
        }
    }

    /**
     * Sets the loading state visibility.
     */
    private fun setLoadingVisible(isLoadingVisible: Boolean, animated: Boolean) {
        val alpha = if (isLoadingVisible) 1.0f else 0.0f
        // Skips the call when the overlay is already at the target alpha, which avoids restarting
        // an animation.
        if (loadingIndicatorContainer.alpha == alpha) {
            return
        }
        if (!animated) {
            loadingIndicatorContainer.alpha = alpha
        } else {
            loadingIndicatorContainer.animate().alpha(alpha).start()
        }
    }

    /**
     * Update trading controls visibility depending on current sale mode.
     */
    private fun updateTradingControlsVisibility() {
        // Both start as GONE, so a mode matched by neither branch below hides both control sets.
        var pskgControlsVisibility = View.GONE
        var planControlsVisibility = View.GONE
        when (mode) {
            SaleMode.Package -> {
                pskgControlsVisibility = View.VISIBLE
                planControlsVisibility = View.GONE
            }
            SaleMode.Plan -> {
                pskgControlsVisibility = View.GONE
                planControlsVisibility = View.VISIBLE
            }
        }
        packageTradingControls.visibility = pskgControlsVisibility
        packageTradingButtonContainer.visibility = pskgControlsVisibility
        planTradingControls.visibility = planControlsVisibility
        planTradingButtonContainer.visibility = planControlsVisibility
    }

    /**
     * Maps balance item data to the text views.
     */
    private fun bindBalance(balance: ContractBalanceItem?) {
        // A missing balance counts as still loading: the overlay appears at once, and the earlier
        // texts stay in place under it.
        if (balance == null) {
            setLoadingVisible(true, false)
            return
        }

        // Hide the error at once but fade the loading overlay out, so the new values appear
        // smoothly.
        setErrorVisible(false, false)
        setLoadingVisible(false, true)

        var availableVolume = balance.available
        var volumeUnit: DataPlan.TrafficUnit? = balance.unit
        var planTotalVolume = balance.sumAvailableAndSelling

        // If mock data is used pre-set remaining data volume control.
        if (MockDataManager.isMockDataEnabled()) {
            availableVolume = 698.0
            volumeUnit = DataPlan.TrafficUnit.MEGABYTES
            planTotalVolume = 898.0
            balance.selling = 200.0
        }

        // A missing total turns both bar labels into "-". If the total is known, the min label is
        // always zero MB and the max label is the total, formatted in the balance's unit.
        remainingDataVolumeMinText = if (planTotalVolume != null) zeroMBValue else "-"
        remainingDataVolume = if (availableVolume != null) DataFormatter.toStringWithDecimalSeparator(availableVolume) else "-"
        remainingDataVolumeUnit = DataFormatter.toStringLocalized(volumeUnit, context)
        remainingDataVolumeMaxText = if (planTotalVolume != null)
            DataFormatter.toDisplaySizeString(planTotalVolume, volumeUnit, context) else "-"
        // Progress comes straight from `sellingProgress` (null gives 0.0), not from the
        // selling/total ratio computed here.
        remainingDataVolumeProgress = balance.sellingProgress?.toDouble() ?: 0.0
    }

    /**
     * Set up references to views here.
     */
    private fun bindViews() {
        buyPlanDataButton = findViewById(R.id.buyPlanDataButton)
        sellPlanDataButton = findViewById(R.id.sellPlanDataButton)
        buyPackageDataButton = findViewById(R.id.buyPackageDataButton)
        sellPackageDataButton = findViewById(R.id.sellPackageDataButton)
        remainingVolumeTextView = findViewById(R.id.volumeValueTextView)
        remainingDataVolumeProgressView = findViewById(R.id.remainingDataVolumeProgressView)
        loadingIndicatorContainer = findViewById(R.id.loadingIndicatorContainer)
        errorContainer = findViewById(R.id.errorContainer)
        tradingControlsContainer = findViewById(R.id.tradingControlsContainer)
        packageTradingControls = findViewById(R.id.packageTradingControls)
        planTradingControls = findViewById(R.id.planTradingControls)
        packageTradingButtonContainer = findViewById(R.id.packageTradingButtonContainer)
        planTradingButtonContainer = findViewById(R.id.planTradingButtonContainer)
    }

    /**
     * Update data view with the new state data.
     */
    fun applyState(stateData: StateData) {
        // Setting `mode` first updates control visibility before the enable flags and overlays are
        // applied.
        mode = stateData.mode
        // Only the plan buttons get the enable flags. The package buttons keep whatever
        // interaction state they already have.
        buyPlanDataButton.isUserInteractionEnabled = stateData.isBuyEnabled
        sellPlanDataButton.isUserInteractionEnabled = stateData.isSellEnabled
        when (mode) {
            SaleMode.Package -> {
                // Package mode needs no balance, so both overlays are cleared and
                // `stateData.balance` is ignored.
                setErrorVisible(false, false)
                setLoadingVisible(false, animated = true)
            }
            SaleMode.Plan -> bindBalance(stateData.balance)
        }
    }

    /**
     * Set error container visibility.
     */
    override fun updateErrorState(error: RequestError?) {
        // A non-null error fades the error overlay in, and null fades it out. The loading overlay
        // is left unchanged.
        setErrorVisible(error != null, animated = true)
    }

    /**
     * Listener for the Market Place Header View events.
     */
    interface Listener {
        /**
         * Called when a buy data button is clicked.
         */
        fun onBuyClicked(buyMode: SaleMode)

        /**
         * Called when sell data button is clicked.
         */
        fun onSellClicked(sellMode: SaleMode)
    }
}
