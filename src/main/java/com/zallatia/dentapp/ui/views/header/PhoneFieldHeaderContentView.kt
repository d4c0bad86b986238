/*
 * A header content view that inflates its own layout and passes taps on the import image and on
 * the placeholder text to a Listener.
 */
package com.zallatia.dentapp.ui.views.header

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.databinding.ViewPhoneFieldHeaderContentBinding
import app.support.setOnSingleClickListener

class PhoneFieldHeaderContentView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(
    context,
    attrs
) {

    interface Listener {
        fun onImageClick()
        fun onPlaceholderClick()
    }

    /**
     * Inflating with this as parent attaches the layout's root to this view. Because it is
     * declared before init, the binding is ready when initControls runs.
     */
    private val binding = ViewPhoneFieldHeaderContentBinding.inflate(LayoutInflater.from(context), this)

    private val imageViewImport get() = binding.imageViewImport

    private val textViewPlaceholder get() = binding.textViewPlaceholder

    var viewListener: Listener? = null

    init {
        initControls()
    }

    private fun initControls() {
        setupControls()
    }

    private fun setupControls() {
        // Both handlers read viewListener when tapped, so it can be set after construction; while
        // it is null, taps are ignored.
        imageViewImport.setOnSingleClickListener { viewListener?.onImageClick() }
        textViewPlaceholder.setOnSingleClickListener { viewListener?.onPlaceholderClick() }
    }
}
