/*
 * Shows a title and an amount in two child text views of the inflated layout and exposes each as a
 * string property. The child views are looked up once in onFinishInflate, so both properties work
 * only after inflation has finished.
 */
package com.zallatia.dentapp.ui.packagebrowser

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageItemTotalDentsBarView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface Listener

    var viewListener: PackageItemTotalDentsBarView.Listener? = null

    private lateinit var titleTextView: DentTextView
    private lateinit var amountTextView: DentTextView

    /**
     * Reading or writing before onFinishInflate throws, because the lateinit text views are still
     * unassigned.
     */
    var titleText: String
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    var amountText: String
        get() = amountTextView.text.toString()
        set(value) {
            amountTextView.text = value
        }

    private fun bindViews() {
        titleTextView = findViewById(R.id.total_dents_title_text_view)
        amountTextView = findViewById(R.id.total_dents_amount_text_view)
    }

    private fun initViews() {
        bindViews()
        onViewsReady()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun onViewsReady() {
        // Add here further actions after the views have been initialized
    }
}
