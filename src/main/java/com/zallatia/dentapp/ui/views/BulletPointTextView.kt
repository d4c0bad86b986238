/*
 * Inflates a bullet-point layout into itself, binds it, and pushes contentText into the bound text
 * view each time the property is set.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.IconTextBinding
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.style.Body2TextView

class BulletPointTextView(context: Context) : ConstraintLayout(context) {

    private lateinit var binding: IconTextBinding

    private val contentTextView: Body2TextView get() = binding.contentTextView

    var contentText: String? = null
        set(value) {
            field = value
            contentTextView.text = value
        }

    init {
        inflate(context, R.layout.view_bullet_point_text, this)
        // Binding must follow inflate so IconTextBinding.bind finds the inflated children;
        // contentTextView reads the lateinit binding on every access.
        setUp()
    }

    private fun bindBinding() {
        binding = IconTextBinding.bind(this)
    }

    private fun setUp() {
        bindBinding()
    }
}
