/*
 * Holds a single text line for a headline cell. onFinishInflate looks up the inner text view by
 * id, and the text property reads and writes it directly, so text must not be touched before
 * inflation finishes.
 */
package com.zallatia.dentapp.ui.packagetrading

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class PackageTradingHeadlineView @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    private lateinit var textView: DentTextView

    private fun bindViews() {
        textView = findViewById(R.id.textView)
    }

    private fun setupListeners() {
    }

    private fun setupViews() {
        bindViews()
        setupListeners()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    /**
     * The getter converts the shown CharSequence to a String.
     */
    var text: String
        get() = textView.text.toString()
        set(value) {
            textView.text = value
        }

}
