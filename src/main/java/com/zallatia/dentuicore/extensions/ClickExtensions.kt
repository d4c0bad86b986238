package com.zallatia.dentuicore.extensions

import android.view.View
import com.zallatia.dentuicore.util.setOnClickAction

fun View.bindClick(action: () -> Unit) = setOnClickAction(action)

fun View.onClick(action: () -> Unit) = setOnClickAction(action)
