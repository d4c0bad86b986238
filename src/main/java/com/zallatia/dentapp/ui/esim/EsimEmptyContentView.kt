/*
 * Inflates the empty-state layout into itself through a generated view binding, right at
 * construction time. It keeps private accessors for the headline and body text views.
 */
package com.zallatia.dentapp.ui.esim

import android.content.Context
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.EsimEmptyContentBinding
import com.zallatia.dentuicore.ui.views.style.Body2TextView
import com.zallatia.dentuicore.ui.views.style.Headline3TextView

internal class EsimEmptyContentView(context: Context) : ConstraintLayout(context) {
    private lateinit var binding: EsimEmptyContentBinding

    init {
        setupViews()
    }

    private fun inflateBinding() {
        binding = EsimEmptyContentBinding.inflate(LayoutInflater.from(context), this)
    }

    private fun setupViews() {
        inflateBinding()
        setupListeners()
    }

    private fun setupListeners() {
    }

    /**
     * These getters read through binding, so they only work after init has run inflateBinding.
     */
    private val headlineTextView: Headline3TextView
        get() = binding.headlineText

    private val bodyTextView: Body2TextView
        get() = binding.bodyText
}
