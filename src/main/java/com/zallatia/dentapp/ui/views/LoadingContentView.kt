/*
 * A constraint layout that, when built from code, inflates the loading content layout into itself
 * through the generated binding, passing this view as the parent.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.LoadingContentBinding

class LoadingContentView: ConstraintLayout {
    /**
     * [LoadingContentBinding] used to bind views
     */
    private lateinit var binding: LoadingContentBinding

    constructor(context: Context) : super(context) {
        initialize()
    }

    private fun initialize() {
        inflateBinding()
    }

    private fun inflateBinding() {
        binding = LoadingContentBinding.inflate(LayoutInflater.from(context), this)
    }
}
