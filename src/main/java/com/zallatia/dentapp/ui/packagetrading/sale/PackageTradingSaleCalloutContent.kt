/*
 * A ConstraintLayout that binds a two-value text view and a title text view once its children are
 * inflated, then writes caller-supplied strings into them. setValues puts the value on the left
 * and the unit on the right, and title reads or replaces the title text.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTwoValuesTextView
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingSaleCalloutContent(context: Context, attrs: AttributeSet?): ConstraintLayout(context, attrs) {
    // region Views
    private lateinit var valuesTextView: DentTwoValuesTextView
    private lateinit var titleTextView: DentTextView
    // endregion

    // region Private methods
    private fun initViews() {
        findViews()
        setUpViews()
    }

    private fun findViews() {
        valuesTextView = findViewById(R.id.trading_size_callout_values)
        titleTextView = findViewById(R.id.trading_size_callout_title)
    }

    private fun setUpViews() {
    }
    // endregion

    // region Public methods
    fun setValues(value: String, unit: String) {
        valuesTextView.leftText = value
        valuesTextView.rightText = unit
    }
    // endregion

    // region Layout

    override fun onFinishInflate() {
        super.onFinishInflate()
        // Both lateinit views are assigned here, so setValues and title can only be used after
        // inflation finishes; earlier calls would throw.
        initViews()
    }

    // endregion

    // region Listener

    interface Listener {

    }

    var viewListener: Listener? = null

    // endregion

    // region Getter / Setter
    var title: String?
        get() = titleTextView.text.toString()
        set(value) {
            // A null title is passed straight to the text view rather than being skipped.
            titleTextView.text = value
        }
    // endregion
}
