/*
 * A sheet header with a title and a close button. It inflates its binding into itself at
 * construction and passes close clicks on to a CloseListener.
 */
package com.zallatia.dentuicore.ui.views.designsystembottomsheet

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.views.style.Body1TextView
import com.zallatia.dentuicore.ui.views.style.RedTextButtonNoChevron

class TitledSheetView(context: Context) : ConstraintLayout(context) {
    /**
     * Initialized before the init block below, which needs closeButton; passing this as the parent
     * attaches the inflated layout to this view.
     */
    private var binding = com.zallatia.dentuicore.databinding.DesignSystemBottomSheetHeaderBinding.inflate(LayoutInflater.from(context), this)

    var listener: CloseListener? = null

    init {
        init()
    }

    private fun init() {
        initViews()
        setupListeners()
    }

    private fun initViews() {
    }

    private fun setupListeners() {
        // listener is read at click time, so it can be set after construction.
        closeButton.setOnSingleClickListener { listener?.onCloseClicked() }
    }

    /**
     * Reads and writes the displayed text directly, so no copy of the title is kept apart from the
     * view.
     */
    var titleText: String
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    private val titleTextView: Body1TextView
        get() = binding.designSystemBottomSheetTitleTextView

    val closeButton: RedTextButtonNoChevron
        get() = binding.designSystemBottomSheetCloseButton

    interface CloseListener {
        fun onCloseClicked()
    }
}
