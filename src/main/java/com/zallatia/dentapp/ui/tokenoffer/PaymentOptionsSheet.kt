/*
 * Hosts a scrollable list of payment options in a bottom sheet and reports option taps, slides and
 * state changes to a single listener. Inflation binds the views and builds the adapter with an
 * empty list, and attaching to a window creates the sheet behavior, which starts hidden with zero
 * peek height. The sheet keeps its own copy of the options so that a tapped row can be re-marked
 * as selected by re-feeding the adapter.
 */
package com.zallatia.dentapp.ui.tokenoffer

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.PaymentOptionDisplayItem
import com.google.android.material.bottomsheet.BottomSheetBehavior

class PaymentOptionsSheet(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs) {

    interface SheetOptions {

        fun onOptionSelected(selectedItem: PaymentOptionDisplayItem)

        fun onSlide(bottomSheet: View, slideOffset: Float)

        fun onStateChanged(bottomSheet: View, newState: Int)

    }

    /**
     * Deferred because BottomSheetBehavior.from needs this view's layout params to carry a
     * behavior from a CoordinatorLayout parent, and it throws if they do not.
     */
    private val bottomSheetBehaviorLazy = lazy {
        BottomSheetBehavior.from(this).apply {
            setPeekHeight(0)
            setHideable(true)
            setState(BottomSheetBehavior.STATE_HIDDEN)
            // Reading the callback here is what first creates it through its own lazy.
            addBottomSheetCallback(bottomSheetCallback)
        }
    }
    private val bottomSheetBehavior by bottomSheetBehaviorLazy

    /**
     * The listener is read each time an event fires, so it can be set or replaced after the sheet
     * is attached.
     */
    private val bottomSheetCallbackLazy = lazy {
        object: BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                listener?.onSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                listener?.onStateChanged(bottomSheet, newState)
            }

        }
    }
    private val bottomSheetCallback by bottomSheetCallbackLazy

    private lateinit var titleBar: ConstraintLayout
    private lateinit var recyclerView: RecyclerView
    private lateinit var optionsAdapter: PaymentOptionsAdapter
    /**
     * Mirrors the last list given to setOptions and is reused when a tap changes the selection.
     */
    private val items = mutableListOf<PaymentOptionDisplayItem>()

    var listener: SheetOptions? = null

    private fun setupControls() {
        val screenHeight = resources.displayMetrics.heightPixels
        // Caps the sheet at 65% of the screen height, for example 2000px gives a maxHeight of
        // 1300px, and the list is then limited to that value minus 50dp.
        maxHeight = (screenHeight * 0.65).toInt()

        // Fit the list within the sheet's max height, less 50dp
        (recyclerView.layoutParams as ConstraintLayout.LayoutParams).matchConstraintMaxHeight = maxHeight - DimensionUtils.dpToPx(context, 50)

        // Because peek height is 0, collapsing from a title tap leaves none of the sheet showing.
        titleBar.setOnSingleClickListener { collapse() }

        optionsAdapter = PaymentOptionsAdapter().apply {
            onClickListener = object: PaymentOptionsAdapter.OnClickListener {
                override fun onItemClick(selectedItem: PaymentOptionDisplayItem) {
                    // The adapter is re-fed the stored items with the tapped one selected before
                    // the listener hears about it.
                    optionsAdapter.setOptions(items, selectedItem)
                    listener?.onOptionSelected(selectedItem)
                }
            }
        }
        // Starts empty because setOptions cannot run before onFinishInflate has created the
        // adapter.
        optionsAdapter.setOptions(items)
        recyclerView.layoutManager = LinearLayoutManager(recyclerView.context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = optionsAdapter
        recyclerView.addItemDecoration(PaymentOptionRecViewAdditionalMargins(optionsAdapter))
    }

    private fun bindViews() {
        titleBar = findViewById(R.id.payment_options_title_container)
        recyclerView = findViewById(R.id.payment_options_rec_view)
    }

    /**
     * Replaces the stored copy first, so later taps re-feed the new list, and a null selectedItem
     * is passed on to the adapter unchanged.
     */
    fun setOptions(list: List<PaymentOptionDisplayItem>, selectedItem: PaymentOptionDisplayItem?) {
        items.clear()
        items.addAll(list)
        optionsAdapter.setOptions(list, selectedItem)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        bindViews()
        setupControls()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Layout params are set by now, so the behavior can be looked up and set up.
        bottomSheetBehaviorLazy.value
    }

    /**
     * The first access to bottomSheetBehavior from collapse, expand or isExpanded runs the lazy
     * lookup, so calling any of them before attachment runs it early.
     */
    fun collapse() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
    }

    fun isExpanded(): Boolean {
        return bottomSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED
    }

    fun expand() {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED)
    }

    /**
     * Returns whatever the adapter reports from replacing the item.
     */
    fun selectOption(item: PaymentOptionDisplayItem): Boolean {
        return optionsAdapter.replaceItem(item)
    }

}
