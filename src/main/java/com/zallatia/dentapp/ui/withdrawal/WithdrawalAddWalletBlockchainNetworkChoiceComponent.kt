/*
 * Shows blockchain networks as one selectable section of a sectioned row adapter and reports which
 * network the user picks. Rows start from the networks BlockchainNetworkStore holds at
 * construction. The store observer registered in onContextAttached replaces them when it delivers
 * a changed list. Each bound row records its view holder in viewHolders, so a tap can re-bind just
 * the old and new selected views in place. Rows not yet bound take their state from
 * selectedNetwork when they are bound.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.base.adapter.Section
import app.base.adapter.SectionAdapter
import app.base.adapter.SectionedRowAdapter
import app.core.DentRepository
import app.esim.selection.ItemSelectionViewModel
import app.log.Logger
import com.zallatia.dentcore.model.BaseResult
import com.zallatia.dentcore.model.ErrorResult
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork
import com.zallatia.dentcore.model.blockchain.UpdateBlockchainNetworksResult
import com.zallatia.dentuicore.ui.ItemSelectionView
import store.BlockchainNetworkStore

class WithdrawalAddWalletBlockchainNetworkChoiceComponent<VH : SectionedRowAdapter.BaseRowViewHolder>(
    private val context: Context,
    section: Int = 0,
    val selectionListener: Listener?
) : Section<VH>(section, selectionListener, null) {

    /**
     * Only cell type; its ordinal serves as the row cell type and view type in createRows,
     * tryBindRow and createViewHolder, so all three must stay in step.
     */
    enum class CellType {
        CellTypeBlockchainNetwork
    }

    interface Listener : Section.SectionListener {
        fun onNetworkSelected(network: BlockchainNetwork)
    }

    /**
     * Empty, so the section declares no repository event types, which matches the empty
     * onNetworkEvent.
     */
    override val notificationKeys: List<DentRepository.AppEvent.EventType> = ArrayList<DentRepository.AppEvent.EventType>()

    override fun onNetworkEvent(notification: DentRepository.AppEvent) {

    }

    /**
     * Null until the first tap; compared by equals with each network as its row is bound.
     */
    private var selectedNetwork: BlockchainNetwork? = null

    /**
     * Recomputed from rows on every read, keeping only BlockchainNetwork entries.
     */
    private val networks: List<BlockchainNetwork>
        get() = rows.filterIsInstance<BlockchainNetwork>()

    private fun updateNetworks(updatedBlockchainNetworks: List<BlockchainNetwork>) {
        // List equality compares element by element, so an update with the same networks in the
        // same order neither replaces rows nor notifies the listener, while a reorder counts as a
        // change.
        if (updatedBlockchainNetworks == networks) return
        setNetworks(updatedBlockchainNetworks)
        listener?.onSectionChanged(this)
    }

    /**
     * Re-binds views directly instead of refreshing the adapter; a network with no recorded holder
     * is skipped and gets its state from selectedNetwork at its next bind.
     */
    private fun updateSelection(oldSelection: BlockchainNetwork?, newSelection: BlockchainNetwork?) {
        if (oldSelection != null) {
            (viewHolders[oldSelection]?.itemView as? ItemSelectionView)
                ?.let { oldView ->
                    oldView.setupWithViewModel(
                        ItemSelectionViewModel(oldSelection, ItemSelectionViewModel.SelectionState.SelectableNotSelected)
                            .apply {
                                // Each bind replaces the whole view model, so the click callback
                                // must be attached again.
                                onActionIndicatorClicked = createClickCallback(oldSelection)
                            })
                }
        }

        if (newSelection != null) {
            (viewHolders[newSelection]?.itemView as? ItemSelectionView)
                ?.let { newView ->
                    newView.setupWithViewModel(
                        ItemSelectionViewModel(newSelection, ItemSelectionViewModel.SelectionState.SelectableSelected)
                            .apply {
                                onActionIndicatorClicked = createClickCallback(newSelection)
                            })
                }
        }
    }

    private fun setSelectedNetwork(value: BlockchainNetwork?) {
        // Tapping the already selected network stops here, though the click callback still reports
        // it to selectionListener.
        if (value == selectedNetwork) return
        val previousSelection = selectedNetwork
        selectedNetwork = value
        listener?.onSectionChanged(this)
        // Example: with A selected, tapping B keeps A as previousSelection, sets selectedNetwork
        // to B, notifies the listener, then redraws A as not selected and B as selected.
        updateSelection(previousSelection, selectedNetwork)
    }

    /**
     * Keyed by network; each bind overwrites that network's entry with the holder now showing it.
     */
    private val viewHolders = HashMap<BlockchainNetwork, SectionedRowAdapter.BaseRowViewHolder>()

    private fun bindNetworkRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row
    ) {

        val network: BlockchainNetwork? = row.data as? BlockchainNetwork
        val view: ItemSelectionView? = holder.itemView as? ItemSelectionView

        // Each failed cast is logged and the bind stops, leaving the view with whatever it showed
        // before.
        if (view == null) {
            Logger.logError("Cast error Item View in WithdrawalAddWalletNetworkChoiceComponent")
            return
        }

        if (network == null) {
            Logger.logError("Cannot get data from row in WithdrawalAddWalletNetworkChoiceComponent")
            return
        }

        // The state is derived from selectedNetwork, so rows scrolled back into view show the
        // current selection.
        val model = ItemSelectionViewModel(
            network,
            if (network == selectedNetwork) {
                ItemSelectionViewModel.SelectionState.SelectableSelected
            } else
                ItemSelectionViewModel.SelectionState.SelectableNotSelected
        )

        model.onActionIndicatorClicked = createClickCallback(network)
        view.setupWithViewModel(model)
        viewHolders[network] = holder
    }

    override fun tryBindRow(
        holder: SectionedRowAdapter.BaseRowViewHolder,
        row: SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row,
        payloads: List<Any>?
    ): Boolean {
        // Any other cell type returns false and the row is not bound by this section.
        return when (row.cellType) {
            CellType.CellTypeBlockchainNetwork.ordinal -> {
                bindNetworkRow(holder, row)
                true
            }
            else -> false
        }
    }

    override fun createRows(adapter: SectionAdapter<*>): List<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row> {

        val rows = ArrayList<SectionedRowAdapter<SectionedRowAdapter.BaseRowViewHolder>.Row>()

        for (network in networks) {
            // Each network becomes one row carrying the network as its data and network.type as
            // the last argument.
            rows.add(adapter.Row(section, CellType.CellTypeBlockchainNetwork.ordinal, network, network.type))
        }
        return rows
    }

    override fun createViewHolder(parent: ViewGroup, viewType: Int): SectionedRowAdapter.BaseRowViewHolder? {
        // An unknown view type is logged and yields no view, so no holder is returned.
        val view: View? = when (viewType) {
            CellType.CellTypeBlockchainNetwork.ordinal -> ItemSelectionView(parent.context)
            else -> {
                Logger.logInfo("Trying to create add blockchainNetwork view, null return")
                null
            }
        }

        return if (view != null) {
            SectionedRowAdapter.BaseRowViewHolder(view)
        } else null
    }

    override fun onContextAttached(context: Context) {
        super.onContextAttached(context)
        // observe blockchain networks in store
        BlockchainNetworkStore.observe(this) { result: BaseResult ->
            when (result) {
                is UpdateBlockchainNetworksResult -> {
                    updateNetworks(result.value)
                }
                is ErrorResult -> {
                }
                else -> {}
            }
        }.storeIn(valueObservers)
    }

    private fun createClickCallback(network: BlockchainNetwork): () -> Unit {
        // The selection is applied to the bound rows before selectionListener is told of it.
        return { // handle click
            setSelectedNetwork(network)
            selectionListener?.onNetworkSelected(network)
        }
    }

    private fun setNetworks(value: List<BlockchainNetwork>) {
        // Replaces rows with a mutable copy; callers notify the listener themselves, and init does
        // not.
        rows = value.toMutableList()
    }

    init {
        // Starts from the store's current networks, or an empty list when it returns null, before
        // any observer is registered.
        val blockchainNetwork = BlockchainNetworkStore.getNetworks()
        val initialNetworks = blockchainNetwork?.toList() ?: emptyList()
        setNetworks(initialNetworks)
    }
}
