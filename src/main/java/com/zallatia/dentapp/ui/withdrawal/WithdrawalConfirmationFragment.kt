/*
 * Lets the user confirm a pending withdrawal by entering a code, or ask for the code to be sent
 * again. The amount and withdrawal id are read live from WithdrawalManager's pending withdrawal,
 * while the wallet and listener come from setup, which must run before the user acts or both
 * actions return without doing anything. Clicks from the view go to submitCode and resendCode.
 * Their callbacks do nothing unless the fragment is resumed; otherwise they update the view's
 * status or tell the listener the withdrawal succeeded.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.NetworkObservingFragment
import app.core.DentRepository
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.ConfirmWithdrawalResult
import com.zallatia.dentcore.model.withdrawal.InquireWithdrawalConfirmationResult
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails
import com.zallatia.dentcore.model.withdrawal.WithdrawalResultType

class WithdrawalConfirmationFragment : NetworkObservingFragment() {

    interface WithdrawalConfirmationFragmentListener {
        fun onWithdrawalConfirmed()
    }

    // Total of the withdrawal that is currently pending confirmation
    val price: Price?
        get() = WithdrawalManager.pendingWithdrawal?.details?.total()

    /**
     * Read fresh on each access; it is null when no withdrawal is pending.
     */
    val withdrawalId: Int?
        get() = WithdrawalManager.pendingWithdrawal?.id

    /**
     * Assigned in onCreateView; calling updateStatus before then throws, because the property is
     * lateinit.
     */
    private lateinit var mainView: WithdrawalConfirmationFragmentView

    private var details: WithdrawalDetails? = null
    private var wallet: Wallet? = null
    private var listener: WithdrawalConfirmationFragmentListener? = null

    private fun submitCode(code: String) {
        // No request is sent if the price, wallet or withdrawal id is missing.
        val price = price ?: return
        val amount = price.amount
        val wallet = wallet ?: return
        val withdrawalId = withdrawalId ?: return

        WithdrawalManager.confirmWithdrawal(
            amount,
            wallet,
            withdrawalId,
            code
        ) { result ->
            if (!isResumed) return@confirmWithdrawal
            (result as? ConfirmWithdrawalResult)?.let {
                // Result types other than these three leave the status as it is.
                when (it.value.type) {
                    WithdrawalResultType.Success -> {
                        listener?.onWithdrawalConfirmed()
                    }
                    WithdrawalResultType.ValidationCodeWrong -> {
                        updateStatus(WithdrawalConfirmationFragmentView.Status.ErrorWrongCodeEntered)
                    }
                    WithdrawalResultType.Other -> {
                        updateStatus(WithdrawalConfirmationFragmentView.Status.Active)
                    }
                    else -> {}
                }
            }
            (result as? ErrorResult)?.let {
                // The status goes back to Active before the network error is reported.
                updateStatus(WithdrawalConfirmationFragmentView.Status.Active)
                onNetworkError(it.value)
            }
        }
    }

    // Requests a new confirmation code and stores the returned id on the pending withdrawal
    private fun resendCode() {
        val price = price ?: return
        val amount = price.amount
        val wallet = wallet ?: return

        // Passes the current withdrawalId even when it is null, whereas submitCode requires one.
        WithdrawalManager.inquireWithdrawalConfirmation(
            amount,
            wallet,
            "DENT",
            withdrawalId
        ) { result ->
            if (!isResumed) return@inquireWithdrawalConfirmation
            (result as? InquireWithdrawalConfirmationResult)?.let {
                // Replacing the id makes the withdrawalId getter, and so the next submitCode, use
                // the id of the code just sent.
                WithdrawalManager.pendingWithdrawal?.id = it.value.id
                updateStatus(WithdrawalConfirmationFragmentView.Status.EmailSuccessfullyResent)
            }
            (result as? ErrorResult)?.let {
                // Unlike in submitCode, an error here does not change the status.
                onNetworkError(it.value)
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast requires the layout's root to be a WithdrawalConfirmationFragmentView; any
        // other root throws ClassCastException.
        val view = inflater.inflate(R.layout.fragment_withdrawal_confirmation, container, false) as WithdrawalConfirmationFragmentView
        mainView = view
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainView.listener = (object : WithdrawalConfirmationFragmentView.Listener {
            override fun onResendEmailClicked() {
                resendCode()
            }

            override fun onConfirmClicked(code: String) {
                submitCode(code)
            }
        })
    }

    override fun setUpViews() {

    }

    override fun loadData() {}

    override fun onNetworkNotificationReceived(notification: DentRepository.AppEvent) {}

    /**
     * Must be called before the user clicks, since both actions return early while wallet is null.
     */
    fun setup(listener: WithdrawalConfirmationFragmentListener, withdrawalDetails: WithdrawalDetails?, wallet: Wallet?) {
        this.listener = listener
        details = withdrawalDetails
        this.wallet = wallet
    }

    private fun updateStatus(status: WithdrawalConfirmationFragmentView.Status) {
        mainView.status = status
    }
}
