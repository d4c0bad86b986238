/*
 * Market-place header that shows the contract's remaining data volume and a selling progress bar
 * next to buy and sell buttons, with loading and error overlays driven by alpha. After inflation,
 * outside edit mode, it binds its child views, sets texts, icons, progress direction and zeroed MB
 * placeholders, and leaves selling disabled. Callers then push StateData through updateState: a
 * null balance shows the loading overlay, and a bound balance hides the error and fades out
 * loading. Button clicks go to viewListener, which is separate from the base class's listener.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.Group
import com.zallatia.dentapp.DentApplication
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentapp.controls.PackageSizeProgressView
import com.zallatia.dentapp.controls.RoundedRedButton
import com.zallatia.dentapp.manager.AccountManager
import com.zallatia.dentapp.manager.DemoMode
import com.zallatia.dentcore.model.ContractBalanceItem
import com.zallatia.dentcore.model.DataPlan
import com.zallatia.dentcore.network.base.NetworkError
import com.zallatia.dentapp.util.CurrencyFormats

class PackageTradingMarketPlaceHeaderView(
    context: Context,
    attrs: AttributeSet?
) : PackageTradingHeaderView(context, attrs) {

    /**
     * Snapshot passed to updateState. A null balance means the data is still loading.
     */
    class StateData(
        var sellButtonEnabled: Boolean = false,
        val buyButtonEnabled: Boolean = true,
        var balance: ContractBalanceItem? = null
    )

    interface Listener {
        fun onBuyDataClick()
        fun onSellDataClick()
    }

    /**
     * Distinct from the inherited listener: this one receives buy and sell clicks, while the base
     * one receives account menu clicks.
     */
    var viewListener: Listener? = null

    private lateinit var buyDataButton: RoundedRedButton
    private lateinit var sellDataButton: RoundedRedButton

    private lateinit var remainingVolumeTextView: DentTwoValuesTextView
    private lateinit var remainingDataVolumeProgressView: PackageSizeProgressView

    /**
     * Lazy, so formatting waits until first use. It formats 0.0 with the megabyte unit via the
     * application context and serves as the min label and the initial max label.
     */
    private val zeroMBValue: String by lazy {
        CurrencyFormats.formatVolume(
            0.0,
            DataPlan.TrafficUnit.MEGABYTES,
            DentApplication.AppContext()
        )
    }

    /**
     * This and the following volume properties pass straight through to child views, so they must
     * not be touched before bindViews has run.
     */
    var remainingDataVolume: String
        get() {
            return remainingVolumeTextView.leftText
        }
        set(value) {
            remainingVolumeTextView.leftText = value
        }

    var remainingDataVolumeUnit: String
        get() {
            return remainingVolumeTextView.rightText
        }
        set(value) {
            remainingVolumeTextView.rightText = value
        }

    var remainingDataVolumeMinText: String
        get() {
            return remainingDataVolumeProgressView.minValueText
        }
        set(value) {
            remainingDataVolumeProgressView.minValueText = value
        }

    var remainingDataVolumeMaxText: String
        get() {
            return remainingDataVolumeProgressView.maxValueText
        }
        set(value) {
            remainingDataVolumeProgressView.maxValueText = value
        }

    var remainingDataVolumeProgress: Double
        get() {
            return remainingDataVolumeProgressView.progress
        }
        set(value) {
            remainingDataVolumeProgressView.progress = value
        }

    private lateinit var contractBalanceControls: Group
    private lateinit var loadingIndicatorContainer: View

    private lateinit var errorContainer: View

    /**
     * The buttons' interaction flags are applied first, whether or not a balance is present.
     */
    fun updateState(stateData: StateData) {
        buyDataButton.setUserInteractionEnabled(stateData.buyButtonEnabled)
        sellDataButton.setUserInteractionEnabled(stateData.sellButtonEnabled)

        stateData.balance?.let { contractBalanceItem ->
            if (!bindContractBalance(contractBalanceItem)) {
                AccountManager.handleError(
                    NetworkError(
                        context,
                        2108
                    )
                )
                setErrorVisible(true, true)
            } else {
                // The error is cleared instantly, cancelling any running fade, while the loading
                // overlay fades out.
                setErrorVisible(false, false)
                setLoadingVisible(false, true)
            }

        } ?: run {
            // Without a balance, the loading overlay appears at once and the error state is left
            // as it is.
            setLoadingVisible(true, false)
        }
    }

    override fun showError(error: NetworkError?) {
        setErrorVisible(error != null, true)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (!isInEditMode) {
            initMarketPlaceViews()
        }
    }

    /**
     * The non-animated path cancels any running alpha animation first; otherwise a pending fade
     * would overwrite the alpha just set.
     */
    private fun setErrorVisible(visible: Boolean, animated: Boolean) {

        val alpha = if (visible) 1.0f else 0.0f

        if (!animated) {
            errorContainer.animate().cancel()
            errorContainer.alpha = alpha
            return
        }
        errorContainer.animate().alpha(alpha).start()
    }

    private fun setLoadingVisible(visible: Boolean, animated: Boolean) {
        val alpha = if (visible) 1.0f else 0.0f

        // Returns early when the overlay already has the target alpha, so updateState with a
        // balance twice in a row does not start a second fade.
        if (loadingIndicatorContainer.alpha == alpha) {
            return
        }

        if (!animated) {
            loadingIndicatorContainer.alpha = alpha
            return
        }

        loadingIndicatorContainer.animate().alpha(alpha).start()
    }

    /**
     * Fills the volume labels and progress from item, showing "-" for missing values. In demo
     * mode, for example, the value label shows 698, the max label is formatted from 898 MB, and
     * item.selling on the passed object itself is overwritten with 200.0.
     */
    private fun bindContractBalance(item: ContractBalanceItem): Boolean {
        var available = item.available
        var unit = item.unit
        var totalAvailable: Double? = item.sumAvailableAndSelling

        // Demo mode shows fixed sample values
        if (DemoMode.isEnabled()) {
            available = 698.0
            unit = DataPlan.TrafficUnit.MEGABYTES
            totalAvailable = 898.0
            item.selling = 200.0
        }

        // The min label depends only on whether a total exists: zero MB when it does, "-"
        // otherwise.
        remainingDataVolumeMinText = totalAvailable?.let { zeroMBValue } ?: "-"
        remainingDataVolume = available?.let { CurrencyFormats.formatVolumeNumber(it) } ?: "-"
        remainingDataVolumeUnit = CurrencyFormats.unitText(unit, context)

        remainingDataVolumeMaxText = totalAvailable?.let {
            // Formatted with the local unit, which demo mode overrides.
            CurrencyFormats.formatVolume(it, unit, context)
        } ?: "-"

        // Progress is read from item rather than from the local values above; null falls back to
        // 0.0.
        remainingDataVolumeProgress = item.sellingProgress ?: 0.0

        return true
    }

    private fun initMarketPlaceViews() {
        bindViews()
        setupControls()
    }

    /**
     * Must run before setupControls and before any updateState or showError call, since every
     * lateinit view here is assigned only in this method.
     */
    private fun bindViews() {
        buyDataButton = findViewById(R.id.buyDataButton)
        sellDataButton = findViewById(R.id.sellDataButton)

        remainingVolumeTextView = findViewById(R.id.volumeValueTextView)
        remainingDataVolumeProgressView = findViewById(R.id.remainingDataVolumeProgressView)

        contractBalanceControls = findViewById(R.id.contractBalanceControls)
        loadingIndicatorContainer = findViewById(R.id.loadingIndicatorContainer)

        errorContainer = findViewById(R.id.errorContainer)
    }

    private fun setupControls() {
        context.apply {
            val buyDataText = resources.getString(R.string.package_trading_buy_data)
            buyDataButton.setText(buyDataText)
            buyDataButton.setIconWithId(R.drawable.ic_shopping_cart_dent_red)

            val sellDataText = resources.getString(R.string.package_trading_sell_data)
            sellDataButton.setText(sellDataText)

            buyDataButton.setOnClick { viewListener?.onBuyDataClick() }

            sellDataButton.setIconWithId(R.drawable.ic_earn_coin_grey24)
            sellDataButton.setOnClick { viewListener?.onSellDataClick() }

            val sellingText = resources.getString(R.string.package_trading_selling)
            // toUpperCase uses the default locale.
            remainingDataVolumeProgressView.progressText = sellingText.toUpperCase()
            remainingDataVolumeProgressView.direction =
                PackageSizeProgressView.ProgressDirection.RIGHT_TO_LEFT

            // Placeholders shown until updateState supplies a balance. Selling starts disabled and
            // is enabled only through StateData.sellButtonEnabled.
            remainingDataVolume = "0"
            remainingDataVolumeUnit = DataPlan.TrafficUnit.MEGABYTES.unit
            remainingDataVolumeMinText = zeroMBValue
            remainingDataVolumeMaxText = zeroMBValue

            remainingDataVolumeProgress = 0.0

            sellDataButton.setUserInteractionEnabled(false)
        }
    }
}
