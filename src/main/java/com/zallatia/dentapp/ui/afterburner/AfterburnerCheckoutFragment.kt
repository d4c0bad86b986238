/*
 * Builds and drives the checkout summary for changing an afterburner balance: each time new
 * display data arrives or the account balance changes, the summary cells, headline, button text
 * and enabled state are rebuilt from that data. Pressing checkout asks DentRepository to move the
 * difference, and if the request is accepted the view enters a loading state. The fragment then
 * waits for repository events, and a deposited or withdrawn event clears loading and passes the
 * outcome to the registered Listener. displayData is the state all of this reads, so nothing is
 * drawn or submitted until onDisplayDataChanged has supplied it.
 */
package com.zallatia.dentapp.ui.afterburner

import android.os.Bundle
import android.view.View
import app.balance.AfterburnerValidator
import app.balance.PriceFormatter
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragment
import com.zallatia.dentapp.ui.tokenoffer.CheckoutSummaryFragmentView
import com.zallatia.dentapp.ui.tokenoffer.TokenOfferActivity
import com.zallatia.dentcore.model.AfterburnerAction
import app.core.DentRepository
import java.util.Locale
import kotlin.math.abs
import app.nav.EntryPoint
import app.support.setOnSingleClickListener

class AfterburnerCheckoutFragment : CheckoutSummaryFragment(), AfterburnerDisplayDataHandler {
    companion object {
        /**
         * Starts with an empty argument bundle; everything the fragment shows comes later through
         * onDisplayDataChanged.
         */
        fun newInstance() = AfterburnerCheckoutFragment().apply {
            arguments = Bundle()
        }
    }

    /**
     * Receives the final outcome of a checkout. Each callback fires after loading has been
     * cleared, in response to a repository event rather than the button press.
     */
    interface Listener {
        fun onWithdrawn()
        fun onDeposited()
        fun onCancelled()
    }

    private var checkoutListener: Listener? = null
    /**
     * Latest data from onDisplayDataChanged. It is null until then, and most methods that read it
     * return early while it is null.
     */
    private var displayData: AfterburnerDisplayData? = null

    /**
     * Sets the listener for fragment events.
     */
    fun setListener(listener: Listener?) {
        this.checkoutListener = listener
    }

    /**
     * The button press is routed through refreshPrimaryAction, which picks the repository call
     * from the current action.
     */
    override fun onCheckoutClicked() {
        refreshPrimaryAction()
    }

    override fun updateUI(walletAccountsOnly: Boolean) {
    }

    /**
     * Tells the user how much must be withdrawn for the changed card, computed as current balance
     * minus the card's minimum deposit, e.g. 3000 - 1000 = 2000. If the card, its name, its amount
     * range or the balance is missing, no error is shown.
     */
    private fun showDowngradeError() {
        val downgradedCard = displayData?.currentCard() ?: return
        val name = downgradedCard.fullName ?: return
        val minimumDeposit = downgradedCard.amountRange?.minimum ?: return
        val currentBalance = displayData?.getCurrentAmount() ?: return
        val withdrawAmount = currentBalance - minimumDeposit
        val formattedMinimumDeposit = AfterburnerDisplayData.format(minimumDeposit)
        val formattedWithdrawAmount = AfterburnerDisplayData.format(withdrawAmount)

        val title = getString(R.string.afterburner_summary_error_downgrade_title)
        val message = getString(R.string.afterburner_summary_error_downgrade_description)
        // The placeholders are plain text replacements, so the localized string must contain these
        // exact tokens for the values to appear.
        val descriptionText = message
            .replace("#card-placeholder", name)
            .replace("#minimum-deposit-placeholder", formattedMinimumDeposit)
            .replace("#withdraw-amount-placeholder", formattedWithdrawAmount)

        showError(title, descriptionText)
    }

    private fun showError(
        title: String,
        description: String,
    ) {
        // With no action text and no reason, the resulting cell is not clickable.
        addErrorBox(title, description, null, null)
    }

    /**
     * Appends a multi-line error cell. Only when actionText is given does the cell become
     * clickable and send its reason to handleResult, which is how the low-balance error opens the
     * token offer.
     */
    private fun addErrorBox(
        title: String,
        description: String,
        actionText: String?,
        reason: AfterburnerValidator.AfterburnerResult?,
    ) {
        val layoutData = CheckoutSummaryFragmentView.CellLayoutData(
            CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineError,
            true,
        )
        val data = CheckoutSummaryFragmentView.OrderDetails(
            layoutData,
            title,
            description,
            actionText ?: "",
            ""
        )
        val cell = mainView.addOrderDetail(data)

        if (actionText != null) {
            cell.isClickable = true
            cell.setOnSingleClickListener {
                handleResult(reason)
            }
        } else {
            cell.isClickable = false
        }
    }

