/*
 * A compound view that inflates an icon, title and description layout. Its setters store a value
 * and push it into the bound child views. XML attributes are read in init and applied once through
 * the same setters, then the TypedArray is recycled and cleared.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.DentTextView

class AfterburnerTeaserContentView(context: Context, attrs: AttributeSet?) :
  ConstraintLayout(context, attrs) {

  var iconImageView: ImageView? = null
    private set

  var titleTextView: DentTextView? = null
    private set

  var descriptionTextView: DentTextView? = null
    private set

  /**
   * -1 means no icon; the setter skips setImageResource for it.
   */
  @DrawableRes
  var iconResourceId: Int = -1
    set(value) {
      field = value
      if (value != -1) {
        iconImageView?.setImageResource(value)
      }
    }

  var titleText: String = ""
    set(value) {
      field = value
      titleTextView?.text = value
    }

  var descriptionText: String = ""
    set(value) {
      field = value
      descriptionTextView?.text = value
    }

  private var styledAttributes: TypedArray? = null

  /**
   * initViews runs before styledAttributes is obtained, so its refreshAttributes call does nothing
   * here; the later applyStyledAttributes call is the one that reads the XML values.
   */
  init {
    inflate(context, R.layout.afterburner_teaser_content_view, this)

    initViews()

    if (attrs != null) {
      styledAttributes = context.theme?.obtainStyledAttributes(attrs, R.styleable.AfterburnerTeaserContentView, 0, 0)
    }

    applyStyledAttributes()
  }

  private fun initViews() {
    bindViews()
    refreshAttributes()
  }

  /**
   * Rebinds the children after inflation; styledAttributes is already cleared by then, so no
   * attribute is applied again.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    initViews()
  }

  private fun bindViews() {
    iconImageView = findViewById(R.id.afterburner_teaser_content_icon_image)
    titleTextView = findViewById(R.id.afterburner_teaser_content_title_text)
    descriptionTextView = findViewById(R.id.afterburner_teaser_content_description_text)
  }

  private fun refreshAttributes() = applyStyledAttributes()

  // Styled attributes are applied once and then released
  private fun applyStyledAttributes() {
    styledAttributes?.let {
      iconResourceId = it.getResourceId(0, -1)
      titleText = it.getString(2) ?: ""
      descriptionText = it.getString(1) ?: ""
    }

    styledAttributes?.recycle()
    styledAttributes = null
  }
}
