/*
 * A close-button view that inflates its own layout in init and attaches it to itself. It then
 * reports taps anywhere on the view through Listener.onCloseClicked. Because inflation happens in
 * init, the view is ready right after construction.
 */
package com.zallatia.dentapp.ui.news

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import app.binding.NewsCloseButtonBinding
import app.support.setOnSingleClickListener

class NewsCloseButtonView(
    context: Context,
    attrs: AttributeSet?,
) : ConstraintLayout(context, attrs) {


    interface Listener {
        fun onCloseClicked()
    }


    private lateinit var binding: NewsCloseButtonBinding

    var viewListener: Listener? = null



    private fun bindViews() {
        binding = NewsCloseButtonBinding.bind(this)
    }

    private fun setupControls() {
        // The handler is registered on the whole view, and a tap with no listener set is ignored.
        setOnSingleClickListener {
            viewListener?.onCloseClicked()
        }
    }

    private fun initialize() {
        bindViews()
        setupControls()
    }



    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        binding = NewsCloseButtonBinding.inflate(inflater, this, true)

        initialize()
    }
}
