package com.zallatia.dentuicore.util

import android.view.View
import app.support.setOnSingleClickListener

/**
 * Binds a click action to a view, dropping repeated clicks as [setOnSingleClickListener] does.
 */
object ClickBinder {

    fun bind(view: View, onClick: (View) -> Unit) = view.setOnSingleClickListener(onClick)

    fun setClickListener(view: View, onClick: (View) -> Unit) = bind(view, onClick)
}