    /**
     * Only DepositNotEnoughDents produces a visible error. Every other result, Valid and Invalid
     * included, adds nothing and returns false; updateSummary ignores the return value.
     */
    private fun showResultError(reason: AfterburnerValidator.AfterburnerResult): Boolean {
        var title = ""
        var description = ""
        var actionText: String? = null
        var success = true

        when (reason) {
            AfterburnerValidator.AfterburnerResult.DepositNotEnoughDents -> {
                // The shortfall is formatted with zero decimal places and falls back to 0 when
                // display data is missing.
                val requiredAmount = displayData?.roundedRemaining() ?: 0.0
                val formattedNumber = PriceFormatter.formatNumberValue(requiredAmount, 0) ?: ""
                title = getString(R.string.afterburner_summary_error_balance_too_low_title)
                val message = getString(R.string.afterburner_summary_error_balance_too_low_description)
                description = message.replace(
                    "#amount-placeholder",
                    formattedNumber
                )
                actionText = getString(R.string.afterburner_summary_error_balance_too_low_action)
            }

            else -> {
                success = false
            }
        }

        if (success) {
            addErrorBox(title, description, actionText, reason)
        }

        return success
    }

    /**
     * Runs when a clickable error cell is tapped; only the low-balance reason leads anywhere.
     */
    private fun handleResult(reason: AfterburnerValidator.AfterburnerResult?) {
        when (reason) {
            AfterburnerValidator.AfterburnerResult.DepositNotEnoughDents -> openTokenOffer()
            else -> Unit
        }
    }

    /**
     * For Withdrawal and Cancel the signed difference becomes a positive amount, e.g. a difference
     * of -500 withdraws 500. Loading is switched on only if the repository call returns true, so
     * None or a rejected request leaves the view as it was.
     */
    private fun refreshPrimaryAction() {
        val displayData = displayData ?: return
        val changeAmount = displayData.difference() ?: return

        val success = when (displayData.currentAction()) {
            AfterburnerAction.Withdrawal,
            AfterburnerAction.Cancel,
            -> {
                val withdrawAmount = abs(changeAmount)
                DentRepository.withdrawAfterburnerBalance(context, withdrawAmount)
            }

            AfterburnerAction.Deposit -> DentRepository.requestAfterburnerWithdrawal(
                context,
                changeAmount
            )

            else -> false
        }

        // Loading stays on until a notify method runs on a matching repository event.
        if (success) {
            setLoading(true)
        }
    }

    /**
     * Each notify method clears loading first and then tells the listener, if one is set.
     */
    private fun notifyCancelled() {
        setLoading(false)
        checkoutListener?.onCancelled()
    }

    private fun notifyDeposited() {
        setLoading(false)
        checkoutListener?.onDeposited()
    }

    private fun notifyWithdrawn() {
        setLoading(false)
        checkoutListener?.onWithdrawn()
    }

    /**
     * The launch is skipped when the fragment has no activity or the activity is already
     * destroyed.
     */
    private fun openTokenOffer() {
        val currentActivity = activity ?: return
        if (currentActivity.isDestroyed) {
            return
        }
        TokenOfferActivity.launch(currentActivity, EntryPoint.Afterburner)
    }

    private fun getCheckoutResult(): AfterburnerValidator.AfterburnerResult {
        // Missing display data counts as Invalid.
        return displayData?.validationResult() ?: AfterburnerValidator.AfterburnerResult.Invalid
    }

