/*
 * A compound view that shows a hint above a value split into two parts. valueText and unitText
 * read and write the left and right texts of a DentTwoValuesTextView in the inflated layout.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentuicore.ui.views.DentTextView
import app.binding.EsimPackageTradingDataValueBinding

class EsimPackageTradingDataValueView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private val binding: EsimPackageTradingDataValueBinding

    private val esimPackageTradingDataHintTextView: DentTextView
        get() = binding.esimPackageTradingDataHintTextView
    private val esimPackageTradingDataValueTextView: DentTwoValuesTextView
        get() = binding.esimPackageTradingDataValueTextView

    /**
     * For example, setting valueText to "5" and unitText to "GB" shows those strings as the left
     * and right halves of the value text view.
     */
    var valueText: String
        get() = esimPackageTradingDataValueTextView.leftText
        set(value) { esimPackageTradingDataValueTextView.leftText = value }

    var unitText: String
        get() = esimPackageTradingDataValueTextView.rightText
        set(value) { esimPackageTradingDataValueTextView.rightText = value }

    init {
        // The layout is attached to this view during init, so the binding and the two text
        // properties work as soon as construction finishes.
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = EsimPackageTradingDataValueBinding.inflate(inflater, this, true)

        initViews()
    }

    private fun initViews() {
        setupHintView()
        setupValueView()
    }

    private fun setupHintView() {
    }

    private fun setupValueView() {
    }
}
