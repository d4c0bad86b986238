/*
 * Shows borderView only when the scrolled child plus vertical padding is taller than this view,
 * that is, when the content can scroll. The check runs once, on the first pre-draw after inflation
 * when sizes are known, so later size changes don't update the border.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ScrollView
import androidx.core.view.children
import app.duration.DimensionUtils

class DentScrollView : ScrollView {
    var borderView: View? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    private fun hasOverflow(): Boolean {
        val guardScrollView = children.firstOrNull() ?: return false
        // With no child the result is false; with height 500, child 480 and padding 16 and 16, 512
        // exceeds 500, so the border shows.
        return height < guardScrollView.height + paddingTop + paddingBottom
    }

    private fun updateBorder() {
        borderView?.let { DimensionUtils.setVisible(it, hasOverflow()) }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                viewTreeObserver.removeOnPreDrawListener(this)
                updateBorder()
                return true
            }
        })
    }
}
