/*
 * Shows one onboarding card with an image, title and description. After inflation it binds the
 * child views and turns on clipping so the image background is cut to its outline.
 * setupCardContent fills the views from the resource ids in the content and must be called after
 * inflation.
 */
package com.zallatia.dentapp.ui.onboarding

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.cardview.widget.CardView
import com.zallatia.dentapp.R
import com.zallatia.dentapp.controls.DentTextView
import com.zallatia.dentcore.model.OnboardingCardContent

class OnboardingCardView(
    context: Context,
    attrs: AttributeSet?
) : CardView(context, attrs) {

  private lateinit var cardImageBackground: View
  private lateinit var cardImage: ImageView
  private lateinit var cardTitle: DentTextView
  private lateinit var cardDescription: DentTextView

  var viewListener: Listener? = null

  /**
   * Resolves the title and description as string resources and sets the image from a drawable
   * resource.
   */
  fun setupCardContent(content: OnboardingCardContent) {
    cardTitle.text = context.getString(content.titleRes)
    cardDescription.text = context.getString(content.descriptionRes)
    cardImage.setImageResource(content.imageRes)
  }

  override fun onFinishInflate() {
    super.onFinishInflate()
    initialize()
  }

  private fun initialize() {
    bindViews()
    applyImageClipping()
  }

  private fun bindViews() {
    cardImageBackground = findViewById(R.id.onboarding_card_image_background)
    cardImage = findViewById(R.id.onboarding_card_image)
    cardTitle = findViewById(R.id.onboarding_card_title)
    cardDescription = findViewById(R.id.onboarding_card_description)
  }

  private fun applyImageClipping() {
    clipChildren = true
    // Clips the image background, and anything drawn in it, to its outline shape.
    cardImageBackground.clipToOutline = true
  }

  interface Listener {}
}
