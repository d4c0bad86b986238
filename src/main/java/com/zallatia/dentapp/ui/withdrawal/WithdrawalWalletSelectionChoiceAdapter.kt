/*
 * Wraps the single wallet-choice section in a section adapter and passes that section's
 * wallet-selected and add-wallet callbacks on to an optional outer listener. The section is built
 * in init with this adapter as its listener, so every tap inside the list is forwarded through the
 * overrides here. Selection set from outside is kept locally and pushed down to the section.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.base.adapter.SectionedRowAdapter.BaseRowViewHolder
import com.zallatia.dentcore.model.wallets.Wallet

class WithdrawalWalletSelectionChoiceAdapter(
    context: Context,
    private val listener: Listener?
) : SectionAdapter<BaseRowViewHolder>(), WithdrawalWalletSelectionChoiceComponent.Listener {
	
	interface Listener {
		fun onWalletSelected(wallet: Wallet)
		fun onAddWalletClicked()
	}
	
	private val context: Context = context
	
	init {
		this.addSection(WithdrawalWalletSelectionChoiceComponent(context, 0, this))
	}
	
	private var selectedWallet: Wallet? = null
	
	/**
	 * Returns the first section of the wallet-choice type, or null if none is registered; with the
	 * init above there is exactly one.
	 */
	private fun findComponent(): WithdrawalWalletSelectionChoiceComponent<BaseRowViewHolder>? {
		for (section in this.sections) {
			if (section is WithdrawalWalletSelectionChoiceComponent<BaseRowViewHolder>) {
				return section
			}
		}
		return null
	}
	
	/**
	 * The local copy is kept even when no section is found, so the value is not lost on that path.
	 */
	fun setSelectedWallet(value: Wallet?) {
		selectedWallet = value
		findComponent()?.selectedWallet = value
	}
	
	override fun onWalletSelected(wallet: Wallet) {
		listener?.onWalletSelected(wallet)
	}
	
	override fun onBindRow(h: BaseRowViewHolder, row: SectionedRowAdapter<BaseRowViewHolder>.Row, position: Int) {
		/* no-op */
	}
	
	override fun createHolder(parent: ViewGroup, cellType: Int): BaseRowViewHolder {
		return BaseRowViewHolder(View(parent.context))
	}
	
	
	override fun onAddWalletClicked() {
		listener?.onAddWalletClicked()
	}
	
}
