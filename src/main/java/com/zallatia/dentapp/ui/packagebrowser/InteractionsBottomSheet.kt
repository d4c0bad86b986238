/*
 * Shows a list of tappable options inside a hideable bottom sheet and reports taps and sheet
 * motion to one listener. Each addOption call wraps its arguments in an Item, adds a
 * PackageInteractionView row for it and records the Item, so rows and items stay in the same
 * order. After inflation, the sheet starts hidden and a callback forwards each slide and state
 * change to viewListener.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.google.android.material.bottomsheet.BottomSheetBehavior

class InteractionsBottomSheet(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(
    context,
    attrs
) {

    /**
     * The behaviour is looked up from this view's layout params only on first use.
     * BottomSheetBehavior.from throws unless the view sits in a CoordinatorLayout with a
     * bottom-sheet behaviour. With a peek height of zero, the collapsed state shows none of the
     * sheet.
     */
    private val bottomSheetBehaviorDelegate = lazy {
        @Suppress("UNCHECKED_CAST")
        BottomSheetBehavior.from(this).apply {
            peekHeight = 0
            setHideable(true)
        }
    }

    private val bottomSheetBehavior: BottomSheetBehavior<InteractionsBottomSheet> by bottomSheetBehaviorDelegate

    private val items = mutableListOf<Item>()

    fun expand() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    fun collapse() {
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    fun isExpanded(): Boolean {
        return bottomSheetBehavior.state == BottomSheetBehavior.STATE_EXPANDED
    }

    val hasOptions: Boolean
        get() = items.isNotEmpty()

    val hasOneOption: Boolean
        get() = items.size == 1

    var viewListener: Listener? = null

    fun addOption(
        id: Int,
        textId: Int,
        imageId: Int,
        data: Any? = null
    ) {
        addOptionView(
            Item(
                id,
                textId,
                imageId,
                data
            )
        )
    }

    /**
     * Clears the recorded items and the rows together, so hasOptions and hasOneOption match what
     * is shown.
     */
    fun clearOptions() {
        items.clear()
        removeAllViews()
    }

    /**
     * Needs at least one option, because first() throws NoSuchElementException on an empty list.
     */
    fun notifySingleOption() {
        viewListener?.onItemSelected(items.first())
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupSheet()
    }

    private fun setupSheet() {
        setupViews()
        setupBottomSheetCallback()
    }

    private fun setupViews() {
    }

    private fun setupBottomSheetCallback() {
        // Hidden is the starting state, so the sheet stays off screen until expand is called.
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_HIDDEN
        bottomSheetBehavior.setBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(
                bottomSheet: View,
                slideOffset: Float
            ) {
                viewListener?.onBottomSheetSlide(
                    bottomSheet,
                    slideOffset
                )
            }

            override fun onStateChanged(
                bottomSheet: View,
                newState: Int
            ) {
                viewListener?.onBottomSheetStateChanged(
                    bottomSheet,
                    newState
                )
            }
        })
    }

    private fun addOptionView(
        item: Item
    ) {
        val optionView = createOptionView(item)
        addView(optionView)
        // viewListener is read at tap time, so a listener set after addOption still gets the tap.
        optionView.setOnClickListener {
            viewListener?.onItemSelected(item)
        }
        items += item
    }

    private fun createOptionView(item: Item): PackageInteractionView {
        return PackageInteractionView(context, null).apply {
            this.item = item
        }
    }

    data class Item(
        val id: Int,
        val textRes: Int,
        val iconRes: Int,
        val data: Any? = null
    )

    interface Listener {
        fun onItemSelected(item: Item)
        fun onBottomSheetSlide(
            bottomSheet: View,
            slideOffset: Float
        )

        fun onBottomSheetStateChanged(
            bottomSheet: View,
            newState: Int
        )
    }
}
