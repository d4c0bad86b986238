/*
 * Shows a scrollable sign-in "key visual" screen: a top image with a gradient overlay, a title and
 * body text, a sheet of caller-supplied buttons, an optional footer view and an optional play
 * button. The layout is bound once in onFinishInflate, and every property setter writes straight
 * to the bound child views, so setters must not run before inflation finishes. Clicks on the image
 * and play button are forwarded to viewListener. Replacing the buttons posts a height adjustment
 * that shrinks the image area, down to a minimum height, until the content fits the scroll view.
 */
package com.zallatia.dentuicore.ui.signin

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.core.view.children
import androidx.core.widget.NestedScrollView

import com.zallatia.dentuicore.ui.controls.ButtonSheetView
import com.zallatia.dentuicore.ui.views.BottomCropImageView
import com.zallatia.dentuicore.ui.views.DentTextView

import com.zallatia.dentapp.R

import com.zallatia.dentuicore.databinding.ViewKeyVisualBinding
import app.duration.DimensionUtils as ViewUtils

import kotlin.math.max

class KeyVisualView(context: Context, attrs: AttributeSet?) : NestedScrollView(context, attrs) {

  /**
   * Assigned only in bindViews; reading any view getter before that throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: ViewKeyVisualBinding

  private val mainView: View get() = binding.root
  private val topImageView: BottomCropImageView get() = binding.keyVisualTopImage
  private val overlayGradientBottom: ImageView get() = binding.keyVisualOverlayGradientBottom
  private val titleTextView: DentTextView get() = binding.keyVisualTitleTextView
  private val bodyTextView: DentTextView get() = binding.keyVisualSubtitleTextView
  private val buttonSheetView: ButtonSheetView get() = binding.keyVisualButtonSheet.root
  private val videoPlayButton: ImageButton get() = binding.onboardingPlayButton
  private val footerContainer: ViewGroup get() = binding.keyVisualFooterContainer
  private val imageContainer: ViewGroup get() = binding.keyVisualImageContainer

  var buttons: List<View> = ArrayList()
    set(value) {
      field = value
      setupButtonSheetView(value)
    }

  /**
   * Holds at most one child: setting clears the container first, and null leaves it empty.
   */
  var footerView: View?
    get() = footerContainer.children.firstOrNull()
    set(value) {
      footerContainer.removeAllViews()
      if (value != null) {
        footerContainer.addView(value)
      }
    }

  var imageResourceId: Int = R.drawable.key_visual_default_image
    set(value) {
      field = value
      topImageView.setImageResource(value)
    }

  var keyVisualStyle: KeyVisualStyle = KeyVisualStyle.Default
    set(value) {
      field = value
      applyStyle(value)
    }

  var bodyText: String? = null
    set(value) {
      field = value
      bodyTextView.text = value
    }

  var titleText: String? = null
    set(value) {
      field = value
      titleTextView.text = value
    }

  var showsPlayButton: Boolean = false
    set(value) {
      // Skips redundant visibility updates; setupViews applies the initial false value explicitly.
      if (field == value) return
      field = value
      updatePlayButton()
    }

  var viewListener: ViewListener? = null

  override fun onFinishInflate() {
    super.onFinishInflate()
    setupViews()
  }

  private fun setupViews() {
    bindViews()
    setupClickListeners()
    updatePlayButton()
  }

  private fun bindViews() {
    // Binds to this view's already-inflated children rather than inflating a new layout.
    binding = ViewKeyVisualBinding.bind(this)

    buttonSheetView.itemSpacingDimenRes = R.dimen.key_visual_button_spacing
    // Keeps horizontal padding but drops vertical padding so button spacing comes only from
    // itemSpacingDimenRes.
    buttonSheetView.setPadding(buttonSheetView.paddingStart, 0, buttonSheetView.paddingEnd, 0)
    // The property initializer bypasses the setter, so the first style is applied here.
    applyStyle(keyVisualStyle)
  }

  private fun setupClickListeners() {
    imageContainer.setOnClickListener(::onImageClick)
    videoPlayButton.setOnClickListener(::onPlayClick)
  }

  private fun applyStyle(style: KeyVisualStyle) {
    mainView.setBackgroundResource(style.backgroundResourceId)
    overlayGradientBottom.setImageResource(style.bottomGradientResourceId)
    // The style fields hold color resource ids, resolved to color ints here against the current
    // theme.
    titleTextView.setTextColor(ContextCompat.getColor(context, style.titleTextColor))
    bodyTextView.setTextColor(ContextCompat.getColor(context, style.subTitleTextColor))
  }

  private fun setupButtonSheetView(value: List<View>) {
    buttonSheetView.setupBaseButtons(value)
    // Button count changes content height, so the image container must be re-measured.
    scheduleImageResize()
  }

  interface ViewListener {
    /**
     * Optional to implement; onPlayClick has no default and must be provided.
     */
    fun onImageClick() {}
    fun onPlayClick()
  }

  private fun onImageClick(view: View) {
    viewListener?.onImageClick()
  }

  private fun scheduleImageResize() {
    // Posted so it runs after the new buttons are laid out and measured heights are current.
    post {
      adjustImageContainerHeight()
    }
  }

  // Shrinks the image container by the overflow so the content fits, keeping a minimum height;
  // otherwise lets it wrap its content.
  private fun adjustImageContainerHeight() {
    val contentHeight = getChildAt(0).height + paddingTop + paddingBottom
    if (height < contentHeight) {
      val layoutParams = imageContainer.layoutParams
      // Negative overflow: for a 800px viewport and 1000px content this is -200, so a 400px
      // container shrinks to 200 unless the minimum dimension is larger.
      val extraHeight = height - contentHeight
      layoutParams.height = max(
        imageContainer.height + extraHeight,
        context.resources.getDimensionPixelSize(R.dimen.key_visual_min_image_height)
      )
      imageContainer.layoutParams = layoutParams
    } else {
      val layoutParams = imageContainer.layoutParams
      // Restores natural height when everything fits, undoing any earlier shrink.
      layoutParams.height = LayoutParams.WRAP_CONTENT
      imageContainer.layoutParams = layoutParams
    }
  }

  private fun onPlayClick(view: View) {
    viewListener?.onPlayClick()
  }

  private fun updatePlayButton() {
    ViewUtils.setVisible(videoPlayButton, showsPlayButton)
  }

  enum class KeyVisualStyle(
    val backgroundResourceId: Int,
    val bottomGradientResourceId: Int,
    val titleTextColor: Int,
    val subTitleTextColor: Int
  ) {
    Default(R.color.key_visual_default_background, R.drawable.key_visual_default_gradient, R.color.key_visual_default_title, R.color.key_visual_default_subtitle),
    Red(R.color.key_visual_red_background, R.drawable.key_visual_red_gradient, R.color.key_visual_red_text, R.color.key_visual_red_text);
  }
}
