/*
 * Shows the saved wallets as selectable cards followed by one add-wallet cell, and keeps them in
 * sync with WalletManager. Setting wallets rebuilds rows as the wallets plus a sentinel object,
 * and createRows turns those rows into adapter rows by cell type. Binding fills each wallet card
 * with its selection state and remembers which holder shows which wallet, so a later selection
 * change can restyle just the old and new cards. Deleting goes through a confirmation dialog,
 * removes the wallet locally at once, then reloads the list from WalletManager. Attaching a
 * context subscribes to wallet updates, which replace the rows only when the list really changed.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.content.DialogInterface
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import app.core.DentRepository
import app.esim.selection.ItemSelectionViewModel
import app.log.Logger
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.wallets.UpdateWalletsResult
import com.zallatia.dentcore.model.wallets.Wallet
import com.zallatia.dentuicore.ui.ItemSelectionView
import wallets.WalletManager

class WithdrawalWalletSelectionChoiceComponent<VH : BaseRowViewHolder>(
    private val context: Context,
    section: Int = 0,
    val selectionListener: Listener?
) : Section<VH>(section, selectionListener, null) {
	
	interface Listener : Section.SectionListener {
		fun onWalletSelected(wallet: Wallet)
		fun onAddWalletClicked()
	}
	
	enum class CellType {
		CellTypeWallet,
		CellTypeAddWallet
	}
	
	/**
	 * Maps each wallet to the holder that last bound it; only cards currently bound can be
	 * restyled in place.
	 */
	private var holdersByWallet: HashMap<Wallet, BaseRowViewHolder> = HashMap()
	
	/**
	 * Equal values are ignored, so re-selecting the same wallet neither notifies nor restyles. The
	 * listener hears the change before the visible cards are updated.
	 */
	var selectedWallet: Wallet? = null
		set(value) {
			if (value == field) return
			val old = field
			field = value
			this.listener?.onSectionChanged(this)
			updateSelection(old, field)
		}
	
	/**
	 * Reading filters the sentinel out of rows. Writing always appends exactly one sentinel, so
	 * wallets [A, B] become rows [A, B, AddWalletItem] and an empty list still yields the
	 * add-wallet cell.
	 */
	var wallets: List<Wallet>
		get() = rows.filterIsInstance<Wallet>()
		set(value) {
			val items = value.toMutableList<Any>()
			items.add(AddWalletItem)
			rows = items.toList()
		}
	
	init {
		this.wallets = WalletManager.wallets?.toList() ?: listOf()
	}
	
	/**
	 * Wallet rows come first in list order with the address as the last Row argument, then one
	 * add-wallet row per sentinel in rows.
	 */
	override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<BaseRowViewHolder>.Row> {
		val list = arrayListOf<SectionedRowAdapter<BaseRowViewHolder>.Row>()
		
		wallets.forEach {
			list.add(adapter.Row(
				section,
				CellType.CellTypeWallet.ordinal,
				it,
				it.address
			))
		}
		
		addWalletItems.forEach {
			list.add(adapter.Row(
				section,
				CellType.CellTypeAddWallet.ordinal,
				AddWalletItem,
				AddWalletItem
			))
		}
		
		return list
	}
	
	override val notificationKeys: List<DentRepository.AppEvent.EventType>
		get() = arrayListOf()
	
	override fun onNetworkEvent(notification: DentRepository.AppEvent) {
		// no-op
	}
	
	override fun createViewHolder(
		parent: ViewGroup,
		viewType: Int,
	): BaseRowViewHolder? {
		// View types are the CellType ordinals used in createRows; any other type yields no
		// holder.
		val view = when (viewType) {
			CellType.CellTypeWallet.ordinal -> ItemSelectionView(parent.context)
			CellType.CellTypeAddWallet.ordinal -> {
				Logger.logInfo("Trying to create add wallet view")
				WithdrawalWalletSelectionAddWalletCellView(parent.context)
			}
			else -> {
				Logger.logInfo("Trying to create add wallet view, null return")
				null
			}
		}
		if (view != null) {
			view.layoutParams = RecyclerView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT
			)
			return BaseRowViewHolder(view)
		}
		
		return null
	}
	
	override fun tryBindRow(
		holder: BaseRowViewHolder,
		row: SectionedRowAdapter<BaseRowViewHolder>.Row,
		payloads: List<Any>?
	): Boolean {
		// Returns true only for the two known cell types and false for anything else.
		when {
			row.cellType == CellType.CellTypeAddWallet.ordinal -> {
				bindAddWalletCell(holder, row)
				return true
			}
			
			row.cellType == CellType.CellTypeWallet.ordinal -> {
				bindWalletCell(holder, row)
				return true
			}
			else -> return false
		}
	}
	
	/**
	 * Replaces the click listener on each bind, so a recycled view never keeps an older callback.
	 */
	private fun bindAddWalletCell(h: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
		val view = h.itemView as? WithdrawalWalletSelectionAddWalletCellView
		if (view == null) {
			Logger.logError("Cast error Item View in WithdrawalWalletSelectBottomSheetComponent")
			return
		}
		
		view.listener = (object : WithdrawalWalletSelectionAddWalletCellView.Listener {
			override fun onAddWalletClicked() {
				selectionListener?.onAddWalletClicked()
			}
		})
	}
	
	private fun bindWalletCell(h: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row) {
		val view = h.itemView as? ItemSelectionView
		if (view == null) {
			Logger.logError("Cast error Item View in WithdrawalWalletSelectBottomSheetComponent")
			return
		}
		
		val wallet = row.data as? Wallet
		if (wallet == null) {
			Logger.logError("Cannot get data from row in WithdrawalWalletSelectBottomSheetComponent")
			return
		}
		
		// Cards bound after a selection change pick up their state here, since updateSelection
		// only reaches holders already in holdersByWallet.
		val state = if (wallet == selectedWallet) {
			ItemSelectionViewModel.SelectionState.SelectableSelected
		} else {
			ItemSelectionViewModel.SelectionState.SelectableNotSelected
		}
		val viewModel = ItemSelectionViewModel(
			wallet,
			state,
			{ walletToDelete: Wallet? -> walletToDelete?.let { showDeleteConfirmation(it) } }
		)
		// Tapping the action indicator sets selectedWallet first, which restyles cards, and only
		// then reports the wallet to the listener.
		viewModel.onActionIndicatorClicked = {
			this.selectedWallet = wallet
			this.selectionListener?.onWalletSelected(wallet)
		}
		view.setupWithViewModel(viewModel)
		
		// A recycled holder may still be mapped to the wallet it showed before; its old entry is
		// dropped so updateSelection cannot restyle a card that now shows another wallet.
		holdersByWallet.values.removeAll { it === h }
		holdersByWallet[wallet] = h
	}
	
	private fun showDeleteConfirmation(wallet: Wallet) {
		val alertBuilder = AlertDialog.Builder(context)
		// The title string has its quote marker replaced with a double quote and its wallet
		// placeholder replaced with the wallet description.
		val title = context.getString(R.string.withdrawal_wallet_delete_alert_title)
			.replace("U0022", "\"")
			.replace("#wallet-placeholder", wallet.description)
		val message = context.getString(R.string.withdrawal_wallet_delete_alert_message)
		alertBuilder.apply {
			setTitle(title)
			setMessage(message)
			setPositiveButton(R.string.base_button_delete) { dialogInterface, i ->
				onDeletePressed(wallet, dialogInterface, i)
			}
			setNegativeButton(R.string.cancel_button) { dialogInterface, i ->
				onCancelPressed(dialogInterface, i)
			}
		}.also { alert ->
			alert.create().also {
				it.setCancelable(true)
			}.show()
		}
	}
	
	private fun onDeletePressed(wallet: Wallet, dialogInterface: DialogInterface, i: Int) {
		deleteWallet(wallet)
	}
	
	private fun onCancelPressed(dialogInterface: DialogInterface, i: Int) {
		dialogInterface.dismiss()
	}
	
	/**
	 * Rows drop the wallet before WalletManager confirms the removal, and the callback then
	 * replaces them with whatever WalletManager holds, or an empty list if it is null.
	 */
	private fun deleteWallet(wallet: Wallet) {
		val newAllWallets = this.wallets.toMutableList()
		newAllWallets.remove(wallet)
		this.wallets = this.wallets.filter { it != wallet }
		WalletManager.removeWallet(wallet) {
			this.wallets = WalletManager.wallets ?: listOf()
		}
	}
	
	override fun onContextAttached(context: Context) {
		super.onContextAttached(context)
		// Only update results reach onWalletsUpdate.
		WalletManager.observeWallets(this) {
			when (it) {
				is UpdateWalletsResult -> {
					onWalletsUpdate(it.value)
				}
				else -> {
					val error = it as? ErrorResult
				}
			}
		}.storeIn(valueObservers)
	}
	
	private fun onWalletsUpdate(updatedWallets: List<Wallet>) {
		// List equality compares element by element, so an update holding the same wallets in the
		// same order leaves rows and listeners untouched.
		if (updatedWallets == this.wallets) return
		
		this.wallets = updatedWallets
		listener?.onSectionChanged(this)
	}
	
	private val addWalletItems: List<AddWalletItem>
		get() = rows.filterIsInstance<AddWalletItem>()
	
	/**
	 * Sets the card style directly instead of rebinding: the old card gets the not-selected style
	 * and the new one the selected style, both with bottom padding. Wallets without a tracked
	 * holder are skipped.
	 */
	private fun updateSelection(oldSelection: Wallet?, newSelection: Wallet?) {
		// Update selection styles
		oldSelection?.also { selection ->
			holdersByWallet[selection]?.also { holder ->
				(holder.itemView as? ItemSelectionView)?.also { view ->
					view.cardViewModel = (
						ItemSelectionViewModel.ItemSelectionStyles.cardStyleFor(ItemSelectionViewModel.SelectionState.SelectableNotSelected).apply {
							insets = ItemSelectionViewModel.ItemSelectionStyles.bottomPadding
						}
					)
				}
			}
		}
		
		newSelection?.also { selection ->
			holdersByWallet[selection]?.also { holder ->
				(holder.itemView as? ItemSelectionView)?.also { view ->
					view.cardViewModel = (
						ItemSelectionViewModel.ItemSelectionStyles.cardStyleFor(ItemSelectionViewModel.SelectionState.SelectableSelected).apply {
							insets = ItemSelectionViewModel.ItemSelectionStyles.bottomPadding
						}
					)
				}
			}
		}
	}
	
	/**
	 * Sentinel row data that marks the add-wallet cell, which filterIsInstance separates from real
	 * wallets.
	 */
	private object AddWalletItem
}
