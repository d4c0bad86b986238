/*
 * Bottom-sheet header view that inflates its generated binding into itself, then wires the close
 * button to a single listener. Both constructors inflate before running setup, so the binding
 * exists before any accessor or click handler uses it. The title getter and setter read and write
 * the bound text view directly. Close clicks call whichever listener is set when the click
 * happens, so it can be assigned after construction.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater

import androidx.constraintlayout.widget.ConstraintLayout

import com.zallatia.dentuicore.databinding.DesignSystemBottomSheetHeaderBinding
import com.zallatia.dentuicore.ui.views.style.Body1TextView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron
import com.zallatia.dentuicore.util.setOnSingleClickListener

class DesignSystemBottomSheetHeaderView : ConstraintLayout {
    interface BottomSheetHeaderListener {
        fun onCloseButtonClicked()
    }

    var listener: BottomSheetHeaderListener? = null

    /**
     * Assigned in both constructors before postLayoutInitialize, so the getters below never meet
     * it uninitialized.
     */
    private lateinit var binding: DesignSystemBottomSheetHeaderBinding

    private val titleTextView: Body1TextView
        get() = binding.designSystemBottomSheetTitleTextView

    val closeButton: RedTextButtonNoChevron
        get() = binding.designSystemBottomSheetCloseButton

    constructor(context: Context) : super(context) {
        binding = DesignSystemBottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        binding = DesignSystemBottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this)
        postLayoutInitialize()
    }

    private fun postLayoutInitialize() {
        bindViews()
        setupControls()
    }

    private fun bindViews() {

    }

    private fun setupControls() {
        closeButton.setOnSingleClickListener {
            // With no listener set, the click does nothing.
            listener?.onCloseButtonClicked()
        }
    }

    fun setTitleText(title: String) {
        titleTextView.text = title
    }

    fun getTitleText(): String {
        return titleTextView.text.toString()
    }
}
