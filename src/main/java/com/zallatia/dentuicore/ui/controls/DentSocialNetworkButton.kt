/*
 * Social login style button that reads its text and image from XML attributes in the constructor
 * and keeps them in properties. The child views only exist after onFinishInflate, which inflates
 * the layout, finds the views and then pushes the stored values into them. Clicks on the click
 * area call onClicked, which is read at click time.
 */
package com.zallatia.dentuicore.ui.controls

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.zallatia.dentapp.R
import app.support.setOnSingleClickListener
import com.zallatia.dentuicore.ui.views.DentTextView

class DentSocialNetworkButton : FrameLayout {
  private lateinit var contentView: View
  private lateinit var clickArea: View
  /**
   * Nullable so the setters can run from the constructor before the views exist; in that case they
   * only store the value.
   */
  private var iconView: ImageView? = null
  private var textView: DentTextView? = null

  var image: Drawable? = null
    set(value) {
      field = value
      iconView?.setImageDrawable(value)
    }

  var text: String = ""
    set(value) {
      field = value
      textView?.text = value
    }

  var onClicked: (() -> Unit)? = null

  constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
    context.theme
        ?.obtainStyledAttributes(attributeSet, R.styleable.DentSocialNetworkButton, 0, 0)
        .let {
          try {
            // A missing text attribute becomes an empty string rather than null.
            text = it?.getString(R.styleable.DentSocialNetworkButton_android_text) ?: ""
            image = it?.getDrawable(R.styleable.DentSocialNetworkButton_image)
          } finally {
            // Recycling in finally returns the TypedArray even if reading an attribute throws.
            it?.recycle()
          }
        }
  }

  private fun setupViews() {
    val layoutInflater = LayoutInflater.from(context)

    // Inflating with a null parent and then calling addView means the layout's root view gets
    // default FrameLayout params.
    contentView = layoutInflater.inflate(R.layout.social_network_button, null)
    addView(contentView)

    iconView = findViewById(R.id.iconView)
    textView = findViewById(R.id.textView)
    clickArea = findViewById(R.id.clickArea)

    clickArea.setOnSingleClickListener { onClicked?.invoke() }
  }

  private fun initialize() {
    setupViews()
    // Applies the text and image captured in the constructor, which could not reach the views at
    // that time.
    refreshContent()
  }

  private fun applyValues() {
    textView?.text = this.text
    iconView?.setImageDrawable(this.image)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initialize()
  }

  private fun refreshContent() {
    applyValues()
  }
}
