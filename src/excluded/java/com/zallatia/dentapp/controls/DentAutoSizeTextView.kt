/*
 * A text view that restarts auto-sizing from its largest size each time its text is set. The size
 * bounds are read once, after the base constructor has run. setText turns auto-sizing off, applies
 * the maximum size in pixels and stores the text, then posts the call that restores uniform
 * auto-sizing.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView

import androidx.core.widget.TextViewCompat

class DentAutoSizeTextView(context: Context?, attrs: AttributeSet?) : DentTextView(context, attrs) {
    private val autoSizeMinTextSize: Int = TextViewCompat.getAutoSizeMinTextSize(this)

    private val autoSizeMaxTextSize: Int = TextViewCompat.getAutoSizeMaxTextSize(this)

    /**
     * Forced to at least 1 so the step handed back when auto-sizing is restored is always
     * positive.
     */
    private val autoSizeStepGranularity: Int = TextViewCompat.getAutoSizeStepGranularity(this).coerceAtLeast(1)

    /**
     * Stays false while the base constructor runs, before the bounds above are captured.
     */
    private var isConstructed: Boolean = true

    override fun onFinishInflate() {
        super.onFinishInflate()
        initAutoSize()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // While the base constructor runs, this flag and the bounds still hold default values, so
        // any text set then passes straight through.
        if (!isConstructed) {
            super.setText(text, type)
            return
        }
        // Start from the largest size and let auto-sizing shrink the new text after layout
        resetAutoSize()
        setTextSize(TypedValue.COMPLEX_UNIT_PX, autoSizeMaxTextSize.toFloat())
        super.setText(text, type)
        post(::enableAutoSizing)
    }

    private fun initAutoSize() {
        prepareLayout()
        finishLayout()
    }

    private fun prepareLayout() {
    }

    private fun finishLayout() {
    }

    private fun resetAutoSize() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    private fun enableAutoSizing() {
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, autoSizeMinTextSize, autoSizeMaxTextSize, autoSizeStepGranularity, TypedValue.COMPLEX_UNIT_PX)
    }
}
