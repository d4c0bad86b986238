package com.zallatia.dentuicore.utils

import android.view.View
import com.zallatia.dentuicore.util.setOnClickAction

typealias ClickBinder = com.zallatia.dentuicore.util.ClickBinder

fun View.onClick(action: () -> Unit) = setOnClickAction(action)

fun View.setOnClick(action: () -> Unit) = setOnClickAction(action)
