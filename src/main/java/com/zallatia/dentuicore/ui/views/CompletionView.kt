/*
 * A scrolling completion screen with an image, title, description, optional link and button. The
 * children are bound after inflation, and their clicks go to an optional Listener. showState fills
 * the content from resource ids, and setDescriptionText can change the description alone later.
 */
package com.zallatia.dentuicore.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.ScrollView
import androidx.constraintlayout.widget.ConstraintLayout
import app.duration.DimensionUtils
import app.duration.setTextOrHide
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener

class CompletionView(context: Context?, attrs: AttributeSet?) : ScrollView(context, attrs) {

    /**
     * Only onButtonClick must be implemented. The link and state-shown callbacks default to empty
     * bodies.
     */
    interface Listener {
        fun onLinkClick() {}
        fun onButtonClick()
        fun onStateShown() {}
    }

    private var viewListener: Listener? = null

    /**
     * These fields are lateinit, so calling showState or setDescriptionText before onFinishInflate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var stateLayout: ConstraintLayout
    private lateinit var imageView: ImageView
    private lateinit var titleView: DentTextView
    private lateinit var descriptionView: DentTextView
    private lateinit var linkView: DentTextView
    private lateinit var buttonView: DentButton

    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }

    private fun bindViews() {

        stateLayout = findViewById(R.id.state_view_layout)
        imageView = findViewById(R.id.state_view_image)
        titleView = findViewById(R.id.state_view_title)
        descriptionView = findViewById(R.id.state_view_body)
        linkView = findViewById(R.id.state_view_link)
        buttonView = findViewById(R.id.state_view_button)
    }

    private fun initViews() {

        bindViews()
        setClickListeners()
    }

    private fun setClickListeners() {

        // The listener is read on each click, so a listener set after inflation still receives
        // clicks. With no listener set, a click does nothing.
        linkView.setOnSingleClickListener {
            viewListener?.onLinkClick()
        }

        buttonView.setOnSingleClickListener {
            viewListener?.onButtonClick()
        }
    }

    fun getViewListener() = viewListener

    fun setDescriptionText(descriptionText: String?) {
        descriptionView.setTextOrHide(descriptionText)
    }

    fun setViewListener(viewListener: Listener?) {
        this.viewListener = viewListener
    }

    /**
     * Shows the given image and texts; the link text is only set when [linkRes] is given.
     */
    fun showState(
        imageRes: Int,
        titleRes: Int,
        descriptionRes: Int,
        linkRes: Int? = null,
        buttonRes: Int = R.string.completion_button,
        /** Height in pixels for the completion image */
        imageHeightPx: Int = DimensionUtils.dpToPx(context, 160f).toInt()
    ) {

        imageView.setImageResource(imageRes)

        (imageView.layoutParams as? androidx.constraintlayout.widget.ConstraintLayout.LayoutParams)?.let {
            it.height = imageHeightPx
        }

        titleView.setTextOrHide(context.getString(titleRes))
        descriptionView.setTextOrHide(context.getString(descriptionRes))

        // Without a link resource, the link view keeps whatever it showed before, including text
        // from an earlier showState call.
        linkRes?.let {
            linkView.setTextOrHide(context.getString(it))
        }

        buttonView.setTextOrHide(context.getString(buttonRes))

    }
}
