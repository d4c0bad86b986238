package com.zallatia.dentapp.util

import android.view.View
import com.zallatia.dentuicore.util.setOnClickAction

object ViewClickBinder {

    /** A single click runs [onClick]; a long click runs [onLongClick]. */
    fun bindClickListener(view: View, onClick: () -> Unit, onLongClick: () -> Unit) {
        view.setOnClickAction(onClick)
        view.setOnLongClickListener {
            onLongClick()
            true
        }
    }
}
