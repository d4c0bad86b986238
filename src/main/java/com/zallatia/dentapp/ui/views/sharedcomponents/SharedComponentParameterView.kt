/*
 * Shows one parameter row, an icon beside a text, filled by setupWith from a pair of a drawable
 * resource id and a text. setupWith sets the drawable first and then the text. updateText later
 * changes only the text and leaves the icon as it was. Each setter stores its value and writes it
 * to its bound view.
 */
package com.zallatia.dentapp.ui.views.sharedcomponents

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.duration.setTextOrHide
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

/**
 * Has only a Context constructor, so it is created in code, as a row added to a parent, rather
 * than declared with XML attributes.
 */
class SharedComponentParameterView(context: Context) : ConstraintLayout(context) {

    // Data classes
    // ---------------------------------------------

    data class SharedComponentParameterDisplayData(
        val drawableRes: Int,
        val text: String,
    )

    interface Listener {

    }

    // Properties
    // ---------------------------------------------

    private lateinit var textView: DentTextView
    private lateinit var imageView: ImageView

    var viewListener: Listener? = null

    private var text: String? = null
    /**
     * -1 means no drawable has been set; setDrawableRes stores it but loads nothing, so the image
     * view keeps whatever it showed before.
     */
    private var drawableRes: Int = -1

    // Init
    // ---------------------------------------------

    init {
        inflate(context, R.layout.shared_component_parameter_view, this)
        init()
    }

    // Private functions
    // ---------------------------------------------

    private fun bindViews() {
        textView = findViewById(R.id.shared_component_parameter_view_textView)
        imageView = findViewById(R.id.shared_component_parameter_view_imageView)
    }

    private fun init() {
        bindViews()
        setupListeners()
    }

    // Getters & Setters
    // ---------------------------------------------

    private fun setText(value: String?) {

        text = value

        if (::textView.isInitialized) {

            textView.setTextOrHide(text)
        }
    }

    private fun setDrawableRes(value: Int) {

        drawableRes = value

        if (value != -1 && ::imageView.isInitialized) {

            // ContextCompat.getDrawable resolves the id against the app resources and throws if
            // the id is not a drawable resource.
            val drawable: Drawable? = ContextCompat.getDrawable(context, drawableRes)
            imageView.setImageDrawable(drawable)
        }
    }

    // Initialisation
    // ---------------------------------------------

    fun setupWith(parameterDisplayData: SharedComponentParameterDisplayData) {

        //  Drawable res
        setDrawableRes(parameterDisplayData.drawableRes)

        //  Text
        setText(parameterDisplayData.text)
    }

    // Listeners
    // ---------------------------------------------

    private fun setupListeners() {

    }

    /**
     * Changes the text after setupWith. It goes through setText, so the stored text and the text
     * view stay in step.
     */
    fun updateText(newText: String?) {

        setText(newText)
    }
}
