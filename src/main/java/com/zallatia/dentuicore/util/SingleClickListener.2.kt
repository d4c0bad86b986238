package com.zallatia.dentuicore.util

import android.view.View

/**
 * Wraps onClick in SingleClickListener and installs it, replacing any click listener already set
 * on the view.
 */
fun View.setOnSingleClickListener(onClick: (View) -> Unit) {
    val safeClickListener = SingleClickListener {
        onClick(it)
    }
    setOnClickListener(safeClickListener)
}
