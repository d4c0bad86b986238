/*
 * Renders one filter row with a radio icon, a primary text, an optional secondary text and a
 * bottom divider. The view binding is created in onFinishInflate, so the selection and text
 * setters, which write straight into the bound views, may only be used after inflation. bind fills
 * every part at once from a FilterOption. Taps on the row or on the radio button both report
 * onItemClicked to listener, which leaves any change of selection to the caller.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.binding.PackageTradingFilterSelectionBinding
import app.support.setOnSingleClickListener
import com.zallatia.dentapp.R
import com.zallatia.dentcore.model.filter.FilterOption

class PackageTradingFilterSelectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?
) :
    ConstraintLayout(context, attrs) {

    /**
     * Assigned in onFinishInflate; any setter used before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: PackageTradingFilterSelectionBinding

    var listener: Listener? = null

    /**
     * Every assignment swaps the radio drawable between the active and the default icon, even when
     * the value is unchanged.
     */
    var currentSelection = false
        set(value) {
            field = value
            updateRadioIcon(isSelected = value)
        }

    var primaryText: String? = null
        set(value) {
            field = value
            binding.packageTradingFilterSelectionPrimaryTextView.text = value
        }

    var secondaryText: String? = null
        set(value) {
            field = value
            binding.packageTradingFilterSelectionSecondaryTextView.text = value
            // Hides the secondary line for null or empty text, so a row without detail shows only
            // the primary text.
            setSecondaryTextGone(gone = value == null || value.isEmpty())
        }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun bindViews() {
        binding = PackageTradingFilterSelectionBinding.bind(this)
    }

    private fun setupViews() {
        bindViews()
        setupClickListeners()
    }

    private fun setupClickListeners() {
        // The whole row and the radio button report the same click, so a tap on either is handled
        // alike.
        setOnSingleClickListener {
            listener?.onItemClicked()
        }

        binding.packageTradingFilterSelectionRadioButton.setOnSingleClickListener {
            listener?.onItemClicked()
        }
    }

    private fun setDividerGone(gone: Boolean) {
        if (gone) {
            binding.packageTradingFilterSelectionBottomDivider.visibility = View.GONE
        } else {
            binding.packageTradingFilterSelectionBottomDivider.visibility = View.VISIBLE
        }
    }

    private fun updateRadioIcon(isSelected: Boolean) {

        val radioIcon = if (isSelected) {
            ContextCompat.getDrawable(context, R.drawable.ic_radio_button_active)
        } else {
            ContextCompat.getDrawable(context, R.drawable.ic_radio_button_default)
        }

        binding.packageTradingFilterSelectionRadioButton.setImageDrawable(radioIcon)
    }

    private fun setSecondaryTextGone(gone: Boolean) {
        if (gone) {
            binding.packageTradingFilterSelectionSecondaryTextView.visibility = View.GONE
        } else {
            binding.packageTradingFilterSelectionSecondaryTextView.visibility = View.VISIBLE
        }
    }

    /**
     * Example: bind(option whose detail is "", isSelected = true, isLastItem = true) shows the
     * active icon and hides both the divider and the secondary text. A null filterOption clears
     * both texts and hides the secondary line.
     */
    fun bind(filterOption: FilterOption?, isSelected: Boolean, isLastItem: Boolean) {
        currentSelection = isSelected
        setDividerGone(isLastItem)
        primaryText = filterOption?.name
        secondaryText = filterOption?.detail
    }

    interface Listener {
        fun onItemClicked()
    }
}
