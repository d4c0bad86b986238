/*
 * Shows a list of selectable items inside a LinearLayout that acts as a Material bottom sheet, and
 * reports item selections, slides and state changes to one ItemListener. Each inserted Item gets
 * its own InteractionItemView child and is recorded in items, so the children and the list stay in
 * step until clear empties both. The behavior is looked up lazily and configured each time the
 * view is attached to a window, which hides the sheet and registers the callback. expand, collapse
 * and isExpanded all go through that behavior, so the sheet's layout params must already hold a
 * BottomSheetBehavior when any of them first runs.
 */
package com.zallatia.dentuicore.ui.views.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.support.setOnSingleClickListener
import app.ui.InteractionItemView
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Bottom sheet listing interaction items the user can select
 *
 * @param [context] a [Context] instance
 * @param [attrs] an [AttributeSet] instance
 *
 */
open class InteractionsBottomSheet(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    var viewListener: ItemListener? = null

    /**
     * Resolved once from the layout params, and BottomSheetBehavior.from throws when they hold no
     * BottomSheetBehavior; with peekHeight 0 the collapsed state shows no part of the sheet.
     */
    private val behaviorLazy = lazy {
        BottomSheetBehavior.from<InteractionsBottomSheet>(this).apply {
            peekHeight = 0
            isHideable = true
            isFitToContents = true
        }
    }
    /**
     * viewListener is read on every event, so a listener set or replaced after setup still
     * receives slides and state changes.
     */
    private val callbackLazy = lazy {
        object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                viewListener?.onSlide(bottomSheet, slideOffset)
            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                viewListener?.onStateChanged(bottomSheet, newState)
            }
        }
    }
    private val items = mutableListOf<Item>()

    private val bottomSheetBehavior by behaviorLazy
    private val bottomSheetCallback by callbackLazy
    /**
     * Both flags count only items added through insertItem, not other children of the layout.
     */
    val hasOneOption get() = items.size == 1
    val hasOptions get() = items.isNotEmpty()

    private fun createItemView(item: Item) = InteractionItemView(context, null).apply {
        this.item = item
    }

    /**
     * The click closure captures this exact Item, so the listener gets the same instance that sits
     * in items.
     */
    private fun addItemView(item: Item) {
        val view = createItemView(item)
        addView(view)
        view.setOnSingleClickListener { viewListener?.onItemSelected(item) }
        items.add(item)
    }

    private fun setUp() {
        onSetupStart()
        setupBottomSheet()
    }

    private fun onSetupStart() {}

    /**
     * removeAllViews drops every child, including any added to the layout by other means.
     */
    fun clear() {
        items.clear()
        removeAllViews()
    }

    /**
     * Items are appended in call order, and a repeated id is not rejected.
     */
    fun insertItem(id: Int, textRes: Int, iconRes: Int? = null, data: Any? = null) =
        addItemView(Item(id, textRes, iconRes, data))

    protected open fun prepareForExpand() {}

    /**
     * Runs on every attach, so a re-attached sheet starts hidden again; overrides must call super
     * to keep the hidden start and the forwarded callbacks.
     */
    protected open fun setupBottomSheet() {
        bottomSheetBehavior.apply {
            state = BottomSheetBehavior.STATE_HIDDEN
            addBottomSheetCallback(bottomSheetCallback)
        }
    }

    /**
     * prepareForExpand runs before the state change, so a subclass can adjust items before the
     * sheet opens.
     */
    fun expand() {
        prepareForExpand()
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    // The behaviour exists only once the sheet sits in its CoordinatorLayout, after inflation.
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setUp()
    }

    fun collapse() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun isExpanded() = bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED

    /**
     * items.first() throws NoSuchElementException when nothing was inserted, so check hasOptions
     * first.
     */
    fun selectFirstItem() {
        viewListener?.onItemSelected(items.first())
    }

    /**
     * As a data class, two Items are equal only when the id, text, icon and data all match.
     */
    data class Item(val id: Int, val textRes: Int, val iconRes: Int?, val data: Any?)

    interface ItemListener {
        fun onItemSelected(item: Item)
        fun onStateChanged(bottomSheet: View, newState: Int)
        fun onSlide(bottomSheet: View, slideOffset: Float)
    }

}
