/*
 * A card view that shows a headline, a description, a button label and three icon-plus-text
 * listings, each set through a property, and passes button clicks to a Listener. Its child views
 * are looked up by id in onFinishInflate, so a setter that writes to a view works only after
 * inflation. Setting one earlier reads an unset lateinit field and throws
 * UninitializedPropertyAccessException. Each property keeps its last value in its backing field
 * and pushes it straight to the matching view.
 */
package com.zallatia.dentapp.ui.views

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView
import com.zallatia.dentuicore.ui.views.RoundedButton

class TeaserCardView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

    interface Listener {
        fun onButtonClick()
    }

    private lateinit var button: RoundedButton
    private lateinit var headlineTextView: DentTextView
    private lateinit var descriptionTextView: DentTextView

    private lateinit var listing1ImageView: ImageView
    private lateinit var listing1TextView: DentTextView

    private lateinit var listing2ImageView: ImageView
    private lateinit var listing2TextView: DentTextView

    private lateinit var listing3ImageView: ImageView
    private lateinit var listing3TextView: DentTextView

    var listener: Listener? = null

    /**
     * -1 means no image: the value is stored but setImageResource is skipped, so assigning -1
     * leaves whatever drawable the view already shows rather than clearing it. listing2ResourceId
     * and listing3ResourceId follow the same rule.
     */
    var listing1ResourceId: Int = -1
        set(value) {
            field = value
            if (value != -1) {
                listing1ImageView.setImageResource(field)
            }
        }

    var listing1Text: String = ""
        set(value) {
            field = value
            listing1TextView.text = field
        }

    var listing2ResourceId: Int = -1
        set(value) {
            field = value
            if (value != -1) {
                listing2ImageView.setImageResource(field)
            }
        }

    var listing2Text: String = ""
        set(value) {
            field = value
            listing2TextView.text = field
        }

    var listing3ResourceId: Int = -1
        set(value) {
            field = value
            if (value != -1) {
                listing3ImageView.setImageResource(field)
            }
        }

    var listing3Text: String = ""
        set(value) {
            field = value
            listing3TextView.text = field
        }

    var descriptionText: String = ""
        set(value) {
            field = value
            descriptionTextView.text = field
        }

    var headlineText: String = ""
        set(value) {
            field = value
            headlineTextView.text = field
        }

    var buttonText: String = ""
        set(value) {
            field = value
            button.text = field
        }

    /**
     * This must run before any setter or setupButton, because they all read these fields.
     */
    private fun bindViews() {
        button = findViewById(R.id.teaser_card_button)
        headlineTextView = findViewById(R.id.teaser_card_headline_text)
        descriptionTextView = findViewById(R.id.teaser_card_description_text)
        listing1ImageView = findViewById(R.id.teaser_card_listing1_image)
        listing1TextView = findViewById(R.id.teaser_card_listing1_text)
        listing2ImageView = findViewById(R.id.teaser_card_listing2_image)
        listing2TextView = findViewById(R.id.teaser_card_listing2_text)
        listing3ImageView = findViewById(R.id.teaser_card_listing3_image)
        listing3TextView = findViewById(R.id.teaser_card_listing3_text)
    }

    private fun initViews() {
        bindViews()

        setupButton()
    }

    private fun setupButton() {
        button.icon = null
        // The lambda reads listener at click time, so the listener may be assigned before or after
        // inflation; while it is null, a click does nothing.
        button.onClick = { listener?.onButtonClick() }
    }

    /**
     * Child views exist only once inflation has finished, which is why binding happens here and
     * not in the constructor.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        initViews()
    }
}
