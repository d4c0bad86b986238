/*
 * Draws a tappable add-wallet cell: on creation it outlines the card background with a themed
 * stroke, and it forwards any click on the cell to its listener.
 */
package com.zallatia.dentapp.ui.withdrawal

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.WalletSelectionAddWalletCellBinding
import app.style.ThemeStyles
import com.zallatia.dentapp.R

class WithdrawalWalletSelectionAddWalletCellView(context: Context) : ConstraintLayout(context) {

    interface Listener {
        fun onAddWalletClicked()
    }

    private val binding = WalletSelectionAddWalletCellBinding.inflate(LayoutInflater.from(context), this)
    private val cardLayout: ConstraintLayout get() = binding.cardLayout

    var listener: Listener? = null

    //region Initialisation
    init {
        initViews()
    }

    private fun initViews() {
        applyCardBorder()

        setupClickListener()
    }

    private fun applyCardBorder() {
        // Only a GradientDrawable background can take a stroke, so any other background is left
        // without a border.
        val gradientDrawable = cardLayout.background as? GradientDrawable ?: return

        val widthPixels = context.resources.getDimension(R.dimen.border_width_1point5).toInt()
        // A missing palette color falls back to 0, which gives a fully transparent stroke.
        val color = ThemeStyles.ColorPalette.paletteColor13.color ?: 0
        gradientDrawable.setStroke(widthPixels, color)
    }
    //endregion

    //region Private Methods
    private fun setupClickListener() {
        // The click listener sits on the whole cell rather than just the card, and a null listener
        // makes taps do nothing.
        setOnClickListener {
            notifyAddWalletClicked(it)
        }
    }

    private fun notifyAddWalletClicked(view: View) {
        listener?.onAddWalletClicked()
    }
    //endregion
}
