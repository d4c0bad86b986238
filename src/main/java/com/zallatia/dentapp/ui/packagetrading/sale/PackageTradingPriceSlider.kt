/*
 * Shows a seek bar over a left-to-right gradient and keeps two values: progress, a percentage of
 * the bar, and current, an amount from zero to max. A user drag animates the bar and works out
 * current from the new percentage. setValue goes the other way, clamping an amount to max and
 * turning it into a percentage. viewListener hears the percentage both while dragging and when the
 * touch ends. Views are looked up and styled in onFinishInflate, so max should be set before
 * values are applied.
 */
package com.zallatia.dentapp.ui.packagetrading.sale

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import com.zallatia.dentapp.R
import kotlin.math.roundToInt

public class PackageTradingPriceSlider(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {

  private lateinit var priceSliderSeekBar: SeekBar
  private lateinit var backgroundView: View
  /**
   * Length in milliseconds of each progress animation.
   */
  val animationDuration: Long = 200

  public var max: Int = 0
  private var current: Int = 0
  public var progress: Int = 0
    set(value) {
      // Equal values return early, so the seek bar is not set again.
      if (field == value) return
      field = value
      priceSliderSeekBar.setProgress(field)
    }

  public var viewListener: Listener? = null

  private fun findViews() { 
    priceSliderSeekBar = findViewById(R.id.priceSliderSeekBar)
    backgroundView = findViewById(R.id.backgroundView)

  }

  interface Listener {
    fun onPriceChanged(value: Int)
  }

  private fun setupListeners() {
    setSeekBarListener()
  }

  private fun setSeekBarListener() {
    priceSliderSeekBar.setOnSeekBarChangeListener(
        object : SeekBar.OnSeekBarChangeListener {
          override fun onProgressChanged(seekBar: SeekBar, newProgress: Int, fromUser: Boolean) {
            // Programmatic setProgress calls also arrive here with fromUser false and are ignored,
            // so only touches change state.
            if (fromUser) {
              // Jump back to the previous position and animate to the new one.
              priceSliderSeekBar.setProgress(progress)
              ObjectAnimator.ofInt(priceSliderSeekBar, "progress", newProgress).apply {
                duration = animationDuration
                start()
              }
              progress = newProgress
              // Treats newProgress as a percent: with max 500 and newProgress 40, current becomes
              // 200.
              current = (max * (newProgress / 100f)).roundToInt()

              // The listener receives the percentage, not current.
              viewListener?.onPriceChanged(progress)
            }
          }

          override fun onStartTrackingTouch(seekBar: SeekBar?) {}

          override fun onStopTrackingTouch(seekBar: SeekBar?) {
            viewListener?.onPriceChanged(progress)
          }
        }
    )
  }

  private fun applyProgress(oldProgress: Int, progress: Int, animate: Boolean) {
    if (animate) {
      priceSliderSeekBar.setProgress(oldProgress)
      ObjectAnimator.ofInt(priceSliderSeekBar, "progress", progress).apply {
        duration = animationDuration
        start()
      }
    } else {
      this.progress = progress
    }
    priceSliderSeekBar.setProgress(progress)
  }

  private fun updateProgress(oldProgress: Int, animate: Boolean) {
    // The percentage is truncated toward zero: current 125 of max 500 gives a ratio of 0.25 and
    // progress 25.
    val progress = (relativeProgress * 100).toInt()
    applyProgress(oldProgress, progress, animate)
  }

  private val relativeProgress: Float
    get() = calculateRatio(current, max)

  private fun setCurrent(value: Int) {
    current = value
    progress = (relativeProgress * 100).toInt()
  }

  public fun getCurrent(): Int = current


  fun setValue(value: Int, animate: Boolean) {
    // The same amount returns early, so there is no animation or update.
    if (value == current) return

    // Only values above max are clamped: a value of 600 with max 500 becomes 500, which gives
    // progress 100.
    val corrected = if (value > max) max else value
    val oldProgress = progress
    setCurrent(corrected)
    updateProgress(oldProgress, animate)
  }

  private fun calculateRatio(numerator: Int, denominator: Int) = when (denominator) {
    // While max is still 0, the ratio is 0 instead of a division by zero.
    0 -> 0f
    else -> numerator / denominator.toFloat()
  }

  private fun setupBackground() {
    val startColor = getContext().getString(R.string.sell_price_slider_start_color)
    val centerColor = getContext().getString(R.string.sell_price_slider_center_color)
    val endColor = getContext().getString(R.string.sell_price_slider_end_color)
    // Color.parseColor throws IllegalArgumentException if a resource string is not a valid color.
    val colors = intArrayOf(Color.parseColor(startColor), Color.parseColor(centerColor), Color.parseColor(endColor))
    val gradientDrawable = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, colors)
    gradientDrawable.cornerRadius = getContext().resources.getDimension(R.dimen.package_trading_price_slider_corner_radius)

    backgroundView.background = gradientDrawable
  }

  private fun setupViews() {
    findViews()
    setupListeners()
    setupBackground()
  }

  /**
   * Runs after the child views are inflated, so the lookups in findViews can find them.
   */
  override fun onFinishInflate() {
    super.onFinishInflate()
    setupViews()
  }
}
