/*
 * Inflates the wallet-choice layout into this view and fills its recycler view with a vertical
 * list driven by the wallet-choice adapter. Taps in the list reach the adapter, then are forwarded
 * to this view's listener. That listener is read when each tap happens, so it can be set after
 * construction. Selection is pushed in from outside through setSelectedWallet.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.WalletChoiceBottomSheetBinding
import com.zallatia.dentcore.model.wallets.Wallet

class WithdrawalWalletSelectionChoiceView(
    context: Context
) : ConstraintLayout(context) {
	
	interface Listener {
		fun onWalletSelected(wallet: Wallet)
		fun onAddWalletClicked()
	}
	
	private var binding: WalletChoiceBottomSheetBinding = WalletChoiceBottomSheetBinding.inflate(LayoutInflater.from(context), this)
	
	private var adapter: WithdrawalWalletSelectionChoiceAdapter? = null
	var listener: Listener? = null
	
	init {
		initView()
	}
	
	private fun initView() {
		setupViews()
	}
	
	private fun setupViews() {
		setupAdapter()
	}
	
	private fun setupAdapter() {
		val context = this.context
		// The forwarding object reads the outer listener at call time, so null before setup simply
		// drops the event.
		setRecyclerViewAdapter(WithdrawalWalletSelectionChoiceAdapter(context, object : WithdrawalWalletSelectionChoiceAdapter.Listener {
			override fun onWalletSelected(wallet: Wallet) {
				listener?.onWalletSelected(wallet)
			}
			override fun onAddWalletClicked() {
				listener?.onAddWalletClicked()
			}
		}))
		this.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
	}
	
	/**
	 * Calls onContextAttached on the adapter before each selection update, then hands the wallet
	 * to the adapter.
	 */
	fun setSelectedWallet(selectedWallet: Wallet?) {
		adapter?.onContextAttached(this.context)
		adapter?.setSelectedWallet(selectedWallet)
	}
	
	private fun setRecyclerViewAdapter(value: WithdrawalWalletSelectionChoiceAdapter) {
		adapter = value
		this.recyclerView.adapter = adapter
	}
	
	private val recyclerView: RecyclerView
		get() = binding.recyclerView
	
}
