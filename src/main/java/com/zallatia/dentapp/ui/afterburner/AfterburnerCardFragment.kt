/*
 * Drives the card slider screen from display data received through onDisplayDataChanged and kept
 * in displayDataHandler. Data may arrive before or after the view exists, because
 * updateLoadingState runs both from onDisplayDataChanged and at the end of setupListeners, so
 * whichever comes last shows the loading state or the loaded cards. A slider move turns the
 * percent into an amount, writes it back as the target amount, refreshes the sale value and button
 * state, and reports the amount to listener. Pager events update the slider index and trigger a
 * vibration.
 */
package com.zallatia.dentapp.ui.afterburner

import android.graphics.PointF
import android.os.Bundle
import android.util.Range
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.balance.AfterburnerValidator
import app.balance.PriceFormatter
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.support.VibrationHelper
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.price.Price

class AfterburnerCardFragment : NetworkObservingFragment(), AfterburnerDisplayDataHandler {

    //region Fields

    private var displayDataHandler: AfterburnerDisplayData? = null
    /**
     * Copied from the data handler's min and max amounts when loaded data is shown, and used to
     * build the balance labels.
     */
    private var minimumBalance: Double = 0.0
    private var maximumBalance: Double = 0.0
    /**
     * Last page index reported through onPageSelected.
     */
    private var selectedIndex: Int = 0

    private lateinit var mainView: AfterburnerCardFragmentView

    var listener: Listener? = null

    //endregion

