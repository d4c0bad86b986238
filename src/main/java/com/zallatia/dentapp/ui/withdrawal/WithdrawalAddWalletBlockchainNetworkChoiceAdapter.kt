/*
 * Adapter for the network choice list. It holds a single section, a
 * WithdrawalAddWalletBlockchainNetworkChoiceComponent, and relays that component's selections to
 * its own listener. Its onBindRow does nothing, and createHolder wraps a blank View.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork

class WithdrawalAddWalletBlockchainNetworkChoiceAdapter(
    private val context: Context,
    private val listener: Listener?
) : SectionAdapter<SectionedRowAdapter.BaseRowViewHolder>(),
    WithdrawalAddWalletBlockchainNetworkChoiceComponent.Listener {

    interface Listener {
        fun onNetworkSelected(network: BlockchainNetwork)
    }

    init {
        // The component gets this adapter as its selection listener, so a pick flows from
        // component to adapter to listener.
        val networkChoiceComponent = WithdrawalAddWalletBlockchainNetworkChoiceComponent<SectionedRowAdapter.BaseRowViewHolder>(context, selectionListener = this)
        addSection(networkChoiceComponent)
    }

    override fun onBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        position: Int
    ) {

    }

    override fun createHolder(parent: ViewGroup, cellType: Int): SectionedRowAdapter.BaseRowViewHolder {
        // A plain View with no layout params or content.
        val view = View(parent.context)
        return SectionedRowAdapter.BaseRowViewHolder(view)
    }

    override fun onNetworkSelected(network: BlockchainNetwork) {
        // If the listener is null, the selection is dropped.
        listener?.onNetworkSelected(network)
    }
}
