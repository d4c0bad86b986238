/*
 * Restarts auto-sizing for each new text. The view first jumps to the maximum auto-size text size,
 * then sets the text. On a later turn of the message loop it reapplies uniform auto-sizing using
 * the bounds captured at construction.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import kotlin.math.max

class DentAutoSizeTextView : DentTextView {

//region Properties: Private

    private val minTextSize = TextViewCompat.getAutoSizeMinTextSize(this)
    /**
     * The bounds are read once, after the base constructor has processed the XML attributes. Later
     * changes to the auto-size configuration are not picked up. The step granularity is kept at 1
     * or more.
     */
    private val maxTextSize = TextViewCompat.getAutoSizeMaxTextSize(this)
    private val stepSize = max(1, TextViewCompat.getAutoSizeStepGranularity(this))
    /**
     * Stays false while the base constructor runs, before the bounds above are captured.
     */
    private var isConstructed = true

//endregion

//region Constructors

    constructor(

        context: Context,
        attrs: AttributeSet?

    ) : super(context, attrs)

//endregion

    private fun applyAutoSize() {

        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            this,
            minTextSize,
            maxTextSize,
            stepSize,
            TypedValue.COMPLEX_UNIT_PX
        )
    }

    private fun initAutoSize() {

        prepareAutoSize()
        finishAutoSize()
    }

    //region Overrides

    override fun onFinishInflate() {
        super.onFinishInflate()
        initAutoSize()
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {

        // Text set by the base constructor goes straight through, since using the bounds at that
        // point would apply zero sizes.
        if (!isConstructed) {
            super.setText(text, type)
            return
        }

        // Auto-size is turned off first so that it cannot override the explicit size set next. The
        // posted call turns it back on once the new text is in place.
        disableAutoSize()

        setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            maxTextSize.toFloat()
        )

        super.setText(text, type)

        post {
            applyAutoSize()
        }
    }

    private fun disableAutoSize() {
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_NONE)
    }

    private fun finishAutoSize() = Unit

    private fun prepareAutoSize() = Unit

//endregion

}