    //region Lifecycle

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_afterburner_card, container, false)
        // The layout root must be an AfterburnerCardFragmentView, or this cast throws.
        mainView = view as AfterburnerCardFragmentView
        return mainView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupListeners()
    }

    override fun loadData() {
        updateLoadingState()
    }

    override fun attachPresenter() {

    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {

    }

    override fun setUpViews() {
        
    }

    //endregion

    //region Events

    private fun setupListeners() {
        // Slider changes go to the private onSliderChanged. Settled pages vibrate only while a
        // context exists. Button clicks go to listener, and page selection moves the slider index.
        mainView.viewListener = object : AfterburnerCardFragmentView.Listener {

            override fun onSliderChanged(percentValue: Int, betweenTickMarks: Range<Int>?, newIndicatorPos: PointF?, byUserInteraction: Boolean) {
                this@AfterburnerCardFragment.onSliderChanged(percentValue, betweenTickMarks, newIndicatorPos, byUserInteraction)
            }

            override fun onPageSettled(newIndex: Int) {
                context?.let {
                    VibrationHelper.vibrate(it)
                }
            }

            override fun onButtonClicked() {
                listener?.onActionClicked()
            }

            override fun onPageSelected(newIndex: Int) {
                applySelectedIndex(newIndex)
            }
        }

        // Shows data that came in through onDisplayDataChanged before mainView existed, when
        // updateLoadingState returned early.
        updateLoadingState()
    }

    interface Listener {
        fun onBalanceChanged(newBalance: Double)
        fun onActionClicked()
    }

    //endregion

    //region Standard

    private fun showUnavailableReason(reason: AfterburnerValidator.AfterburnerResult?) {
        // Only the disabled, above-maximum and locked results produce text, and the locked text
        // may be null, which orEmpty turns into "". Valid, null and other results leave the text
        // empty, which clears the message while the button still becomes disabled.
        var reasonText: String? = ""
        when (reason) {
            AfterburnerValidator.AfterburnerResult.Valid -> reasonText = ""
            AfterburnerValidator.AfterburnerResult.DepositDisabled -> {
                reasonText = getString(R.string.afterburner_deposits_currently_not_available)
            }
            AfterburnerValidator.AfterburnerResult.WithdrawalDisabled -> {
                reasonText = getString(R.string.afterburner_withdrawals_currently_not_available)
            }
            AfterburnerValidator.AfterburnerResult.WithdrawalAmountAboveMaximum, AfterburnerValidator.AfterburnerResult.WithdrawalLocked -> {
                reasonText = displayDataHandler?.lockedDepositErrorText()
            }
            else -> {}
        }
        applyUnavailableState(reasonText.orEmpty())
    }

    private fun applyUnavailableState(description: String) {
        setLockedDepositMessage(description)
        mainView.setButtonEnabled(false)
    }

    private fun setLockedDepositMessage(description: String) {
        // Blank text, such as "" or only spaces, stores null instead of an empty message.
        if (description.isBlank()) {
            mainView.lockedDepositText = null
        } else {
            mainView.lockedDepositText = description
        }
    }

    private fun updateActionButtonText() {
        // Without data this check is false, so the deposit wording is used.
        val text = if (displayDataHandler?.isWithdrawalOrCancel() == true) {
            getString(R.string.afterburner_change_action_withdraw_downgrade)
        } else getString(
            R.string.afterburner_change_action_deposit_upgrade
        )
        mainView.buttonText = text
    }

    /**
     * For Valid and DepositNotEnoughDents the button ends up enabled with the message cleared.
     * Every other result, including null when no data is present, disables it and shows a reason.
     */
    private fun updateButtonState() {
        val validationResult = displayDataHandler?.validationResult()
        val isValid = validationResult == AfterburnerValidator.AfterburnerResult.Valid

        mainView.setButtonEnabled(isValid)

        updateActionButtonText()

        if (validationResult == AfterburnerValidator.AfterburnerResult.Valid || validationResult == AfterburnerValidator.AfterburnerResult.DepositNotEnoughDents) {
            enableButton()
        } else {
            showUnavailableReason(validationResult)
        }
    }

    private fun updateLoadingState() {
        if (!::mainView.isInitialized) return
        // Shows loading when there is no data, no current card or an empty card list; otherwise it
        // shows the loaded data.
        if (displayDataHandler?.currentCard() == null || displayDataHandler?.cards().isNullOrEmpty()) {
            mainView.changeDisplayState(ViewWithDisplayState.DisplayState.Loading, true)
        } else {
            showLoadedData()
        }
    }

    private fun showLoadedData() {
        val dataHandler = displayDataHandler ?: return

        mainView.availableCardTypes = dataHandler.cards()
        mainView.changeDisplayState(ViewWithDisplayState.DisplayState.Normal, true) {
            applyMinimumBalance(dataHandler.minAmount())
            applyMaximumBalance(dataHandler.maxAmount())
            // One marker more than there are cards: three cards give four markers.
            mainView.vaultBalanceMarkerCount = dataHandler.cards().size + 1

            // A missing target percent puts the slider at 0.
            val balance = dataHandler.targetPercent() ?: 0
            mainView.vaultBalancePercent = balance
            // Jumps to the selected card without animation; this runs in the callback passed to
            // changeDisplayState.
            mainView.viewPager.changePage(dataHandler.selectedIndex(), false)
        }
    }

    //endregion

    //region Public

    override fun onDisplayDataChanged(displayData: AfterburnerDisplayData) {
        this.displayDataHandler = displayData

        updateLoadingState()
    }

    //endregion

    //region Private

    private fun onProgressChanged(progress: Int) {
        val valueForProgress = getAmountForProgress(progress)
        displayDataHandler?.setTargetAmount(valueForProgress)

        // The difference is formatted without a unit, since the token name is passed on its own,
        // and gets a sign only when it is non-zero; with no data it is 0.0 and unsigned.
        val directionString = formatAmount(displayDataHandler?.difference() ?: 0.0, false, displayDataHandler?.difference() != 0.0)
        mainView.setSaleValue(directionString, displayDataHandler?.tokenName() ?: "")
        // Reports the amount for the slider position, not the difference.
        listener?.onBalanceChanged(valueForProgress)
    }

    private fun getAmountForProgress(progress: Int): Double {
        return displayDataHandler?.balanceForPercent(progress) ?: 0.0
    }

    private fun clearLockedDepositMessage() {
        mainView.lockedDepositText = null
    }

    private fun enableButton() {
        clearLockedDepositMessage()
        mainView.setButtonEnabled(true)
    }

    private fun applyMaximumBalance(value: Double) {
        maximumBalance = value
        mainView.maximumBalanceText = formatAmount(maximumBalance)
    }

    private fun applyMinimumBalance(value: Double) {
        minimumBalance = value
        mainView.minimumBalanceText = formatAmount(minimumBalance)
    }

    private fun formatAmount(value: Double, addDentUnit: Boolean = true, addSignum: Boolean = false): String {
        // The token name is the unit only when addDentUnit is true, and a null formatter result
        // becomes "".
        val priceText = PriceFormatter.formatPrice(if (addDentUnit) Price(value, displayDataHandler?.tokenName().orEmpty(), 0) else Price(value, "", 0), addSignum = addSignum)
        return priceText?.result ?: ""
    }

    private fun applySelectedIndex(newIndex: Int) {
        mainView.setCurrentSliderIndex(newIndex)
        selectedIndex = newIndex
    }

    /**
     * onProgressChanged writes the target amount before updateButtonState asks for the validation
     * result.
     */
    private fun onSliderChanged(percentValue: Int, betweenTickMarks: Range<Int>?, newIndicatorPos: PointF?, byUserInteraction: Boolean) {
        onProgressChanged(percentValue)
        mainView.showCallout(newIndicatorPos)
        updateButtonState()

        // Set current page for perfect match
        val currentProgress = getAmountForProgress(percentValue)
        mainView.viewPager.amount = currentProgress

        // Slider is at non exact value and stopped
        if (betweenTickMarks?.lower != null && byUserInteraction) {
            mainView.viewPager.changePage(betweenTickMarks.lower)
        }
    }

    //endregion

    //region Companion

    companion object {

        fun create(): AfterburnerCardFragment {
            return AfterburnerCardFragment().apply {
                arguments = Bundle()
            }
        }
    }

    //endregion
}
