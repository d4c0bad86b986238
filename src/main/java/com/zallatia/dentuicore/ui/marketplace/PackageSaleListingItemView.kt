/*
 * A list row for a package sale that shows amount, price, expiration and creation text, a bottom
 * divider and a checkbox column used to pick rows for deletion. The text properties write straight
 * into their bound views. lastElementInList and selectedForDeletion return early when the value is
 * unchanged, and otherwise refresh the divider or the checkbox and background colour. The binding
 * is created only in onFinishInflate, so the view must be inflated from XML before any property or
 * setupWithViewModel is used, or the lateinit binding throws. Taps on the row and on the checkbox
 * both go to Listener.onClick.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.CheckBox
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.zallatia.dentuicore.ui.views.style.CaptionTextView
import com.zallatia.dentuicore.ui.views.style.Number1TextView
import com.zallatia.dentuicore.ui.views.style.Number2TextView
import com.zallatia.dentuicore.databinding.ViewPackageSaleListingItemBinding
import com.zallatia.dentapp.R
import app.esim.selection.PackageSaleSummary
import app.duration.ViewAnimator

class PackageSaleListingItemView(context: Context, attrs: AttributeSet?) :
    ConstraintLayout(context, attrs) {

    /**
     * Whether the checkbox column is expanded; setShowCheckbox changes it with animation, while
     * setupWithViewModel changes it without animation.
     */
    private var showCheckbox = false
    var amountText: String? = null
        set(value) {
            field = value
            amountTextView.text = value
        }
    var expirationTimeText: String? = null
        set(value) {
            field = value
            expirationTimeTextView.text = value
        }
    var priceText: String? = null
        set(value) {
            field = value
            priceTextView.text = value
        }
    var creationTimeText: String? = null
        set(value) {
            field = value
            creationTimeTextView.text = value
        }
    var lastElementInList: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateBottomDivider()
        }
    /**
     * The early return skips recolouring when the same value is set again, for example when
     * setupWithViewModel is called repeatedly with unchanged data.
     */
    var selectedForDeletion: Boolean = false
        set(value) {
            if (field == value) return
            field = value
            updateCheckboxState()
        }

    // Lateinit for view binding and listener
    private lateinit var binding: ViewPackageSaleListingItemBinding
    var viewListener: Listener? = null

    // View getters (binding provides references)
    private val amountTextView: Number1TextView get() = binding.amountTextView
    private val priceTextView: Number2TextView get() = binding.priceTextView
    private val expirationTimeTextView: CaptionTextView get() = binding.expirationTimeTextView
    private val creationTimeTextView: CaptionTextView get() = binding.creationTimeTextView
    private val bottomDivider: View get() = binding.bottomDivider
    private val checkbox: CheckBox get() = binding.checkbox
    private val checkBoxLayout: ConstraintLayout get() = binding.checkboxLayout
    val cellForeground: ConstraintLayout get() = binding.cellForeground

    private fun updateBottomDivider() {
        // INVISIBLE rather than GONE keeps the divider's space in the layout, so only its drawing
        // is suppressed on the last row.
        bottomDivider.visibility = if (lastElementInList) View.INVISIBLE else View.VISIBLE
    }

    /**
     * Keeps the checkbox tick and the foreground colour in step: checked rows use
     * listing_selected_background and unchecked rows use listing_background.
     */
    private fun updateCheckboxState() {
        if (selectedForDeletion) {
            checkbox.isChecked = true
            cellForeground.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.listing_selected_background
                )
            )

        } else {
            checkbox.isChecked = false
            cellForeground.setBackgroundColor(
                ContextCompat.getColor(
                    context, R.color.listing_background
                )
            )
        }
    }

    private fun initViews() {
        bindLayout()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The row and the checkbox report the same onClick with no argument, so the listener
        // cannot tell which one was tapped and decides on its own what a tap means.
        binding.root.setOnClickListener { viewListener?.onClick() }
        checkbox.setOnClickListener { viewListener?.onClick() }
    }

    // Applies the checkbox column width and alpha for the current state without animation
    private fun updateCheckboxLayout() {
        checkBoxLayout.layoutParams.width = getCheckboxLayoutWidth()
        checkbox.alpha = getCheckboxAlpha()
    }

    private fun getCheckboxLayoutWidth(): Int {
        return if (showCheckbox) {
            context.resources.getDimensionPixelSize(R.dimen.checkbox_column_width_visible)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.checkbox_column_width_hidden)
        }
    }

    fun setShowCheckbox(showCheckbox: Boolean) {
        // Returns early when unchanged so repeated calls don't restart the animations; the alpha
        // uses 100L against 300L for the width, so the checkbox fades in or out well before the
        // column finishes resizing.
        if (this.showCheckbox == showCheckbox) return
        this.showCheckbox = showCheckbox
        ViewAnimator.animateWidth(checkBoxLayout, getCheckboxLayoutWidth(), 300L)
        ViewAnimator.animateAlpha(checkbox, getCheckboxAlpha(), 100L)
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    /**
     * Fills the row from a PackageSaleSummary: title goes to amountText, priceLabel to
     * expirationTimeText, subtitle to priceText, listedTimeLabel to creationTimeText, promoted to
     * lastElementInList, sold to selectedForDeletion and selected to showCheckbox.
     */
    fun setupWithViewModel(viewModel: PackageSaleSummary) {
        this.amountText = viewModel.title
        this.expirationTimeText = viewModel.priceLabel
        this.priceText = viewModel.subtitle
        this.creationTimeText = viewModel.listedTimeLabel
        this.lastElementInList = viewModel.promoted
        this.selectedForDeletion = viewModel.sold
        // Writes the field directly instead of calling setShowCheckbox, so binding data never
        // animates; updateCheckboxLayout then applies the matching width and alpha at once.
        this.showCheckbox = viewModel.selected

        updateCheckboxLayout()
    }

    private fun getCheckboxAlpha(): Float {
        // Alpha is all or nothing: 1 when the column is shown and 0 when it is hidden, so at rest
        // the checkbox is never partly visible.
        return if (showCheckbox) 1f else 0f
    }

    private fun bindLayout() {
        // Binds to this view itself rather than inflating a new layout, because the layout's
        // children are already attached by the time onFinishInflate runs.
        binding = ViewPackageSaleListingItemBinding.bind(this)
    }

    // Listener interface
    interface Listener {
        fun onClick()
    }
}
