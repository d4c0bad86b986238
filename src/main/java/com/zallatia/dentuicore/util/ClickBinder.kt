package com.zallatia.dentuicore.util

import android.view.View

/** Binds a single-click action (see [setOnSingleClickListener]) to a view. */
object ClickBinder {

    fun setClickListener(view: View, action: () -> Unit) = view.setOnClickAction(action)

    fun bind(view: View, action: () -> Unit) = view.setOnClickAction(action)
}

fun View.setOnClickAction(action: () -> Unit) = setOnSingleClickListener { action() }