    /**
     * Adds the three event types that onNetworkNotificationReceived handles to the inherited
     * observedNotificationTypes collection.
     */
    override fun setUpViews() {
        super.setUpViews()
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_BALANCE_WITHDRAWN)
        observedNotificationTypes.add(DentRepository.AppEvent.EventType.AFTERBURNER_BALANCE_DEPOSITED)
    }

    /**
     * Rebuilds the summary after the base class has loaded its own data.
     */
    override fun loadData() {
        super.loadData()
        updateSummary()
    }

    private fun updateSummary() {
        // The guard allows calls before the view exists or after detaching, as happens when data
        // or events arrive outside the view's lifetime.
        if (!isViewCreated || isDetached || context == null) {
            return
        }

        val displayData = displayData ?: return

        // None yields an empty headline and button text, and the button stays disabled unless
        // validation reports Valid.
        val (summaryHeadline, checkoutButtonText, resultHeadline) = when (displayData.currentAction()) {
            AfterburnerAction.Deposit -> {
                Triple(
                    getString(R.string.afterburner_summary_vault_deposit),
                    getString(R.string.afterburner_change_action_deposit_upgrade),
                    getString(R.string.afterburner_summary_deposit).uppercase(Locale.getDefault()),
                )
            }

            AfterburnerAction.Cancel -> {
                Triple(
                    getString(R.string.afterburner_overview_cancel),
                    getString(R.string.afterburner_summary_action_cancel_withdraw),
                    getString(R.string.afterburner_summary_withdrawal).uppercase(Locale.getDefault()),
                )
            }

            AfterburnerAction.Withdrawal -> {
                Triple(
                    getString(R.string.afterburner_summary_vault_withdrawal),
                    getString(R.string.afterburner_change_action_withdraw_downgrade),
                    getString(R.string.afterburner_summary_withdrawal).uppercase(Locale.getDefault()),
                )
            }

            AfterburnerAction.None -> {
                Triple("", "", "")
            }
        }

        // Set headline and clear previous details
        mainView.summaryHeadline = summaryHeadline
        // Clearing both lists first lets the method run again on each data or balance change
        // without duplicating cells.
        mainView.clearOrderDetails()
        mainView.clearOrderErrors()

        // If the difference is missing the method stops here, leaving the new headline over an
        // empty list with the previous button text and enabled state.
        val changeAmount = (displayData.difference() ?: return).toDouble()
        val oldBalance = displayData.currentAmountText()
        val newBalance = displayData.targetAmountText()
        val resultValue = displayData.absoluteDifferenceText()
        val currencySymbol = displayData.currencyCode() ?: ""

        // Add balance details
        val sectionCellLayout = CheckoutSummaryFragmentView.CellLayoutData(
            CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineGray,
            true,
        )

        val resultCellLayout = CheckoutSummaryFragmentView.CellLayoutData(
            CheckoutSummaryFragmentView.OrderDetailViewType.SingleLineRed,
            true,
        )

        // Cells go in a fixed order of old balance, new balance and the result row in red; any
        // error and hint cells are appended after them.
        mainView.addOrderDetail(
            CheckoutSummaryFragmentView.OrderDetails(
                sectionCellLayout,
                getString(R.string.afterburner_summary_old_balance).uppercase(Locale.getDefault()),
                "",
                oldBalance,
                currencySymbol,
            )
        )

        mainView.addOrderDetail(
            CheckoutSummaryFragmentView.OrderDetails(
                sectionCellLayout,
                getString(R.string.afterburner_summary_new_balance).uppercase(Locale.getDefault()),
                "",
                newBalance,
                currencySymbol,
            )
        )

        mainView.addOrderDetail(
            CheckoutSummaryFragmentView.OrderDetails(
                resultCellLayout,
                resultHeadline,
                "",
                resultValue,
                currencySymbol,
            )
        )

        // Adds the low-balance error cell, if any, below the balance rows.
        showResultError(getCheckoutResult())

        // The minimum-term hint is shown only for deposits and only when both the duration and the
        // unit are known.
        if (displayData.currentAction() == AfterburnerAction.Deposit) {
            val duration = displayData.minimumTermAmount()
            val unit = displayData.minimumTermUnit()

            val hint = if (duration != null && unit != null) {
                val message = getString(R.string.afterburner_summary_deposit_hint)

                message
                    .replace(
                        "#duration-placeholder",
                        duration
                    )
                    .replace(
                        "#unit-placeholder",
                        unit
                    )
            } else null

            if (hint != null) {
                val infoCellLayout = CheckoutSummaryFragmentView.CellLayoutData(
                    CheckoutSummaryFragmentView.OrderDetailViewType.MultiLineInfo,
                    true,
                )
                mainView.addOrderDetail(
                    CheckoutSummaryFragmentView.OrderDetails(
                        infoCellLayout,
                        hint,
                        "",
                        "",
                    )
                )
            }
        }

        // The downgrade error can appear together with the low-balance error, since both are
        // appended independently.
        if (displayData.hasChangedCard()) {
            showDowngradeError()
        }

        mainView.checkoutButtonText = checkoutButtonText

        // Only a Valid result enables checkout, so any other validation result keeps the button
        // disabled even while the summary is shown.
        val isEnabled = displayData.validationResult() == AfterburnerValidator.AfterburnerResult.Valid
        mainView.setCheckoutButtonEnabled(isEnabled)
    }

    /**
     * Hides the payment method and wallet account sections, which play no part in moving an
     * afterburner balance.
     */
    private fun setupView() {
        mainView.summarySubHeadline = getString(R.string.afterburner_summary_details)
        mainView.setPaymentMethodVisible(false)
        mainView.setWalletAccountsVisible(false)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupView()
    }

    /**
     * Stores the data before rebuilding, because updateSummary reads the field rather than its
     * argument.
     */
    override fun onDisplayDataChanged(displayData: AfterburnerDisplayData) {
        this.displayData = displayData
        updateSummary()
    }

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {
        when (notification.eventType) {
            DentRepository.AppEvent.EventType.AFTERBURNER_BALANCE_DEPOSITED -> {
                notifyDeposited()
            }

            DentRepository.AppEvent.EventType.AFTERBURNER_BALANCE_WITHDRAWN -> {
                // The withdrawn event serves both withdrawal and cancel, so the current action
                // decides which callback fires. Without display data the event is dropped and
                // loading stays on.
                when (displayData?.currentAction() ?: return) {
                    AfterburnerAction.Withdrawal -> {
                        notifyWithdrawn()
                    }

                    AfterburnerAction.Cancel -> {
                        notifyCancelled()
                    }

                    else -> Unit
                }
            }

            DentRepository.AppEvent.EventType.ACCOUNT_BALANCE_CHANGED -> {
                // A balance change can alter the validation result, so the whole summary and
                // button state are rebuilt.
                updateSummary()
            }

            else -> {
                // Events this class does not handle go to the base class.
                super.onNetworkNotificationReceived(notification)
            }
        }
    }
}
