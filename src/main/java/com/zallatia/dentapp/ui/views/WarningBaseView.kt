package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Base of the warning dialogs' content views: subclasses report their continue button to [viewListener]. */
open class WarningBaseView(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    interface Listener {
        fun onContinueClick()
    }

    var viewListener: Listener? = null
        private set

    @JvmName("setListener")
    fun setViewListener(listener: Listener?) {
        viewListener = listener
    }
}
