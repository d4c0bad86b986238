/*
 * Layout for the teaser that, once inflated, binds its children, wires the get started button to
 * viewListener, loads one deposit card image and plays a confetti animation. All setup is driven
 * from onFinishInflate, so the XML children must exist by then.
 */
package com.zallatia.dentapp.ui.afterburner

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.core.AfterburnerImageLoader
import app.core.DentRepository
import app.duration.DimensionUtils
import app.support.setOnSingleClickListener
import animation.ScaleInAnimationHelper
import com.zallatia.dentapp.R
import com.zallatia.dentuicore.ui.views.RoundedButton
import afterburner.CardDisplayType

class AfterburnerTeaserFragmentView(context: Context, attrs: AttributeSet) :
  ConstraintLayout(context, attrs) {

  interface Listener {
    fun onGetStarted()
  }

  private lateinit var contentView: ConstraintLayout
  private lateinit var afterburnerTeaserGetStartedButton: RoundedButton
  private lateinit var cardImageView: ImageView
  private lateinit var confettiBackgroundImageView: ImageView
  /**
   * Set only when the scale-in animation finishes; after that, playConfetti fades the image in
   * instead of scaling it again.
   */
  private var confettiVisible: Boolean = false

  var viewListener: Listener? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    setupViews()
  }

  private fun setupViews() {
    bindViews()
    setupControls()
  }

  private fun setupControls() {
    afterburnerTeaserGetStartedButton.text = context.getString(R.string.afterburner_teaser_get_started_button)
    afterburnerTeaserGetStartedButton.icon = null
    afterburnerTeaserGetStartedButton.setOnSingleClickListener { viewListener?.onGetStarted() }

    // Prefer the red card, otherwise fall back to the first available one
    val cards = DentRepository.getDepositAfterburnerCards()
    val redCard = cards
      .find { it.shortName?.toLowerCase() == "red" }
      ?: cards.firstOrNull()
      ?: return

    // Only a Success result sets the bitmap; any other result leaves the image view unchanged.
    AfterburnerImageLoader.requestImageForUser(redCard, CardDisplayType.Teaser) { result ->
      when (result) {
        is AfterburnerImageLoader.AfterburnerResult.Success -> cardImageView.setImageBitmap(result.bitmap)
        else -> Unit
      }
    }

    playConfetti()
  }

  private fun bindViews() {
    contentView = findViewById(R.id.fragment_afterburner_teaser_contentview)
    cardImageView = findViewById(R.id.fragment_afterburner_teaser_card)
    confettiBackgroundImageView = findViewById(R.id.fragment_afterburner_teaser_confetti_image)
    afterburnerTeaserGetStartedButton = findViewById(R.id.fragment_afterburner_teaser_get_started_button)
  }

  /**
   * On a fresh instance confettiVisible is false, so the scale-in path is taken.
   */
  private fun playConfetti() {
    if (confettiVisible) {
      DimensionUtils.fadeVisibility(confettiBackgroundImageView, visible = true, duration = 500)
      return
    }
    
    ScaleInAnimationHelper.animateIn(
      confettiBackgroundImageView,
      animationEndListener = object : ScaleInAnimationHelper.AnimationEndCallback {
        override fun onAnimationFinished() {
          confettiVisible = true
        }
      }
    )
  }
}
