/*
 * Custom layout that wraps the marketplace sell button and passes its taps to an optional
 * viewListener. The binding is created in onFinishInflate. Because binding is lateinit, reading
 * container or sellButton before inflation finishes throws.
 */
package com.zallatia.dentapp.ui.marketplace

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.MarketplaceHeaderSellButtonBinding
import com.zallatia.dentuicore.ui.views.style.SecondaryButtonLarge

class MarketplaceHeaderSellButtonView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var binding: MarketplaceHeaderSellButtonBinding
    var viewListener: Listener? = null

    private val container: ConstraintLayout
        get() = binding.headerSellButtonView

    private val sellButton: SecondaryButtonLarge
        get() = binding.sellButton

    interface Listener {
        fun onSellButtonClicked()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        setupViews()
    }

    //region Views

    private fun setupViews() {
        bindViews()
        setupClickListener()
    }

    private fun bindViews() {
        binding = MarketplaceHeaderSellButtonBinding.bind(this)
    }

    private fun setupClickListener() {
        sellButton.setOnClickListener { handleSellClick(it) }
    }

    private fun handleSellClick(view: View) {
        // Does nothing while viewListener is null. The tapped view is ignored.
        viewListener?.onSellButtonClicked()
    }

    //endregion
}
