/*
 * Shows a keypad as a three-column RecyclerView grid filled by NumPadAdapter, with the keys
 * supplied through setupWith. The adapter's callbacks pass through AdapterKeyForwarder to
 * viewListener. Number-key cells each take one column, and every other cell type spans a whole
 * row. When the view is attached, the grid's width is fixed to exactly three buttons plus two
 * gaps, using the same dimension resources that the spacing decoration uses.
 */
package com.zallatia.dentuicore.ui.views.voip.numpad

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zallatia.dentuicore.R
import app.esim.selection.DialPadViewModel
import app.numpad.GridSpacingItemDecoration
import app.numpad.NumPadAdapter
import com.zallatia.dentuicore.databinding.ViewNumKeysGridBinding
class NumKeysGridView : ConstraintLayout {

    interface KeyListener {
        fun onKeyPressed(key: String)
        fun onBackspace()
    }

    var viewListener: KeyListener? = null

    /**
     * Shared by the layout manager, the span lookup, the spacing decoration and the width
     * calculation, so a change here affects all four together.
     */
    private val columnCount = 3

    private lateinit var binding: ViewNumKeysGridBinding

    private val recyclerView: RecyclerView
        get() = binding.numKeysRecyclerView

    private val adapter: NumPadAdapter
        get() = adapterLazy.value
    /**
     * Created on first access, which happens in setupRecyclerView during construction; the
     * forwarder keeps a reference back to this view.
     */
    private val adapterLazy = lazy {
        NumPadAdapter().also { it.listener = AdapterKeyForwarder(this) }
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        binding = ViewNumKeysGridBinding.inflate(LayoutInflater.from(getContext()), this)
        // Runs after binding is assigned, because setupRecyclerView reads recyclerView through
        // binding.
        init()
    }

    private fun init() {
        prepareViews()
        setup()
    }

    private fun prepareViews() {}

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        val numKeyButtonHorizontalMargin = getNumKeyButtonHorizontalMargin()
        val numKeyButtonLength = getNumKeyButtonWidth()
        // Margins are counted only between columns, not at the outer edges: with a 72px button and
        // a 16px margin, the width is 3 * 72 + 2 * 16 = 248px.
        val viewWidth =
            columnCount * numKeyButtonLength + (columnCount - 1) * numKeyButtonHorizontalMargin
        recyclerView.layoutParams.width = viewWidth
    }

    private fun setup() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        recyclerView.adapter = adapter
        val layoutManager = GridLayoutManager(context, columnCount)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // A NumKey cell uses 1 of the 3 spans; any other view type uses all 3 and so sits
                // alone on its row.
                return if (adapter.getItemViewType(position) == NumPadAdapter.CellType.NumKey.ordinal) 1 else columnCount
            }
        }
        recyclerView.layoutManager = layoutManager

        val numKeyButtonHorizontalMargin = getNumKeyButtonHorizontalMargin()
        val numKeyButtonVerticalMargin = getNumKeyButtonVerticalMargin()
        // Uses the same horizontal margin as the width calculation in onAttachedToWindow, so the
        // gaps and the fixed width stay consistent.
        recyclerView.addItemDecoration(GridSpacingItemDecoration(layoutManager, numKeyButtonHorizontalMargin, numKeyButtonVerticalMargin, false, columnCount))
    }

    private fun getNumKeyButtonHorizontalMargin(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.num_pad_button_right_margin)
    }

    private fun getNumKeyButtonVerticalMargin(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.num_pad_button_bottom_margin)
    }

    private fun getNumKeyButtonWidth(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.num_key_button_width)
    }

    fun setupWith(items: List<DialPadViewModel.DialKey>) {
        adapter.setItems(items)
    }

    private class AdapterKeyForwarder(val view: NumKeysGridView) : NumPadAdapter.NumPadListener {
        override fun onKeyPressed(key: String) {
            view.viewListener?.onKeyPressed(key)
        }

        /**
         * The adapter's hang-up callback is reported to viewListener as onBackspace, since
         * KeyListener has no hang-up method.
         */
        override fun onHangUp() {
            view.viewListener?.onBackspace()
        }
    }
}
