/*
 * Hosts the add-wallet bottom sheet layout and shows its network choices in a two-column grid,
 * forwarding each chosen network to listener. The recycler view, its adapter and the spacing
 * decoration are set up from init, after binding has been inflated into this layout.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.BottomSheetAddWalletBinding
import app.numpad.GridSpacingItemDecoration
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.blockchain.BlockchainNetwork

class WithdrawalAddWalletBlockchainNetworkChoiceView(context: Context, attrs: AttributeSet?)
    : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onNetworkSelected(network: BlockchainNetwork)
    }

    /**
     * Read by the adapter callback at click time, so it may be set after construction.
     */
    var listener: Listener ?= null

    /**
     * Declared before init so it is inflated before setupRecyclerView reads recyclerView.
     */
    private val binding =
        BottomSheetAddWalletBinding.inflate(LayoutInflater.from(context), this)

    init {
        initialize()
    }

    private fun initialize() {
        setup()
    }

    private fun setup() {
        setupRecyclerView()
    }

    private val recyclerView: RecyclerView get() = binding.recyclerView

    private fun setupRecyclerView() {
        recyclerViewAdapter = WithdrawalAddWalletBlockchainNetworkChoiceAdapter(context, object:WithdrawalAddWalletBlockchainNetworkChoiceAdapter.Listener {
            override fun onNetworkSelected(network: BlockchainNetwork) {
                listener?.onNetworkSelected(network)
            }
        })
        val gridLayoutManager = GridLayoutManager(context, 2)
        recyclerView.layoutManager = gridLayoutManager
        // Kept equal to the two columns given to the GridLayoutManager above.
        val spanCount = 2
        val horizontalSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        val verticalSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_xxs)
        val includeEdge = false
        recyclerView.addItemDecoration(GridSpacingItemDecoration(gridLayoutManager, horizontalSpacing, verticalSpacing, includeEdge, spanCount))
    }

    private var recyclerViewAdapter: WithdrawalAddWalletBlockchainNetworkChoiceAdapter? = null
        set(value) {
            field = value
            recyclerView.adapter = field
        }

    fun refreshData() {
        // Passes this view's context to the held adapter's onContextAttached, doing nothing when
        // no adapter is held.
        recyclerViewAdapter?.onContextAttached(context)
    }

}
