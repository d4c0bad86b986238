/*
 * A FrameLayout button that inflates a layout holding an image, a DentTextView and a click area,
 * and shows the text and drawable read from its attributes. Values set before inflation are only
 * stored, because the setters write through null-safe view references. After onFinishInflate
 * inflates the views, refreshContent copies the stored values into them. Clicks on the click area
 * invoke onClicked.
 */
package com.zallatia.dentapp.controls

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zallatia.dentapp.AppResources
import com.zallatia.dentapp.R

class DentSocialNetworkButton @JvmOverloads constructor(
    context: Context?,
    attrs: AttributeSet?
) : FrameLayout(context, attrs) {

    var onClicked: (() -> Unit)? = null

    var text: String = ""
        set(value) {
            field = value
            textView?.text = field

        }

    var image: Drawable? = null
        set(value) {
            field = value
            imageView?.setImageDrawable(field)

        }

    /**
     * Assigned in inflateLayout, which setupViews runs before setupClickListener reads it.
     */
    private lateinit var clickArea: View
    private var layoutView: View? = null
    private var textView: DentTextView? = null
    private var imageView: ImageView? = null

    init {

        val typedArray: TypedArray? = context?.theme?.obtainStyledAttributes(
            attrs, AppResources.Styleable.DentSocialNetworkButton, 0, 0)

        try {
            val text = typedArray?.getString(0)
            val image = typedArray?.getDrawable(1)

            // The views are still null here, so these setters only store the values; a missing
            // text attribute is stored as an empty string.
            this.image = image
            this.text = text ?: ""

        } finally {
            typedArray?.recycle()
        }
    }

    override fun onFinishInflate() {
        super.onFinishInflate()

        setupViews()
    }

    private fun setupViews() {
        inflateLayout()
        refreshContent()
        setupClickListener()
    }

    private fun inflateLayout() {
        val inflater = LayoutInflater.from(context)
        layoutView = inflater.inflate(R.layout.dent_social_network_button, null).apply {
            addView(this)
        }
        // These lookups find the ids only because the inflated layout was added as a child just
        // above.
        imageView = findViewById(R.id.imageView)
        textView = findViewById(R.id.textView)
        clickArea = findViewById(R.id.clickArea)
    }

    private fun setupClickListener() =
        clickArea.setOnClickListener { onClicked?.invoke() }

    private fun refreshContent() {
        updateViews()
    }

    private fun updateViews() {
        textView?.text = text
        imageView?.setImageDrawable(image)
    }


}
