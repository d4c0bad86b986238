/*
 * Holds the headline above the listing items, with a see-all button. After inflation the button's
 * single-click handler forwards to viewListener, and with no listener set a tap does nothing.
 */
package com.zallatia.dentuicore.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.databinding.ViewPackageSaleHeaderListingHeadlineBinding
import com.zallatia.dentuicore.ui.views.style.WhiteTextButtonNoChevron

class PackageSaleHeaderListingHeadlineView : ConstraintLayout {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    private lateinit var binding: ViewPackageSaleHeaderListingHeadlineBinding
    interface ClickListener {
        fun onClick()
    }
    var viewListener: ClickListener? = null
    private val seeAllListingsButton: WhiteTextButtonNoChevron get() = binding.seeAllButton

    private fun initialize() {
        bindViews()
        setupSeeAllClickListener()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initialize()
    }

    private fun bindViews() {
        binding = ViewPackageSaleHeaderListingHeadlineBinding.bind(this)
    }

    private fun setupSeeAllClickListener() {
        // The listener is read at tap time, so it can be assigned or replaced any time after
        // setup.
        seeAllListingsButton.setOnSingleClickListener {
            viewListener?.onClick()
        }
    }
}
