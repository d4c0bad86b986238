/*
 * Root view of the cancel-sale dialog. After inflation it binds the description text and two
 * buttons. Delete taps are forwarded to viewListener as onCancelSale, and continue taps as
 * onContinueSelling. The text is set from outside through setDescription.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import app.support.setOnSingleClickListener as setOnClickAction

class PackageTradingCancelSaleDialogView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface Listener {

        fun onContinueSelling()

        fun onCancelSale()

    }


    private lateinit var descriptionView: DentTextView

    private lateinit var deleteButton: View
    private lateinit var continueButton: View

    /**
     * Taps made while no listener is set are ignored.
     */
    var viewListener: Listener? = null


    //
    // Public
    //

    fun setDescription(description: String) {
        descriptionView.text = description
    }

    fun getDescription(): String {
        return descriptionView.text.toString()
    }


    //
    // | View |
    //

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Runs once the children are inflated, so the findViewById lookups can find them.
        setupViews()
    }


    //
    // | Setup |
    //

    private fun setupViews() {
        bindViews()
        setupClickListeners()
    }

    private fun bindViews() {
        descriptionView = findViewById(R.id.descriptionView)

        deleteButton = findViewById(R.id.deleteButton)
        continueButton = findViewById(R.id.continueButton)
    }

    private fun setupClickListeners() {
        deleteButton.setOnClickAction {
            viewListener?.onCancelSale()
        }
        continueButton.setOnClickAction {
            viewListener?.onContinueSelling()
        }
    }

}
