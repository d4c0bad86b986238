/*
 * Builds the withdrawal summary list (amount, fee, total, target wallet, hints and a withdraw
 * button) and drives the submit flow. The withdrawal's state lives in
 * WithdrawalManager.pendingWithdrawal, which newInstance, the submit path and the result handling
 * all share. Pressing the button requests a confirmation id if none is stored, then opens
 * WithdrawalConfirmationActivity for a result. A WITHDRAWAL_CONFIRMATION_SUCCESS result clears the
 * pending withdrawal and shows the success screen, and leaving that screen sends the user to the
 * account screen.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Intent
import app.balance.PriceFormatter
import app.checkout.model.CallToActionItem
import app.checkout.model.HeadlineItem
import app.checkout.model.HintItem
import app.checkout.model.ListItem
import app.checkout.model.ListState
import app.checkout.model.MultilineGrayLeftItem
import app.checkout.model.SectionItem
import app.checkout.screen.CheckoutBaseFragment
import app.core.DentRepository
import app.duration.Truncator
import app.log.Logger
import app.withdrawal2.WithdrawalManager
import com.zallatia.dentapp.R
import com.zallatia.dentapp.ui.DentDefines
import com.zallatia.dentapp.ui.account.AccountActivity
import com.zallatia.dentapp.ui.success.SuccessActivity
import com.zallatia.dentapp.ui.success.SuccessScreenModel
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.price.Price
import com.zallatia.dentcore.model.price.PriceFormatResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentcore.model.withdrawal.InquireWithdrawalConfirmationResult
import com.zallatia.dentcore.model.withdrawal.PendingWithdrawal
import com.zallatia.dentcore.model.withdrawal.WithdrawalConfirmation
import com.zallatia.dentcore.model.withdrawal.WithdrawalDetails

class WithdrawalCheckoutFragment : CheckoutBaseFragment() {

	companion object {

		fun newInstance(details: WithdrawalDetails, wallet: Wallet, listener: CheckoutBaseFragment.ToolbarTitleListener): CheckoutBaseFragment {
			// When the amounts match, the stored pending withdrawal is kept together with any
			// confirmation id already on it. When nothing is stored, the null amount never equals
			// the new one, so a fresh pending withdrawal is created.
			val pending = WithdrawalManager.pendingWithdrawal?.details

			// A different amount starts a new pending withdrawal
			if (pending?.amount() != details.amount())
				WithdrawalManager.pendingWithdrawal = PendingWithdrawal(details = details)

			val fragment = WithdrawalCheckoutFragment()
			fragment.withdrawalDetails = details
			fragment.wallet = wallet
			fragment.setToolbarListener(listener)
			return fragment
		}
	}

	private var withdrawalDetails: WithdrawalDetails? = null
	private var wallet: Wallet? = null

	override fun getTitle(): String = requireContext().getString(R.string.withdrawal_checkout_summary_title)

	/**
	 * These read WithdrawalManager on every access, so they reflect whichever pending withdrawal
	 * is current, not necessarily the one present when this fragment was created.
	 */
	val pendingAmount: Price?
		get() = WithdrawalManager.pendingWithdrawal?.details?.amount()

	val pendingTotal: Price?
		get() = WithdrawalManager.pendingWithdrawal?.details?.total()

	val pendingId: Int?
		get() = WithdrawalManager.pendingWithdrawal?.id

	private val isPendingIdMissing: Boolean
		get() = pendingId == null

	private fun openConfirmation() {
		WithdrawalConfirmationActivity.startForResult(this@WithdrawalCheckoutFragment, withdrawalDetails, wallet)
	}

	override fun setUpViews() {}

	override fun loadData() {}

	override fun attachPresenter() {}

	override fun onNetworkNotificationReceived(networkEvent: DentRepository.AppEvent) {}

	private fun refreshCheckoutView() {
		// Nothing is shown until newInstance has set the details; the loading flag passed on comes
		// from the built state.
		val details = withdrawalDetails ?: return

		val viewModel = buildCheckoutViewModel(details)
		setLoading(viewModel.isLoading)
		getCheckoutScreenView()?.setupWithViewModel(viewModel)
	}

	// Without a confirmation id one is requested first
	private fun submitWithdrawal() {
		if (!isPendingIdMissing) {
			openConfirmation()
		} else {
			procceedWithdrawal()
		}
	}

	private fun procceedWithdrawal() {
		// The inquiry uses the pending total's amount, not pendingAmount; with no total or no
		// wallet nothing happens and loading is never shown.
		val amount = pendingTotal?.amount ?: return
		val wallet = this.wallet ?: return

		setLoading(true)

		WithdrawalManager.inquireWithdrawalConfirmation(amount, wallet, "DENT") {
			// A callback that arrives after the fragment has left the resumed state is dropped
			// entirely, including the setLoading(false) at the end.
			if (!isResumed) return@inquireWithdrawalConfirmation
			when (it) {
				is InquireWithdrawalConfirmationResult -> {
					val confirmation: WithdrawalConfirmation = it.value
					// Storing the id on the shared pending withdrawal means a later submit for the
					// same amount goes straight to confirmation.
					WithdrawalManager.pendingWithdrawal?.id = confirmation.id

					openConfirmation()
				}
				is ErrorResult -> onNetworkError(it.value)
			}
			setLoading(false)
		}
	}

	private fun showSuccessScreen(price: Price?) {
		// Only a Detailed format result yields a number; any other result replaces the placeholder
		// with an empty string. Without a context, every text falls back to empty.
		val detailedResult = PriceFormatter.formatPrice(price) as? PriceFormatResult.Detailed
		val formattedPrice = detailedResult?.formattedAmount ?: ""

		val title = context?.getString(R.string.withdraw_success_title)?.replace("#amount-placeholder", formattedPrice) ?: ""
		val body = context?.getString(R.string.withdraw_success_message) ?: ""
		val button = context?.getString(R.string.base_button_done) ?: ""
		val successViewModel = SuccessScreenModel(title, body, button, null)

		SuccessActivity.start(this@WithdrawalCheckoutFragment, successViewModel)
	}

	private fun buildInformationItems(withdrawalDetails: WithdrawalDetails): List<ListItem> {
		// Hints missing a headline or a description are skipped, and a null list gives no items.
		return withdrawalDetails.additionalInformation?.mapNotNull {
				val headline = it.headline
				val description = it.description
				if (headline != null && description != null) {
					HintItem(headline, description)
				} else {
					null
				}
			}.orEmpty()
	}

	private fun buildCheckoutViewModel(withdrawalDetails: WithdrawalDetails): ListState {
		val items = mutableListOf<ListItem>()

		items.add(HeadlineItem(requireContext().getString(R.string.withdrawal_checkout_summary_title)))
		items.add(SectionItem(requireContext().getString(R.string.withdrawal_checkout_summary_section_details_title)))

		// A missing amount, fee or total detail is logged and left out rather than failing the
		// whole list.
		val amountItem = buildPriceItem(withdrawalDetails.amountPriceDetail())
		if (amountItem != null) {
			items.add(amountItem)
		} else {
			Logger.logError("Withdrawal checkout - WithdrawalDetails have no amount price detail")
		}

		val feeItem = buildPriceItem(withdrawalDetails.feePriceDetail())
		if (feeItem != null) {
			items.add(feeItem)
		} else {
			Logger.logError("Withdrawal checkout - WithdrawalDetails have no fee price detail")
		}

		val totalItem = buildPriceSummary(withdrawalDetails.totalPriceDetail())
		if (totalItem != null) {
			// The total row's title is replaced by the uppercase form of its title2.
			totalItem.setTitle(totalItem.title2.uppercase())
			items.add(totalItem)
		} else {
			Logger.logError("Withdrawal checkout - WithdrawalDetails have no total price detail")
		}

		items.add(SectionItem(requireContext().getString(R.string.withdrawal_checkout_summary_section_transfer_title)))
		val address = wallet?.address
		val description = wallet?.description
		if (description != null && address != null) {
			// The wallet row needs both a description and an address; Truncator shortens the
			// address in the middle.
			val shortAddress = with(Truncator) { address.truncateMiddle() }
			items.add(MultilineGrayLeftItem(description, shortAddress))
		} else {
			Logger.logError("Withdrawal checkout - has no wallet")
		}

		items.addAll(buildInformationItems(withdrawalDetails))

		items.add(CallToActionItem(requireContext().getString(R.string.withdraw_title), false, action = { submitWithdrawal() }))

		return ListState(false, items)
	}

	override fun setupContent() {
		refreshCheckoutView()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		when (requestCode) {
			// Both the primary button and back on the success screen leave checkout for the
			// account screen.
			DentDefines.RequestCode.SHOW_SUCCESS.ordinal -> if ((resultCode == DentDefines.ResultCode.SUCCESS_PRIMARY_BUTTON_CLICKED.ordinal) ||
					(resultCode == DentDefines.ResultCode.SUCCESS_BACK_PRESSED.ordinal)) {
				closeToAccount()
			}
			DentDefines.RequestCode.SHOW_WITHDRAW_CONFIRMATION.ordinal -> when (resultCode) {
				DentDefines.ResultCode.WITHDRAWAL_CONFIRMATION_SUCCESS.ordinal -> {
					// The amount is read before pendingWithdrawal is cleared, because
					// pendingAmount reads it from WithdrawalManager and would be null afterwards.
					val amount = pendingAmount

					WithdrawalManager.pendingWithdrawal = null
					showSuccessScreen(amount)
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data)
	}

	private fun closeToAccount() {
		val activity = activity ?: return

		// The account screen is started from the host activity, which then finishes itself.
		AccountActivity.start(activity, true)
		activity.finish()
	}
}
